/*
 * Exercises the facades over an in-memory portal started once for the class. setUp signs in the
 * administrator and builds one competence map, and every test reaches it and the administrator's
 * context through the static fields. Each test adds its own competences, profiles, goals,
 * evidences or tests under their own titles, then checks them through lookups, level versioning,
 * the PDP's progress, the portfolio search and the refusals of invalid input.
 */
package org.zalriro.business.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.zalriro.testsupport.TestPortal.addCompetence;
import static org.zalriro.testsupport.TestPortal.owned;

import com.liferay.counter.service.CounterLocalServiceUtil;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.service.ServiceContext;
import com.qti.slayer.model.Uol;
import com.qti.slayer.service.UolLocalServiceUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.zalriro.business.constants.EventType;
import org.zalriro.business.exceptions.CompetenceException;
import org.zalriro.business.exceptions.CompetenceProfileLevelException;
import org.zalriro.business.exceptions.EndlessLoopException;
import org.zalriro.business.services.PdpService;
import org.zalriro.business.services.PortfolioService;
import org.zalriro.business.services.PortfolioService.PortfolioSearchResult;
import org.zalriro.generated.NoSuchCompetenceException;
import org.zalriro.generated.model.AssessmentTest;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.CompetenceMap;
import org.zalriro.generated.model.CompetenceProfile;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.Evidence;
import org.zalriro.generated.model.Goal;
import org.zalriro.generated.model.LevelValue;
import org.zalriro.standin.liferay.LiferayStandIn;
import org.zalriro.testsupport.TestPortal;

/**
 * The service layer through the facades, on an in-memory database: one competence map (one per community) with
 * 3 competence and 2 profile level values.
 */
public class ServiceLayerTest {

    /**
     * The administrator's context, passed to every facade call as owner and scope.
     */
    private static ServiceContext ctx;
    /**
     * Built with 3 competence level values and 2 profile level values, the counts the assertions
     * below rely on.
     */
    private static CompetenceMap map;

    @BeforeClass
    public static void setUp() throws Exception {
        TestPortal.start("servicelayer");
        LiferayStandIn.signIn(LiferayStandIn.getAdminUserId());
        ctx = TestPortal.adminContext();
        map = TestPortal.addCompetenceMap("Languages", 3, 2, ctx);
    }

    @Test
    public void competenceMapHasItsLevelValues() throws Exception {
        // The map is found again through the context's community group alone.
        assertEquals(map, CompetenceMapFacade.getCompetenceMapByGroupId(ctx.getScopeGroupId(), ctx));
        List<LevelValue> values = LevelValueFacade.getAttainableCompetenceLevelValues(map.getCompetenceMapId(), ctx);
        // Three competence values give four attainable ones: value 0 plus 1, 2 and 3, so index 3
        // holds value 3 and its title ends in 3.
        assertEquals(4, values.size());
        assertEquals(0, values.get(0).getValue());
        assertEquals("Languages - CompetenceLevel - 3", values.get(3).getTitle());
        // One fewer than the attainable values, so 3 of the 4 can be required.
        assertEquals(3, LevelValueFacade.getRequirableCompetenceLevelValues(map.getCompetenceMapId(), ctx).size());
        assertEquals(2, LevelValueFacade.getCompetenceProfileLevelValuesCount(map.getCompetenceMapId(), ctx));
    }

    @Test
    public void competenceHasALevelPerValueAndNewVersionsReplaceThem() throws Exception {
        // Adding a competence creates one level per attainable value, so the list has 4 entries.
        Competence competence = addCompetence(map, "Listening", ctx);
        List<CompetenceLevel> levels = CompetenceLevelFacade.getAttainableCompetenceLevelsByCompetenceId(
            competence.getCompetenceId(), ctx);
        assertEquals(4, levels.size());
        // A level's title joins the competence title with its level value's title, here value 1 at
        // index 1.
        assertEquals("Listening (Languages - CompetenceLevel - 1)", levels.get(1).getTitle());

        // The new version takes the old one's place at index 1 with version 2, and the count stays
        // 4, so the old version is no longer listed.
        CompetenceLevel next = CompetenceLevelFacade.addCompetenceLevelNewVersion(levels.get(1), ctx);
        levels = CompetenceLevelFacade.getAttainableCompetenceLevelsByCompetenceId(competence.getCompetenceId(), ctx);
        assertEquals(next, levels.get(1));
        assertEquals(2, levels.get(1).getVersion());
        assertEquals(4, levels.size());
    }

