/*
 * Runs the portfolio portlet's page beans against a portal started once for the class, with the
 * admin signed in and one competence map to which every test adds its own uniquely named
 * competence. Before each test a faces fixture is installed whose request preferences answer from
 * the preferences field, so a test sets journal filters by putting entries there before it
 * constructs PortfolioSmallView. Beans hand entities to each other through session keys:
 * "editor.input" holds what a page shows, and "init.fields" makes a page bean that is already
 * initialised load again from it. addEvidence and journal wrap the two steps the tests repeat
 * most.
 */
package org.zalriro.portlet.portfolio.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.zalriro.testsupport.TestPortal.addCompetence;

import com.liferay.counter.service.CounterLocalServiceUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.portlet.PortletPreferences;
import javax.portlet.PortletURL;
import javax.portlet.RenderResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.zalriro.business.facade.EvidenceFacade;
import org.zalriro.business.facade.LearningPathFacade;
import org.zalriro.business.model.learningpath.ILearningAction;
import org.zalriro.business.model.learningpath.ILearningPath;
import org.zalriro.business.services.LearningPathService;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.CompetenceMap;
import org.zalriro.generated.model.Evidence;
import org.zalriro.generated.model.PortfolioEntry;
import org.zalriro.generated.service.PortfolioEntryLocalServiceUtil;
import org.zalriro.portlet.portfolio.common.components.LPElementRowItem;
import org.zalriro.portlet.portfolio.common.components.PortfolioActionsMenuRowItem;
import org.zalriro.services.jaxb.LPMarshallerTest;
import org.zalriro.standin.liferay.LiferayStandIn;
import org.zalriro.testsupport.FacesFixture;
import org.zalriro.testsupport.TestPortal;

/**
 * The portfolio portlet through its page beans, in a mocked portlet request of the administrator: the journal search,
 * adding evidence to a competence and the learning path pages.
 */
public class PortfolioPortletTest {

    /**
     * View id set as current before each test; a successful evidence save made from the competence
     * page is expected to return it as its outcome.
     */
    private static final String COMPETENCE_VIEW = "/views/portfolio/portfolioCompetenceView.jspx";

    /**
     * Built once after the admin is signed in and shared by all tests; its user, company and scope
     * group go into the entries and lookups the tests make.
     */
    private static ServiceContext ctx;
    /**
     * Shared by every test, since the portal and its data live for the whole class, so checks that
     * list everything, such as the first journal check, use containsAll rather than an exact list.
     */
    private static CompetenceMap map;

    /**
     * Preference values by name for the mocked PortletPreferences; as an instance field it starts
     * empty for each test, and any name left out falls back to the default the bean passes.
     */
    private final Map<String, String[]> preferences = new HashMap<String, String[]>();
    private FacesFixture faces;

    @BeforeClass
    public static void startPortal() throws Exception {
        TestPortal.start("portfolio");
        LiferayStandIn.signIn(LiferayStandIn.getAdminUserId());
        ctx = TestPortal.adminContext();
        map = TestPortal.addCompetenceMap("Languages", 3, 2, ctx);
    }

    @Before
    public void renderRequest() throws Exception {
        faces = FacesFixture.install();
        RenderResponse response = mock(RenderResponse.class);
        PortletPreferences prefs = mock(PortletPreferences.class);
        when(faces.request.getPreferences()).thenReturn(prefs);
        // getValues returns the stored array for the name, or the default argument when the name
        // is absent; with "selectedEvents" set to CREATE and UPDATE, both come back.
        when(prefs.getValues(anyString(), any())).thenAnswer(i -> preferences.getOrDefault(i.getArgument(0), i.getArgument(1)));
        // getValue returns only the first element of the stored array, so a single-valued
        // preference such as "dateRange" is stored as a one-element array.
        when(prefs.getValue(anyString(), any())).thenAnswer(i -> preferences.containsKey(i.getArgument(0))
            ? preferences.get(i.getArgument(0))[0] : i.getArgument(1));
        // Any render URL a bean builds is a mock, so building it needs no portal URL code.
        when(response.createRenderURL()).thenReturn(mock(PortletURL.class));
        when(faces.external.getResponse()).thenReturn(response);
        faces.viewRoot.setViewId(COMPETENCE_VIEW);
    }

