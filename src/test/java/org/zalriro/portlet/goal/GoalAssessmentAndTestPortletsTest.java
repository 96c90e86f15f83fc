/*
 * Runs the goal, assessment and test portlet beans against an in-memory portal, with mocked JSF
 * and portlet objects standing in for each render request. setUpModel builds the shared model
 * once: a map, an assessment test linked to the competence "Speaking", and the profile
 * "Interpreter" with Junior and Senior levels that both require Speaking's level at index 2.
 * Before each test, render routes the mocked portlet preferences into a map, renders as the
 * administrator in the community and creates a new GoalManager with a mocked on-demand renderer.
 * Tests choose goals in GoalSmallView, rate and take tests in AssessmentSmallView, record results
 * in the portfolio journal, and check the iframe URLs built from the request's scheme, host, port
 * and context path.
 */
package org.zalriro.portlet.goal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.zalriro.testsupport.TestPortal.owned;

import com.icesoft.faces.async.render.OnDemandRenderer;
import com.icesoft.faces.async.render.RenderManager;
import com.icesoft.faces.component.ext.HtmlCommandLink;
import com.icesoft.faces.component.ext.HtmlInputHidden;
import com.icesoft.faces.component.ext.HtmlOutputText;
import com.icesoft.faces.component.ext.RowSelectorEvent;
import com.liferay.portal.service.ServiceContext;
import com.liferay.portal.theme.ThemeDisplay;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.portlet.PortletPreferences;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.zalriro.business.constants.EventType;
import org.zalriro.business.facade.AssessmentTestFacade;
import org.zalriro.business.facade.CompetenceFacade;
import org.zalriro.business.facade.CompetenceLevelFacade;
import org.zalriro.business.facade.CompetenceProfileFacade;
import org.zalriro.business.facade.GoalFacade;
import org.zalriro.business.services.PortfolioService;
import org.zalriro.generated.model.AssessmentTest;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.CompetenceMap;
import org.zalriro.generated.model.CompetenceProfile;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.Goal;
import org.zalriro.portlet.assessment.beans.AssessmentSmallView;
import org.zalriro.portlet.assessment.beans.controller.CompetenceController;
import org.zalriro.portlet.assessment.beans.controller.CompetenceWrapper;
import org.zalriro.portlet.goal.beans.GoalEdit;
import org.zalriro.portlet.goal.beans.GoalManager;
import org.zalriro.portlet.goal.beans.GoalPreferences;
import org.zalriro.portlet.goal.beans.GoalSmallView;
import org.zalriro.portlet.test.beans.TestPreferences;
import org.zalriro.portlet.test.beans.TestSmallView;
import org.zalriro.standin.liferay.LiferayStandIn;
import org.zalriro.testsupport.FacesFixture;
import org.zalriro.testsupport.TestPortal;

/**
 * The goal, assessment and test portlets through their beans, each in a portlet render request of its
 * own user: a community map with 3 competence values and 2 profile values, one competence with a
 * test, a profile with two levels that both require its level 2.
 */
public class GoalAssessmentAndTestPortletsTest {

    /**
     * Static, so goals the administrator chooses in one test are still there in the next.
     */
    private static ServiceContext admin;
    private static CompetenceProfileLevel junior;
    private static CompetenceProfileLevel senior;
    private static AssessmentTest test;
    private static long learner;

    /**
     * JUnit makes a new instance per test, so this map and both mocks start empty each time and
     * verify counts only this test's calls.
     */
    private final Map<String, String> preferences = new HashMap<String, String>();
    private final PortletPreferences prefs = mock(PortletPreferences.class);
    private final OnDemandRenderer renderer = mock(OnDemandRenderer.class);
    private GoalManager goalManager;

    @BeforeClass
    public static void setUpModel() throws Exception {
        TestPortal.start("goal");
        admin = TestPortal.adminContext();
        LiferayStandIn.signIn(admin.getUserId());
        CompetenceMap map = TestPortal.addCompetenceMap("Languages", 3, 2, admin);
        long mapId = map.getCompetenceMapId();

        test = owned(AssessmentTestFacade.createAssessmentTest(), "Speaking test", admin);
        test.setIdentifier("speaking-test");
        // The identifier matches setIdentifier, and that identifier is what the iframe URLs carry
        // as test_id.
        test.setXmlData("<assessmentTest identifier='speaking-test'/>");
        test = AssessmentTestFacade.addAssessmentTest(test, admin);
        Competence speaking = owned(CompetenceFacade.createCompetence(), "Speaking", admin);
        speaking.setCompetenceMapId(mapId);
        speaking.setType("FUNCTIONAL");
        // Linking the test lets the assessment row open it.
        speaking.setTestId(test.getAssessmentTestId());
        speaking = CompetenceFacade.addCompetence(speaking, admin);
        // The attainable list starts at value 0, so index 2 is value 2.
        CompetenceLevel required = CompetenceLevelFacade.getAttainableCompetenceLevelsByCompetenceId(speaking.getCompetenceId(), admin).get(2);

        CompetenceProfile profile = owned(CompetenceProfileFacade.createCompetenceProfile(), "Interpreter", admin);
        profile.setCompetenceMapId(mapId);
        profile = CompetenceProfileFacade.addCompetenceProfile(profile, admin);
        // Junior is the level a goal gets when the profile is first chosen.
        junior = TestPortal.addProfileLevel(profile, "Junior", 0, Arrays.asList(required), admin);
        senior = TestPortal.addProfileLevel(profile, "Senior", 1, Arrays.asList(required), admin);
        // Index 1 is left to the test of choosing a profile, which needs a user with no goal yet.
        learner = LiferayStandIn.getUserIds()[2];
    }

