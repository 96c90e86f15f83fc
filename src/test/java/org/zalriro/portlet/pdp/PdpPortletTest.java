/*
 * Exercises the personal development plan portlet through its small view bean, plan generator,
 * tasks, filter and services, on one portal instance set up once for the class. setUp installs a
 * faces fixture whose portlet request returns mocked preferences, finds or creates the group's
 * map, and adds a profile, four competences with their first requirable level, and learning paths
 * for three of them. Each test then adds goals that target new profile levels, generates plans
 * with PlanGenerator, and checks the coverage status, the progress split and per-user filter
 * state. Goals and profile levels pile up in the shared profile across tests.
 */
package org.zalriro.portlet.pdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.zalriro.testsupport.TestPortal.owned;

import com.liferay.portal.service.ServiceContext;
import com.liferay.portal.theme.ThemeDisplay;

import com.icesoft.faces.async.render.OnDemandRenderer;
import com.icesoft.faces.async.render.RenderManager;

import java.util.Arrays;

import javax.faces.context.FacesContext;
import javax.portlet.PortletPreferences;
import javax.portlet.RenderRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.zalriro.business.facade.CompetenceLevelFacade;
import org.zalriro.business.facade.CompetenceMapFacade;
import org.zalriro.business.facade.CompetenceProfileFacade;
import org.zalriro.business.facade.GoalFacade;
import org.zalriro.business.model.learningpath.ILearningAction;
import org.zalriro.business.model.learningpath.ILearningPlan;
import org.zalriro.business.services.GoalService;
import org.zalriro.business.services.LearningPlanService;
import org.zalriro.business.services.PdpService;
import org.zalriro.business.services.PdpService.PDPProgress;
import org.zalriro.business.utils.EntityUtils;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.CompetenceMap;
import org.zalriro.generated.model.CompetenceProfile;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.Goal;
import org.zalriro.portlet.goal.beans.GoalManager;
import org.zalriro.portlet.pdp.beans.PdpSmallView;
import org.zalriro.portlet.pdp.controllers.FilterController;
import org.zalriro.portlet.pdp.controllers.GenerateStatusType;
import org.zalriro.portlet.pdp.controllers.PlanGenerator;
import org.zalriro.portlet.pdp.controllers.Task;
import org.zalriro.testsupport.FacesFixture;
import org.zalriro.testsupport.TestPortal;

/**
 * The PDP portlet through its bean, controllers and services: competences "Reading", "Writing",
 * "Speaking" and "Listening" (one required level each), a path of one activity for each but
 * speaking.
 */
public class PdpPortletTest {

    private static ServiceContext ctx;
    private static CompetenceMap map;
    private static CompetenceProfile profile;
    private static CompetenceLevel reading, writing, speaking, listening;
    /**
     * Mocked preferences handed out by the portlet request; setUp makes "selectedGoal" answer "0",
     * its own default.
     */
    private static PortletPreferences preferences = mock(PortletPreferences.class);

    @BeforeClass
    public static void setUp() throws Exception {
        TestPortal.start("pdp");
        // The portlet request of the signed-in administrator, as the portlet bridge hands it to JSF.
        when(FacesFixture.install().request.getPreferences()).thenReturn(preferences);
        when(preferences.getValue("selectedGoal", "0")).thenReturn("0");
        ctx = TestPortal.adminContext();
        // Reuses a map the group already has and creates "Languages" with 3 and 2 levels only when
        // there is none.
        map = CompetenceMapFacade.getCompetenceMapByGroupId(ctx.getScopeGroupId(), ctx);
        if (map == null) {
            map = TestPortal.addCompetenceMap("Languages", 3, 2, ctx);
        }
        profile = owned(CompetenceProfileFacade.createCompetenceProfile(), "Clerk", ctx);
        profile.setCompetenceMapId(map.getCompetenceMapId());
        profile = CompetenceProfileFacade.addCompetenceProfile(profile, ctx);
        reading = requiredLevel("Reading");
        writing = requiredLevel("Writing");
        speaking = requiredLevel("Speaking");
        listening = requiredLevel("Listening");
        addPath("Reading course", reading, "r1");
        addPath("Writing course", writing, "w1");
        addPath("Listening course", listening, "l1");
    }

    private static CompetenceLevel requiredLevel(String title) throws Exception {
        Competence competence = TestPortal.addCompetence(map, title, ctx);
        // Goals require exactly this first requirable level of each competence, and the paths
        // finish it.
        return CompetenceLevelFacade.getRequirableCompetenceLevelsByCompetenceId(competence.getCompetenceId(), ctx).get(0);
    }