    @After
    public void clearContext() {
        // Releases the fixture installed in renderRequest, so the next test installs its own.
        faces.release();
    }

    /** Adds evidence as the user does: from the competence's page through the evidence editor. */
    private String addEvidence(Competence competence, String title, String description) {
        // The competence goes into "editor.input" before the page bean is built; its addEvidence
        // must answer "ADD".
        faces.session.put("editor.input", competence);
        assertEquals("ADD", new PortfolioCompetenceView().addEvidence());
        // The editor is created only after addEvidence has run, in the order the user's navigation
        // takes.
        EvidenceEdit editor = new EvidenceEdit();
        editor.setTitle(title);
        editor.setDescription(description);
        // Returns save's outcome: the competence view id when the evidence is stored, null when it
        // is refused, as the last test shows for an empty title.
        return editor.save();
    }

    /**
     * Flattens the journal's rows to "entity: event" strings, such as "Reading: Created", in the
     * order the list controller gives them, which the exact-list assertions depend on.
     */
    private static List<String> journal(PortfolioSmallView view) {
        List<String> rows = new ArrayList<String>();
        for (PortfolioActionsMenuRowItem row : view.getJournalListController().getRowItems()) {
            rows.add(row.getEntityTitle() + ": " + row.getEventTitle());
        }
        return rows;
    }

    @Test
    public void journalIsSearchedByTextEventTypeAndPeriod() throws Exception {
        Competence competence = addCompetence(map, "Reading", ctx);
        addEvidence(competence, "Certificate", "B2 reading exam");
        // An UPDATE entry for the competence is written straight through the service, with an id
        // from the counter and a journal date far in the past, so only a search over all time
        // finds it.
        PortfolioEntry old = PortfolioEntryLocalServiceUtil.createPortfolioEntry(CounterLocalServiceUtil.increment());
        old.setUserId(ctx.getUserId());
        old.setCompanyId(ctx.getCompanyId());
        old.setGroupId(ctx.getScopeGroupId());
        old.setEntityClass(Competence.class.getName());
        old.setEntityId(String.valueOf(competence.getCompetenceId()));
        old.setEventType("UPDATE");
        // The date is parsed with the same pattern the last assertion expects in the row's custom
        // title.
        old.setJournalDate(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse("01-03-2020 15:04:05"));
        PortfolioEntryLocalServiceUtil.addPortfolioEntry(old);
        // Filters are set before the view is built; the test expects the view to take its first
        // journal from them.
        preferences.put("selectedEntities", new String[] {Competence.class.getName(), Evidence.class.getName()});
        preferences.put("selectedEvents", new String[] {"CREATE", "UPDATE"});
        preferences.put("dateRange", new String[] {"LAST_TWO_WEEKS"});

        PortfolioSmallView view = new PortfolioSmallView();
        assertTrue(journal(view).containsAll(Arrays.asList("Certificate: Created", "Reading: Created", "Reading: Updated")));

        // The search text is in capitals, yet "Reading" must match while "Certificate", whose
        // description contains "reading", is left out; with the last two weeks still selected, the
        // old update is left out too.
        view.setSearchParameter("READ");
        view.searchWithFilter();
        assertEquals(Arrays.asList("Reading: Created"), journal(view));

        // From here the filters are changed on the view's prefs controller, not in the preferences
        // map; UPDATE only, over all time and with "READ" still set, leaves just the old entry.
        view.getPrefsController().setSelectedEvents(new String[] {"UPDATE"});
        view.getPrefsController().setDateRangeType("ALL_TIME");
        view.searchWithFilter();
        assertEquals(Arrays.asList("Reading: Updated"), journal(view));
        // The row's custom title shows the journal date in the pattern used at setup.
        assertEquals("01-03-2020 15:04:05", view.getJournalListController().getRowItems().get(0).getCustomTitle());
    }