    /** Each test: a render request of the administrator in the community, with its portlet preferences, and the goal manager. */
    @Before
    public void render() throws Exception {
        // An unset key answers with the default the caller passes, as real preferences do.
        when(prefs.getValue(anyString(), any())).thenAnswer(i -> preferences.containsKey(i.getArgument(0))
            ? preferences.get(i.getArgument(0)) : i.getArgument(1));
        // Writes land in the same map, so a later getValue sees them, as GoalPreferences and
        // TestPreferences rely on.
        doAnswer(i -> preferences.put(i.getArgument(0), i.getArgument(1))).when(prefs).setValue(anyString(), any());
        renderAs(admin.getUserId(), LiferayStandIn.getGroupId());
        RenderManager renderManager = mock(RenderManager.class);
        // Only the "goalManager" renderer is stubbed; it is the one checked after a goal is
        // chosen.
        when(renderManager.getOnDemandRenderer("goalManager")).thenReturn(renderer);
        goalManager = new GoalManager();
        goalManager.setRenderManager(renderManager);
    }

    /**
     * Signs the user in and installs a new Faces context whose request gives http, localhost, 8092
     * and the context path, the parts the iframe URLs are checked against.
     */
    private void renderAs(long userId, long groupId) throws Exception {
        LiferayStandIn.signIn(userId);
        ThemeDisplay theme = FacesFixture.themeDisplay(userId, groupId);
        when(theme.isSignedIn()).thenReturn(true);
        RenderRequest request = mock(RenderRequest.class);
        when(request.getAttribute("THEME_DISPLAY")).thenReturn(theme);
        when(request.getAttribute("PORTLET_ID")).thenReturn("goal_WAR_orgzalriroallportlet");
        when(request.getPreferences()).thenReturn(prefs);
        when(request.getScheme()).thenReturn("http");
        when(request.getServerName()).thenReturn("localhost");
        when(request.getServerPort()).thenReturn(8092);
        when(request.getContextPath()).thenReturn("/org.zalriro.all-portlet");
        ExternalContext external = mock(ExternalContext.class);
        when(external.getRequest()).thenReturn(request);
        // Deep stubs let the beans call into the response and its results without getting null.
        when(external.getResponse()).thenReturn(mock(RenderResponse.class, RETURNS_DEEP_STUBS));
        when(external.getRequestLocale()).thenReturn(Locale.ENGLISH);
        FacesContext faces = mock(FacesContext.class, RETURNS_DEEP_STUBS);
        when(faces.getExternalContext()).thenReturn(external);
        // From here FacesContext.getCurrentInstance returns this mock, which reachedAs changes.
        FacesFixture.setCurrent(faces);
    }

    private GoalSmallView goalView() {
        GoalSmallView view = new GoalSmallView();
        view.setGoalManager(goalManager);
        return view;
    }

    /** The profile selected in the list and made the current goal (nothing happens if it is already). */
    private Goal chooseInterpreter(long userId) {
        GoalSmallView view = goalView();
        // The list is loaded before row 0, the only profile, can be selected.
        view.getProfileList();
        view.selectionListener(new RowSelectorEvent(new HtmlOutputText(), 0, true));
        view.doSelectGoal();
        // Read back through the manager for the given user in the community.
        return goalManager.getSelectedGoal(userId, LiferayStandIn.getGroupId());
    }

    private CompetenceController speakingRow(AssessmentSmallView view) {
        List<CompetenceWrapper> rows = view.getCompetences();
        // Speaking is the only competence the chosen profile requires, so there is exactly one
        // row.
        assertEquals(1, rows.size());
        return view.getControllers().get(rows.get(0));
    }

    private AssessmentSmallView assessmentView() {
        AssessmentSmallView view = new AssessmentSmallView();
        view.setGoalManager(goalManager);
        return view;
    }