    @Test
    public void profileHasItsProfileLevel() throws Exception {
        // The profile must name the map before it is added.
        CompetenceProfile profile = owned(CompetenceProfileFacade.createCompetenceProfile(), "Interpreter", ctx);
        profile.setCompetenceMapId(map.getCompetenceMapId());
        profile = CompetenceProfileFacade.addCompetenceProfile(profile, ctx);
        CompetenceProfileLevel level = addProfileLevel(profile);

        assertEquals(Arrays.asList(level), CompetenceProfileLevelFacade.getCompetenceProfileLevelsByCompetenceProfileId(
            profile.getCompetenceProfileId(), ctx));
        // The profile level requires the 3 levels chosen in addProfileLevel, and exactly those
        // come back.
        assertEquals(3, CompetenceProfileLevelFacade.getCompetenceLevels(level.getPrimaryKey(), ctx).size());
    }

    /**
     * Adds a new competence and requires its first three requirable levels; subList(0, 3) needs at
     * least 3, which the map's 3 competence values give.
     */
    private CompetenceProfileLevel addProfileLevel(CompetenceProfile profile) throws Exception {
        Competence competence = addCompetence(map, "Speaking", ctx);
        List<CompetenceLevel> required = CompetenceLevelFacade.getRequirableCompetenceLevelsByCompetenceId(
            competence.getCompetenceId(), ctx);
        return TestPortal.addProfileLevel(profile, "Junior", 0, required.subList(0, 3), ctx);
    }

    /** Sub-levels chosen in a circle (A has B, B has A) stop the PDP's progress with an endless-loop error. */
    @Test(expected = EndlessLoopException.class)
    public void cyclicSubLevelsStopTheProgress() throws Exception {
        // Each call adds a competence of its own and takes its first requirable level.
        CompetenceLevel a = requirableLevel("Translating"), b = requirableLevel("Subtitling");
        // Child levels are held as a string of ids; a names b here and b names a below, and both
        // must be updated so the stored levels form the circle.
        a.setChildLevelIds(String.valueOf(b.getCompetenceLevelId()));
        CompetenceLevelFacade.updateCompetenceLevel(a, ctx);
        b.setChildLevelIds(String.valueOf(a.getCompetenceLevelId()));
        CompetenceLevelFacade.updateCompetenceLevel(b, ctx);
        CompetenceProfile profile = owned(CompetenceProfileFacade.createCompetenceProfile(), "Translator", ctx);
        profile.setCompetenceMapId(map.getCompetenceMapId());
        profile = CompetenceProfileFacade.addCompetenceProfile(profile, ctx);
        CompetenceProfileLevel level = TestPortal.addProfileLevel(profile, "Junior", 0, Arrays.asList(a), ctx);
        // Reading the progress follows the required level's children, a then b then a again, which
        // raises the expected error.
        PdpService.getProgressByProfileLevelId(null, level.getPrimaryKey(), ctx);
    }

    private CompetenceLevel requirableLevel(String competence) throws Exception {
        // Index 0 is the first requirable level of the new competence.
        return CompetenceLevelFacade.getRequirableCompetenceLevelsByCompetenceId(
            addCompetence(map, competence, ctx).getCompetenceId(), ctx).get(0);
    }

    @Test
    public void goalIsFoundAmongTheUsersGoals() throws Exception {
        Goal goal = owned(GoalFacade.createGoal(), "Become an interpreter", ctx);
        goal.setMotivation("");
        goal = GoalFacade.addGoal(goal, ctx);

        // A goal just added is listed both among the user's goals and among those the user
        // subscribes to.
        assertTrue(GoalFacade.getGoalsForUser(ctx.getUserId(), ctx).contains(goal));
        assertTrue(GoalFacade.getSubscribedGoalsForUser(ctx.getUserId(), ctx).contains(goal));
        // its id from the portal's counter, its resource recorded with its owner
        assertTrue(goal.getGoalId() > 0 && goal.getGoalId() < CounterLocalServiceUtil.increment());
        // The resource for the goal's class and id is owned by the context's user.
        assertEquals(ctx.getUserId(), LiferayStandIn.getResources(Goal.class.getName(), String.valueOf(goal.getGoalId()))
            .get(0).getOwnerId());
    }

