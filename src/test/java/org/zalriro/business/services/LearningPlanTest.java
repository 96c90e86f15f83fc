/*
 * Drives learning plans built from two stored learning paths read from XML resources. storePaths
 * starts the portal once, stores both paths with type "PATH" and adds the profile level that every
 * plan's goal targets. planOverBothPaths adds a plan for the context's user, sets both paths as
 * its children, updates it and reads it back, so tests work on the stored form. Tests move the
 * cursor by marking its current element completed or through the PDP Task, and check that unknown
 * path and cluster types and a path nesting an unreadable one are refused.
 */
package org.zalriro.business.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.liferay.counter.service.CounterLocalServiceUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.zalriro.business.exceptions.LearningPathException;
import org.zalriro.business.model.learningpath.ICursor;
import org.zalriro.business.model.learningpath.ILPElement;
import org.zalriro.business.model.learningpath.ILearningAction;
import org.zalriro.business.model.learningpath.ILearningPath;
import org.zalriro.business.model.learningpath.ILearningPlan;
import org.zalriro.business.model.learningpath.impl.LearningPathImpl;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.Goal;
import org.zalriro.generated.service.CompetenceProfileLevelLocalServiceUtil;
import org.zalriro.generated.service.GoalLocalServiceUtil;
import org.zalriro.portlet.pdp.controllers.Task;
import org.zalriro.services.jaxb.LPMarshallerTest;
import org.zalriro.standin.liferay.LiferayStandIn;
import org.zalriro.testsupport.TestPortal;

public class LearningPlanTest {

    /**
     * The URIs under which the two paths are stored and looked up; each cursor's element list
     * starts at one of them.
     */
    private static final String PATH_A = "urn:path:java-basics";
    private static final String PATH_B = "urn:path:testing";
    /**
     * Created through the local service with a counter id, so the goal in planOverBothPaths has a
     * stored target.
     */
    private static CompetenceProfileLevel profileLevel;

    @BeforeClass
    public static void storePaths() throws Exception {
        TestPortal.start("learningplan");
        ServiceContext ctx = context(LiferayStandIn.getAdminUserId());
        TestPortal.addLearningPath("Java basics", "PATH", PATH_A, LPMarshallerTest.resource("path-a.xml"), ctx);
        TestPortal.addLearningPath("Testing", "PATH", PATH_B, LPMarshallerTest.resource("path-b.xml"), ctx);
        profileLevel = CompetenceProfileLevelLocalServiceUtil.createCompetenceProfileLevel(CounterLocalServiceUtil.increment());
        profileLevel.setTitle("Developer - 1");
        // Stored directly with only a title set, without the facade's checks.
        CompetenceProfileLevelLocalServiceUtil.addCompetenceProfileLevel(profileLevel);
    }

    /** A plan over both paths leads through a sequence, a selection of one and a parallel cluster, then is done. */
    @Test
    public void nextActionGoesThroughSequenceSelectionAndParallel() throws Exception {
        // A user of its own, distinct from the 10197 of the other plan test.
        ServiceContext ctx = context(10196);
        ILearningPlan plan = planOverBothPaths(ctx);
        // The first action is syntax, directly in path A's sequence; uris leaves out the cursor's
        // first element.
        assertEquals(Arrays.asList(PATH_A, "http://localhost/java/syntax"), uris(plan.getNextLearningAction()));
        // Marking the current element completed is what makes the next call return the following
        // action.
        complete(plan.getNextLearningAction());

        ICursor cursor = plan.getNextLearningAction();
        // The cursor now goes through cluster ca2, the selection of one, which offers objects
        // first.
        assertEquals(Arrays.asList(PATH_A, PATH_A + "#ca2", "http://localhost/java/objects"), uris(cursor));
        // Choosing the other action of the selection of one makes it the next one.
        ((ILearningPath) plan.getLPElementByUri(PATH_A)).getLPElementByUri("http://localhost/java/generics").setSubscribed(true);
        cursor = plan.getNextLearningAction();
        assertEquals("http://localhost/java/generics", cursor.getCurrentElement().getUri());
        complete(cursor);

        // With one action of the selection done, path A is through and path B's cluster cb1 comes
        // next, starting with unit.
        assertEquals(Arrays.asList(PATH_B, PATH_B + "#cb1", "http://localhost/test/unit"), uris(plan.getNextLearningAction()));
        complete(plan.getNextLearningAction());
        // Mocks is the other action of B's parallel cluster.
        assertEquals("http://localhost/test/mocks", plan.getNextLearningAction().getCurrentElement().getUri());
        complete(plan.getNextLearningAction());
        // Once nothing is left the cursor is null and the plan reports itself completed.
        assertNull(plan.getNextLearningAction());
        assertTrue(plan.isCompleted());
    }