    /** A path that finishes the level, with its activities in sequence. */
    private static void addPath(String title, CompetenceLevel level, String... actions) throws Exception {
        // Spaces become hyphens, so "Reading course" gets the uri "urn:path:Reading-course".
        String uri = "urn:path:" + title.replace(' ', '-');
        // The path id is the title's first letter, and the level is declared once under id "l"
        // with its encoded form as uri, so the finish element can refer to it.
        StringBuilder xml = new StringBuilder("<learningPath id=\"" + title.charAt(0) + "\"><metadata><title>" + title + "</title><uri>" + uri
            + "</uri></metadata><competenceLevels><competenceLevel id=\"l\" uri=\"" + EntityUtils.encode(level)
            + "\"/></competenceLevels><learningActions>");
        StringBuilder refs = new StringBuilder();
        // Each action is declared and referenced in the given order inside the sequence cluster
        // "c", which the design runs before finishing level "l".
        for (String action : actions) {
            xml.append("<learningAction id=\"" + action + "\" uri=\"http://localhost/" + action + "\"><title>" + action
                + "</title></learningAction>");
            refs.append("<learningActionRef ref=\"" + action + "\"/>");
        }
        xml.append("<learningActionsCluster id=\"c\" type=\"sequence\">" + refs + "</learningActionsCluster></learningActions>"
            + "<learningPathDesign><finish id=\"f\"><competenceLevelRef ref=\"l\"/></finish>"
            + "<learningActions><learningActionsClusterRef ref=\"c\"/></learningActions></learningPathDesign></learningPath>");
        TestPortal.addLearningPath(title, "PATH", uri, xml.toString(), ctx);
    }

    /** A goal whose target is a new profile level requiring the given levels. */
    private static Goal goal(String title, CompetenceLevel... levels) throws Exception {
        // Rank 0 is given to every goal's profile level; the goal targets it by id, with the
        // profile level class name as target type.
        CompetenceProfileLevel cpl = TestPortal.addProfileLevel(profile, title, 0, Arrays.asList(levels), ctx);
        Goal goal = owned(GoalFacade.createGoal(), title, ctx);
        goal.setMotivation("");
        goal.setTargetType(CompetenceProfileLevel.class.getName());
        goal.setTarget(cpl.getCompetenceProfileLevelId());
        return GoalFacade.addGoal(goal, ctx);
    }

    private static PlanGenerator generator(Goal goal) throws Exception {
        return new PlanGenerator(goal, new FilterController(), ctx);
    }

    @Test
    public void smallViewFollowsTheSelectedGoalAndGeneratesItsPlan() throws Exception {
        PdpSmallView view = new PdpSmallView();
        GoalManager goalManager = new GoalManager();
        RenderManager renderManager = mock(RenderManager.class);
        when(renderManager.getOnDemandRenderer("goalManager")).thenReturn(new OnDemandRenderer());
        goalManager.setRenderManager(renderManager);
        view.setGoalManager(goalManager);
        // With no goal selected the small view is unavailable and says so.
        assertFalse(view.isSmallViewAvailable());
        assertEquals("No goal is selected.", view.getMessage());

        // A goal that targets a competence rather than a profile level is selected next, and the
        // view rejects it as having no valid target.
        Goal otherTarget = owned(GoalFacade.createGoal(), "Someday", ctx);
        otherTarget.setMotivation("");
        otherTarget.setTargetType(Competence.class.getName());
        otherTarget.setTarget(writing.getCompetenceId());
        GoalService.selectGoalForUserCommunity(ctx.getUserId(), ctx.getScopeGroupId(), GoalFacade.addGoal(otherTarget, ctx), ctx);
        assertFalse(view.isSmallViewAvailable());
        assertEquals("The goal has no valid target.", view.getMessage());

        GoalService.selectGoalForUserCommunity(ctx.getUserId(), ctx.getScopeGroupId(), goal("Writer", writing), ctx);
        assertTrue(view.isSmallViewAvailable());
        // Before generation there is no plan, yet the tasks already count as completed.
        assertFalse(view.isPlanAvailable());
        assertTrue(view.isTasksCompleted());
        view.doGeneratePlan();
        assertEquals("The plan covers the whole goal.", view.getFeedback());
        assertTrue(view.isPlanAvailable());
        assertEquals("w1", view.getTasks().get(0).getActivityTitle());
        // With the only required level covered by a path, the split is 0 attained, 100 planned and
        // 0 not planned.
        assertEquals("0/100/0", view.getViewController().getAttained() + "/" + view.getViewController().getPlanned() + "/"
            + view.getViewController().getNotPlanned());
    }