    @Test
    public void evidenceAndItsJournalEntryAreFound() throws Exception {
        Competence competence = addCompetence(map, "Reading", ctx);
        Evidence evidence = owned(EvidenceFacade.createEvidence(), "Certificate", ctx);
        evidence.setDate(new Date());
        // The evidence points at the competence by class name and id, the same pair the lookup
        // below uses.
        evidence.setTargetType(Competence.class.getName());
        evidence.setTarget(competence.getCompetenceId());
        evidence = EvidenceFacade.addEvidence(evidence, ctx);

        assertEquals(Arrays.asList(evidence), EvidenceFacade.getEvidencesByUserTargetTypeTargetId(ctx.getUserId(),
            Competence.class.getName(), competence.getCompetenceId()));
        // Filtered to the Competence class and CREATE events with no date bounds given; the
        // keyword "reading" finds the competence titled "Reading".
        List<PortfolioSearchResult> found = PortfolioService.getFilteredEntriesByUCGClassesEventTypesDateRange(
            ctx.getUserId(), ctx.getCompanyId(), ctx.getScopeGroupId(), Arrays.asList(Competence.class.getName()),
            Arrays.asList(EventType.CREATE.name()), null, null, "reading", ctx);
        assertEquals(1, found.size());
        // The hit is the competence itself, not the evidence.
        assertEquals(competence, found.get(0).getObj());
    }

    /** A new assessment test whose Uol can't be stored (its id already taken in the Uol table) is not reported as added. */
    @Test(expected = SystemException.class)
    public void assessmentTestWithoutItsUolIsNotAdded() throws Exception {
        // If the counter gives 7, a Uol with id 8 is stored, so the next id drawn for the new
        // test's Uol is already taken and adding it fails.
        UolLocalServiceUtil.addUol(UolLocalServiceUtil.createUol(CounterLocalServiceUtil.increment(Uol.class.getName()) + 1));
        AssessmentTest test = owned(AssessmentTestFacade.createAssessmentTest(), "Listening test", ctx);
        test.setIdentifier("listening");
        test.setXmlData("<assessmentTest/>");
        AssessmentTestFacade.addAssessmentTest(test, ctx);
    }

    @Test
    public void invalidOrUnknownEntitiesAreRefused() throws Exception {
        // An empty title and a map id of -1 are both invalid, and both faults must appear in the
        // one exception's message.
        Competence untitled = owned(CompetenceFacade.createCompetence(), "", ctx);
        untitled.setCompetenceMapId(-1);
        untitled.setType("FUNCTIONAL");
        try {
            CompetenceFacade.addCompetence(untitled, ctx);
            fail();
        } catch (CompetenceException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Title required"));
            assertTrue(e.getMessage(), e.getMessage().contains("CompetenceMap -1 does not exist"));
        }
        try {
            // An id with no competence raises NoSuchCompetenceException rather than returning
            // null.
            CompetenceFacade.getCompetence(-1, ctx);
            fail();
        } catch (NoSuchCompetenceException e) {
            // expected
        }
        // Only a version tag is set, so neither the profile nor the level value exists and both
        // are reported together.
        CompetenceProfileLevel orphan = owned(CompetenceProfileLevelFacade.createCompetenceProfileLevel(), "Orphan", ctx);
        orphan.setVersionTag("Version - 1");
        try {
            CompetenceProfileLevelFacade.addCompetenceProfileLevel(orphan, ctx);
            fail();
        } catch (CompetenceProfileLevelException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("CompetenceProfile does not exist"));
            assertTrue(e.getMessage(), e.getMessage().contains("LevelValue does not exist"));
        }
    }
}