    /** The PDP task completes its activity, moves on to the next, and the plan keeps both when read again. */
    @Test
    public void completingAnActionMovesTheCursorOn() throws Exception {
        ServiceContext ctx = context(10197);
        ILearningPlan plan = planOverBothPaths(ctx);
        // The callbacks are left empty, so only the task's moves on the plan are checked.
        Task task = new Task(plan) {
            public void onActivityCompleted() {
            }

            public void onActivityView(ILearningAction action) {
            }
        };
        assertEquals("http://localhost/java/syntax", task.getActivityURL());
        // Completing marks syntax done and selecting the next moves the task's URL on to objects.
        task.doCompleteAction();
        task.doSelectNextAction();
        assertEquals("http://localhost/java/objects", task.getActivityURL());

        // Read again from the store: the cursor's position, its subscription and syntax's
        // completion have all been kept.
        ILearningPlan stored = LearningPlanService.getLearningPlan(plan.getUri(), ctx);
        ICursor cursor = stored.getCursor();
        assertEquals("http://localhost/java/objects", cursor.getCurrentElement().getUri());
        assertTrue(cursor.getCurrentElement().isSubscribed());
        assertTrue(((ILearningPath) stored.getLPElementByUri(PATH_A)).getLPElementByUri("http://localhost/java/syntax").isCompleted());
    }

    @Test
    public void pathOfUnknownTypeIsRefused() throws Exception {
        try {
            // Only "PATH" is accepted as the type here; "COURSE" raises LearningPathException.
            TestPortal.addLearningPath("Other", "COURSE", "urn:path:other", LPMarshallerTest.resource("path-a.xml"), context(LiferayStandIn.getAdminUserId()));
            fail();
        } catch (LearningPathException e) {
            assertTrue(e.getMessage().contains("Type is not valid"));
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void clusterOfUnknownTypeIsRefused() throws Exception {
        // Only the quoted attribute value "sequence" is replaced, turning the cluster's type into
        // "loop", which the constructor refuses.
        new LearningPathImpl(LPMarshallerTest.resource("path-a.xml").replace("\"sequence\"", "\"loop\""), context(LiferayStandIn.getAdminUserId()));
    }

    /** A path made of a path whose finish names a profile level this portal doesn't have fails as that path does, not halfway read. */
    @Test(expected = PortalException.class)
    public void pathHoldingAnUnreadablePathIsRefused() throws Exception {
        ServiceContext ctx = context(LiferayStandIn.getAdminUserId());
        // Path B's XML, given its own URI and a finish naming a CompetenceProfileLevel with id 1.
        TestPortal.addLearningPath("Elsewhere", "PATH", "urn:path:elsewhere", LPMarshallerTest.resource("path-b.xml")
            .replace("urn:path:testing", "urn:path:elsewhere")
            .replace("<finish id=\"fb\"/>", "<finish id=\"fb\" uri=\"" + CompetenceProfileLevel.class.getName() + ":1\"/>"), ctx);
        // Holder's only action is an external learning path pointing at Elsewhere, placed in a
        // sequence cluster.
        TestPortal.addLearningPath("Holder", "PATH", "urn:path:holder", "<learningPath id=\"ph\"><metadata><title>Holder</title>"
            + "<uri>urn:path:holder</uri></metadata><learningActions><externalLearningPath id=\"e1\" uri=\"urn:path:elsewhere\"/>"
            + "<learningActionsCluster id=\"ch\" type=\"sequence\"><externalLearningPathRef ref=\"e1\"/></learningActionsCluster>"
            + "</learningActions><learningPathDesign><finish id=\"fh\"/><learningActions><learningActionsClusterRef ref=\"ch\"/>"
            + "</learningActions></learningPathDesign></learningPath>", ctx);
        LearningPathService.getLearningPath("urn:path:holder", ctx);
    }

    private static ILearningPlan planOverBothPaths(ServiceContext ctx) throws Exception {
        // The goal is only created, not stored; its target is the shared profile level.
        Goal goal = GoalLocalServiceUtil.createGoal(CounterLocalServiceUtil.increment());
        goal.setTitle("Developer");
        goal.setTarget(profileLevel.getPrimaryKey());
        ILearningPlan plan = LearningPlanService.addLearningPlan(ctx.getUserId(), goal, null, ctx);
        List<ILearningPath> paths = new ArrayList<ILearningPath>();
        paths.add(LearningPathService.getLearningPath(PATH_A, ctx));
        paths.add(LearningPathService.getLearningPath(PATH_B, ctx));
        // The children are set after the plan is added, so the update is needed to store them.
        plan.setChildren(paths);
        LearningPlanService.updateLearningPlan(plan, ctx);
        // Returns the plan as read back from the store, not the instance built here.
        return LearningPlanService.getLearningPlan(plan.getUri(), ctx);
    }


    private static void complete(ICursor cursor) {
        // Completion of the current element is all a step needs.
        cursor.getCurrentElement().setCompleted(true);
    }

    private static List<String> uris(ICursor cursor) {
        List<String> uris = new ArrayList<String>();
        // Index 0 is skipped; an element list of one gives an empty result, and an empty one makes
        // subList fail.
        for (ILPElement element : cursor.getElements().subList(1, cursor.getElements().size())) {
            uris.add(element.getUri());
        }
        return uris;
    }

    private static ServiceContext context(long userId) {
        LiferayStandIn.signIn(userId);
        ServiceContext ctx = new ServiceContext();
        ctx.setUserId(userId);
        ctx.setCompanyId(LiferayStandIn.getCompanyId());
        ctx.setScopeGroupId(LiferayStandIn.getGroupId());
        return ctx;
    }
}