    @Test
    public void choosingAProfileMakesItTheCurrentGoalAtItsFirstLevel() throws Exception {
        // A user who has chosen no goal yet, so no active goal is shown.
        long userId = LiferayStandIn.getUserIds()[1];
        renderAs(userId, LiferayStandIn.getGroupId());
        GoalSmallView view = goalView();
        assertEquals(1, view.getProfileList().size());
        assertFalse(view.isActiveAvailable());
        view.selectionListener(new RowSelectorEvent(new HtmlOutputText(), 0, true));
        assertEquals("Interpreter", view.getCtrl().getTitle());
        view.doSelectGoal();
        // Choosing collapses the view and asks the goal manager's renderer to redraw.
        assertTrue(view.isCollapsed());
        verify(renderer).requestRender();

        Goal goal = goalManager.getSelectedGoal(userId, LiferayStandIn.getGroupId());
        assertEquals("Interpreter", goal.getTitle());
        assertEquals(junior.getCompetenceProfileLevelId(), goal.getTarget());
        assertEquals(CompetenceProfileLevel.class.getName(), goal.getTargetType());
        // A new view over the same manager shows the active goal as selected.
        assertTrue(goalView().isActiveSelected());
    }

    @Test
    public void levelAndMotivationOfTheCurrentGoalAreSaved() throws Exception {
        chooseInterpreter(admin.getUserId());
        GoalSmallView view = goalView();
        String seniorId = String.valueOf(senior.getCompetenceProfileLevelId());
        // The event carries the current level as old value and Senior's id as a string as the new
        // one.
        view.doLevelSelected(new ValueChangeEvent(new HtmlOutputText(), view.getSelectedLevel(), seniorId));
        view.setMotivation("To work abroad");
        view.doSave();
        Goal goal = goalManager.getSelectedGoal(admin.getUserId(), LiferayStandIn.getGroupId());
        assertEquals(senior.getCompetenceProfileLevelId(), goal.getTarget());
        // Read through the facade, so the motivation is checked as stored, not as held by the
        // bean.
        assertEquals("To work abroad", GoalFacade.getGoal(goal.getGoalId(), admin).getMotivation());
    }