    @Test
    public void generationCoversTheGoalCompletelyPartlyOrNot() throws Exception {
        PlanGenerator complete = generator(goal("Office clerk", reading, writing));
        // Reading and writing both have a path, so the plan is complete with one path for each.
        assertEquals(GenerateStatusType.COMPLETE, complete.doGenerate(null));
        assertEquals(2, complete.getGeneratedPlan().size());

        PlanGenerator partial = generator(goal("Call-centre clerk", speaking, reading));
        // Speaking has no path, so the plan is partial and holds only the reading course.
        assertEquals(GenerateStatusType.PARTIAL, partial.doGenerate(null));
        assertEquals("Reading course", partial.getGeneratedPlan().get(0).getTitle());
        assertEquals(1, partial.getGeneratedPlan().size());

        // Speaking alone has no path at all, so nothing is generated.
        assertEquals(GenerateStatusType.NONE, generator(goal("Receptionist", speaking)).doGenerate(null));
    }

    @Test
    public void completingThePlansActivityRaisesProgress() throws Exception {
        Goal goal = goal("Listener", listening, speaking);
        PlanGenerator generator = generator(goal);
        generator.doGenerate(null);
        // updatePlan stores the plan for the user and goal, and the stored plan has the same uri.
        ILearningPlan plan = generator.updatePlan(null);
        assertEquals(plan.getUri(), LearningPlanService.getLearningPlanForUserByGoalId(ctx.getUserId(), goal.getGoalId(), ctx).getUri());
        long cplId = goal.getTarget();
        // Listening is planned through its course and speaking has no path, so the two required
        // levels split 0/50/50.
        assertProgress(0, 50, 50, plan, cplId);

        final int[] completions = new int[1];
        // Counts completion callbacks and ignores activity views.
        Task task = new Task(plan) {
            public void onActivityCompleted() {
                completions[0]++;
            }

            public void onActivityView(ILearningAction action) {
            }
        };
        assertEquals("l1", task.getActivityTitle());
        // Completing the plan's only activity, "l1", calls onActivityCompleted once and marks the
        // task completed.
        task.doCompleteAction();
        assertEquals(1, completions[0]);
        assertTrue(task.isCompleted());
        // The listening course is done: its level is attained, speaking is left.
        assertProgress(50, 0, 50, plan, cplId);
    }

    @Test
    public void eachUserAppliesAndKeepsTheirOwnFilter() throws Exception {
        // The current request is the mock from setUp, so stubbing its theme display switches the
        // user for each new filter; the finally block puts the administrator's back.
        RenderRequest request = (RenderRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        ThemeDisplay admin = (ThemeDisplay) request.getAttribute("THEME_DISPLAY");
        try {
            // A value applied by the first user must not show as the second user's starting value,
            // and the second user's apply must leave the first user's value unchanged.
            FilterController carla = filterOf(request, 10197);
            carla.getSupportedFilters().get(0).setValue("Acme Academy");
            carla.doApply();
            FilterController bram = filterOf(request, 10196);
            assertNull(bram.getSupportedFilters().get(0).getValue());
            bram.getSupportedFilters().get(0).setValue("Leak Test Ltd");
            bram.doApply();
            assertEquals("Acme Academy", carla.getSupportedFilters().get(0).getValue());
        } finally {
            when(request.getAttribute("THEME_DISPLAY")).thenReturn(admin);
        }
    }

    /** The filter of the user's PDP, as the portlet builds it on the user's request. */
    private static FilterController filterOf(RenderRequest request, long userId) throws Exception {
        // The stub is set before the controller is built, so the new controller sees this user.
        ThemeDisplay theme = FacesFixture.themeDisplay(userId, ctx.getScopeGroupId());
        when(request.getAttribute("THEME_DISPLAY")).thenReturn(theme);
        return new FilterController();
    }

    private static void assertProgress(int attained, int planned, int rest, ILearningPlan plan, long cplId) throws Exception {
        PDPProgress progress = PdpService.getProgressByProfileLevelId(plan, cplId, ctx);
        // Compared as one string so that a failure shows all three figures together.
        assertEquals(attained + "/" + planned + "/" + rest, progress.getAttained() + "/" + progress.getPlanned() + "/" + progress.getRest());
    }
}