    @Test
    public void evidenceAddedToACompetenceShowsOnBothPagesAndInTheJournal() throws Exception {
        Competence competence = addCompetence(map, "Writing", ctx);

        // A stored evidence makes save return the competence view, the page the add began on.
        assertEquals(COMPETENCE_VIEW, addEvidence(competence, "Essay", "An essay in English"));

        PortfolioCompetenceView competenceView = new PortfolioCompetenceView();
        // getPageInit loads the page's data; the new essay must be its only evidence row.
        competenceView.getPageInit();
        assertEquals(1, competenceView.getEvidenceList().getRowCount());
        Evidence evidence = competenceView.getEvidenceList().getRowItems().get(0).getData();
        assertEquals("Essay", evidence.getTitle());

        // The evidence page, given the evidence, must list the competence it belongs to and begin
        // its history with the creation.
        faces.session.put("editor.input", evidence);
        PortfolioEvidenceView evidenceView = new PortfolioEvidenceView();
        evidenceView.getPageInit();
        assertEquals(competence, evidenceView.getCompetenceList().getRowItems().get(0).getData());
        assertEquals("Created", evidenceView.getHistoryController().getHistoryList().getRowItems().get(0).getEventTitle());
    }

    @Test
    public void competencePageNamesTheAttainedLevelOfThatCompetence() throws Exception {
        // A second competence in the map, so the level check below must pick the one that was
        // rated.
        addCompetence(map, "Java programming", ctx);
        Competence unitTesting = addCompetence(map, "Unit testing", ctx);
        faces.session.put("editor.input", unitTesting);
        PortfolioCompetenceView view = new PortfolioCompetenceView();
        view.getPageInit();
        // Rates the competence with the first of the offered level values.
        view.doSave(view.getRatingController().getLevelValues().get(0).getLevel());

        // A fresh bean, so nothing carries over from the one that saved; its selected level value
        // and its competence level must be the same record, attached to Unit testing.
        view = new PortfolioCompetenceView();
        view.getPageInit();
        assertEquals(view.getLevelValue().getLevelValueId(), view.getCompetenceLevel().getLevelValueId());
        assertEquals(unitTesting.getCompetenceId(), view.getCompetenceLevel().getCompetenceId());
    }

    @Test
    public void cancelInTheEvidenceEditorShowsTheEvidenceThatWasEdited() throws Exception {
        Competence competence = addCompetence(map, "Speaking", ctx);
        addEvidence(competence, "Talk", "A talk");
        addEvidence(competence, "Debate", "A debate");
        // Both evidences of the competence, in whatever order the facade returns them; only their
        // positions are used below.
        List<Evidence> evidences = EvidenceFacade.getEvidencesByUserTargetTypeTargetId(ctx.getUserId(),
            Competence.class.getName(), competence.getCompetenceId());
        faces.session.remove("FROM_COMPETENCE_VIEW"); // a later visit: the edit begins on the evidence's own page
        faces.session.put("editor.input", evidences.get(0));
        PortfolioEvidenceView page = new PortfolioEvidenceView();
        page.getPageInit();

        // The page bean already built is kept; "init.fields" makes its next getPageInit load the
        // second evidence, as a return from the editor does.
        faces.session.put("editor.input", evidences.get(1));
        faces.session.put("init.fields", true);
        // Cancel must answer the evidence page's view id, since the edit began there.
        assertEquals("/views/portfolio/portfolioEvidenceView.jspx", new EvidenceEdit().cancel());
        page.getPageInit();
        assertEquals(evidences.get(1).getTitle(), page.getHeaderController().getEntityTitle());
        // The page must now edit the evidence it shows: a new editor opened after it takes the
        // second evidence's title.
        assertEquals("EDIT", page.editEvidence());
        assertEquals(evidences.get(1).getTitle(), new EvidenceEdit().getTitle());
    }

    @Test
    public void eachLearningPathPageListsItsOwnStartedActivities() throws Exception {
        // Two stored paths, each with one action started; their names, URIs and action URLs
        // differ.
        ILearningPath java = startedPath("urn:path:java-basics", "path-a.xml", "http://localhost/java/syntax");
        ILearningPath testing = startedPath("urn:path:testing", "path-b.xml", "http://localhost/test/unit");
        faces.session.put("editor.input", testing);
        PortfolioLearningPathView page = new PortfolioLearningPathView();
        page.getPageInit();
        // The testing path's first child must be its own started activity.
        assertEquals("Unit tests", page.getChilds().getRowItems().get(0).getData().getTitle());

        // Back by the crumb, then the other path, as PortfolioCrumbController and the path list do.
        faces.session.put("editor.input", java);
        // The same bean, told by "init.fields" to load again, must now list only the java path's
        // child, with nothing left from the testing path.
        faces.session.put("init.fields", true);
        page.getPageInit();
        List<String> titles = new ArrayList<String>();
        for (LPElementRowItem row : page.getChilds().getRowItems()) {
            titles.add(row.getData().getTitle());
        }
        assertEquals(Arrays.asList("Syntax"), titles);

        // One activity page, opened from each path's list in turn.
        faces.session.put("editor.input", java.getLPElementByUri("http://localhost/java/syntax"));
        PortfolioActivityView activity = new PortfolioActivityView();
        activity.getPageInit();
        faces.session.put("editor.input", testing.getLPElementByUri("http://localhost/test/unit"));
        faces.session.put("init.fields", true);
        // The activity bean loads again for the testing path's action; its path title must follow
        // the new input, not the path it was first opened from.
        activity.getPageInit();
        assertEquals(testing.getTitle(), activity.getLearningPathTitle());
    }