    @Test
    public void aGoalWithATargetTypeButNoTargetIsNotSaved() throws Exception {
        Goal goal = chooseInterpreter(admin.getUserId());
        GoalSmallView view = goalView();
        try {
            // "0" leaves the target type set without a target; the service's refusal reaches the
            // test wrapped as the cause of a RuntimeException.
            view.doLevelSelected(new ValueChangeEvent(new HtmlOutputText(), view.getSelectedLevel(), "0"));
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("Target fields are either both required"));
        }
        // The stored target is unchanged by the refused selection.
        assertEquals(goal.getTarget(), GoalFacade.getGoal(goal.getGoalId(), admin).getTarget());
    }

    @Test
    public void aGoalTheServiceRefusesIsNotShownAsSaved() throws Exception {
        GoalEdit edit = new GoalEdit();
        edit.setEditorInput(GoalFacade.createGoal());
        edit.setTitle("");
        edit.setDescription("To work abroad");
        // The empty title is refused, save returns null and the editor stays dirty.
        assertNull(edit.save());
        assertTrue(edit.isDirty());
    }

    @Test
    public void goalPreferencesAreStored() throws Exception {
        GoalPreferences goalPreferences = new GoalPreferences();
        goalPreferences.setOnlyForCommunity(true);
        // Saving writes through the mocked preferences and stores them; a new GoalPreferences
        // reads the value back from the same map.
        goalPreferences.doSave(null);
        verify(prefs).store();
        assertEquals("true", preferences.get(GoalPreferences.SHOW_ONLY_COMMUNITY_GOALS));
        assertTrue(new GoalPreferences().getOnlyForCommunity());
    }

    @Test
    public void withoutAGoalTheAssessmentSaysSo() throws Exception {
        // Group id plus 1000 is a community where this user has chosen no goal.
        renderAs(learner, LiferayStandIn.getGroupId() + 1000);
        AssessmentSmallView view = assessmentView();
        assertTrue(view.getCompetences().isEmpty());
        assertEquals("No goal is selected.", view.getMessage());
    }

    @Test
    public void aRatingClickIsStoredAsTheAttainedLevel() throws Exception {
        chooseInterpreter(admin.getUserId());
        CompetenceController row = speakingRow(assessmentView());
        assertEquals("Speaking", row.getTitle());
        // Index 3 of the row's level values is value 3; its id goes into the link.
        long three = row.getRatingController().getLevelValues().get(3).getLevel().getLevelValueId();
        row.getRatingController().clickLink(new ActionEvent(ratingLink(three)));

        CompetenceWrapper reloaded = assessmentView().getCompetences().get(0);
        // Read through a new view, so the rating is checked as stored.
        assertEquals(Integer.valueOf(3), reloaded.getAttained());
        assertEquals("Competence attained", reloaded.getAltText());
    }

    /** The rating link as the view builds it: the level value id in its fourth child. */
    private HtmlCommandLink ratingLink(long levelValueId) {
        HtmlCommandLink link = new HtmlCommandLink();
        link.getChildren().add(new HtmlOutputText());
        link.getChildren().add(new HtmlOutputText());
        link.getChildren().add(new HtmlOutputText());
        HtmlInputHidden hidden = new HtmlInputHidden();
        hidden.setValue(levelValueId);
        link.getChildren().add(hidden);
        return link;
    }

    @Test
    public void aClickOnNoLevelIsRefused() throws Exception {
        chooseInterpreter(admin.getUserId());
        CompetenceController row = speakingRow(assessmentView());
        // An earlier test may already have rated Speaking for the administrator, so the check
        // compares with the value before rather than a fixed one.
        Integer before = row.getRatingController().getAssignedLevel() == null ? null : row.getRatingController().getAssignedLevel().getValue();
        try {
            // A link carrying 0 as its level value id is refused, the service's message arriving
            // as the cause.
            row.getRatingController().clickLink(new ActionEvent(ratingLink(0)));
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("Levelvalue invalid"));
        }
        assertEquals(before, assessmentView().getCompetences().get(0).getAttained());
    }

    @Test
    public void aTakenTestBecomesTheAttainedLevelAndAResultOutOfRangeIsIgnored() throws Exception {
        // The learner renders and chooses a goal of its own, so the results below are the
        // learner's.
        renderAs(learner, LiferayStandIn.getGroupId());
        chooseInterpreter(learner);
        CompetenceController row = speakingRow(assessmentView());
        long userId = learner;
        // 9 lies outside the 8 levels of the scale, so after doOk no level is attained.
        recordTestResult(userId, "9");
        row.showAssessment();
        // The URL joins the request's scheme, host, port and context path with the user's id and
        // the test's identifier.
        assertTrue(row.getAssessmentPopupController().getIframeURL().startsWith(
            "http://localhost:8092/org.zalriro.all-portlet/apis/?user_id=" + userId + "&test_id=speaking-test&"));
        row.getAssessmentPopupController().doOk();
        assertNull(assessmentView().getCompetences().get(0).getAttained());

        // EQF 4 of 8 is value 2 of 0..3 (rounded 1.5)
        recordTestResult(userId, "4");
        row.showAssessment();
        row.getAssessmentPopupController().doOk();
        // 4 of 8 scaled to 0..3 gives 1.5, rounded to 2.
        assertEquals(Integer.valueOf(2), assessmentView().getCompetences().get(0).getAttained());

        // the portal reached by another host name
        reachedAs("127.0.0.1");
        // The row is built again after the host changes, so its URL uses the new name.
        row = speakingRow(assessmentView());
        row.showAssessment();
        assertTrue(row.getAssessmentPopupController().getIframeURL().startsWith("http://127.0.0.1:8092/org.zalriro.all-portlet/apis/?"));
    }

    /** The current request as reached through that host name. */
    private static void reachedAs(String host) {
        // The request of the Faces context renderAs installed; stubbing it again changes the host
        // for later calls.
        RenderRequest request = (RenderRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        when(request.getServerName()).thenReturn(host);
    }

    /** As the test player records it. */
    private void recordTestResult(long userId, String result) throws Exception {
        // Journaled under the test's class name and id as an ATTAINED_TEST event, with the result
        // as its text, through the administrator's context.
        PortfolioService.addJournalEntry(userId, AssessmentTest.class.getName(), String.valueOf(test.getAssessmentTestId()),
            EventType.ATTAINED_TEST, result, admin);
    }

    @Test
    public void theTestPortletShowsTheTestOfItsPreferences() throws Exception {
        // With no test chosen in the preferences, the view has no valid test.
        assertFalse(new TestSmallView().isValidTest());
        TestPreferences testPreferences = new TestPreferences();
        assertEquals("Speaking test", testPreferences.getAllTests().get(0).getLabel());
        testPreferences.setSelectedTest(String.valueOf(test.getAssessmentTestId()));
        // Stored in the preferences map, which the new TestSmallView then reads.
        testPreferences.doSave(null);

        TestSmallView view = new TestSmallView();
        assertTrue(view.isValidTest());
        assertTrue(view.getIframeURL(), view.getIframeURL().contains("test_id=speaking-test&"));
        assertTrue(view.getIframeURL().endsWith("&mode=test"));
        reachedAs("127.0.0.1");
        // A new view after the host change builds its URL from the new host name.
        assertTrue(new TestSmallView().getIframeURL().startsWith("http://127.0.0.1:8092/org.zalriro.all-portlet/apis/?"));
    }
}