    /** An activity started on a path that was deleted since drops out of the journal; the search still runs. */
    @Test
    public void activityOfADeletedPathIsLeftOutOfTheJournal() throws Exception {
        // The testing path's resource with its URN, action URLs and title changed, so this path
        // shares nothing with the one another test stores in the same portal.
        String xml = LPMarshallerTest.resource("path-b.xml").replace("urn:path:testing", "urn:path:withdrawn")
            .replace("localhost/test/", "localhost/withdrawn/").replace("Unit tests", "Withdrawn unit tests");
        TestPortal.addLearningPath("Withdrawn", "PATH", "urn:path:withdrawn", xml, ctx);
        // The action is started before the path is deleted, so the subscription exists for a path
        // that is then gone.
        LearningPathService.getLearningPath("urn:path:withdrawn", ctx).getLPElementByUri("http://localhost/withdrawn/unit")
            .setSubscribed(true);
        LearningPathFacade.deleteLearningPath(LearningPathFacade.getLearningPathByUri("urn:path:withdrawn", ctx), ctx);
        preferences.put("selectedEntities", new String[] {ILearningAction.class.getName()});
        preferences.put("selectedEvents", new String[] {"SUBSCRIBE"});
        preferences.put("dateRange", new String[] {"LAST_TWO_WEEKS"});

        // Building the view must not fail, and the deleted path's activity must not appear as a
        // row.
        assertFalse(journal(new PortfolioSmallView()).contains("Withdrawn unit tests: Subscribed"));
    }

    /** A stored path whose action the user has started. */
    private static ILearningPath startedPath(String uri, String resource, String action) throws Exception {
        // The URI doubles as the path's name; setSubscribed marks the action started, and the
        // returned object is the one the tests look elements up in.
        TestPortal.addLearningPath(uri, "PATH", uri, LPMarshallerTest.resource(resource), ctx);
        ILearningPath path = LearningPathService.getLearningPath(uri, ctx);
        path.getLPElementByUri(action).setSubscribed(true);
        return path;
    }

    @Test
    public void evidenceTheFacadeRefusesIsNotStoredAndTheEditorStays() throws Exception {
        Competence competence = addCompetence(map, "Listening", ctx);

        // An empty title makes save return null and queue a message containing "Title required".
        assertNull(addEvidence(competence, "", "An English podcast"));
        assertTrue(faces.getMessages(null).get(0).getSummary().contains("Title required"));
        // the page's reload shows the competence view again
        assertEquals(competence, faces.session.get("editor.input"));
        // Nothing was stored for the competence.
        assertEquals(0, EvidenceFacade.getEvidencesByUserTargetTypeTargetId(ctx.getUserId(), Competence.class.getName(),
            competence.getCompetenceId()).size());

        // Next, a stored evidence opened again in the editor through "init.fields" and saved with
        // its title cleared: the save is refused and the stored title stays "Podcast".
        addEvidence(competence, "Podcast", "An English podcast");
        faces.session.put("editor.input", EvidenceFacade.getEvidencesByUserTargetTypeTargetId(ctx.getUserId(),
            Competence.class.getName(), competence.getCompetenceId()).get(0));
        faces.session.put("init.fields", true);
        EvidenceEdit editor = new EvidenceEdit();
        editor.setTitle("");
        assertNull(editor.save());
        assertEquals("Podcast", EvidenceFacade.getEvidencesByUserTargetTypeTargetId(ctx.getUserId(),
            Competence.class.getName(), competence.getCompetenceId()).get(0).getTitle());
    }
}
