package org.zalriro.business.services;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.service.ServiceContext;
import com.liferay.portal.service.UserLocalServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zalriro.business.constants.EventType;
import org.zalriro.business.exceptions.CompetenceException;
import org.zalriro.business.exceptions.EndlessLoopException;
import org.zalriro.business.exceptions.LevelValueException;
import org.zalriro.business.facade.CompetenceFacade;
import org.zalriro.business.facade.CompetenceLevelFacade;
import org.zalriro.business.facade.JournalEntryFacade;
import org.zalriro.business.facade.LevelValueFacade;
import org.zalriro.business.model.learningpath.ILPElement;
import org.zalriro.business.model.learningpath.ILearningPath;
import org.zalriro.business.model.learningpath.ILearningPlan;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.LevelValue;
import org.zalriro.generated.model.PortfolioEntry;
import org.zalriro.services.constants.LevelValueType;

public final class PdpService {

    /**
     * Private constructor to prevent instantiating this!
     */
    private PdpService() {
    }

    /**
     * Progress percentages of a learning plan: attained, planned and the rest.
     */
    public static class PDPProgress {

        /**
         * Whole percentages of the leaf levels of the profile.
         */
        private int attained;
        private int planned;
        private int rest;

        /**
         * @param attained
         * @param planned
         * @param rest
         */
        public PDPProgress(int attained, int planned, int rest) {
            this.attained = attained;
            this.planned = planned;
            this.rest = rest;
        }

        /**
         * @return Returns the attained.
         */
        public int getAttained() {
            return attained;
        }

        /**
         * @return Returns the rest.
         */
        public int getRest() {
            return rest;
        }

        /**
         * @return Returns the planned.
         */
        public int getPlanned() {
            return planned;
        }
    }

    /**
     * Returns the attained and planned competence level for one competencemap for the supplied learningplan.
     * 
     * @param plan
     * @param competenceProfileLevelId
     * @param ctx
     * @return
     * @throws SystemException
     * @throws PortalException
     * @throws EndlessLoopException
     */
    public static PDPProgress getProgressByProfileLevelId(ILearningPlan plan, long competenceProfileLevelId,
        ServiceContext ctx) throws SystemException, PortalException, EndlessLoopException {
        int attained = 0;
        int planned = 0;
        // With no plan or no leaf levels, the result is 0 attained, 0 planned and 100 rest.
        int rest = 100;

        List<CompetenceLevel> levelsYetToCheck = new ArrayList<CompetenceLevel>();

        double levelsAttained = 0;
        double levelsCoveredByPlan = 0;
        double levelsNotAttainedNotCovered = 0;
        double total = 0;

        List<CompetenceLevel> levels = CompetenceLevelFacade.getLeafCompetenceLevelsByCompetenceProfileId(
            competenceProfileLevelId, ctx);
        total = levels.size();
        // Only compute when there is a plan and there are levels to check.
        if (plan != null && total != 0) {
            for (CompetenceLevel level : levels) {
                Competence competence = CompetenceFacade.getCompetence((level.getCompetenceId()), ctx);
                // Progress is always computed for the user of the service context.
                LevelValue attainedLevel = PdpService.getAttainedLevelForUser(ctx.getUserId(), competence, ctx);
                LevelValue requiredLevel = LevelValueFacade.getLevelValue(level.getLevelValueId(), ctx);
                // A competence with no attained level counts as not attained. Reaching the
                // required value exactly is enough.
                if (attainedLevel != null && attainedLevel.getValue() >= requiredLevel.getValue()) {
                    levelsAttained++;
                } else {
                    // Only levels not yet attained are checked against the plan, so no level is
                    // counted as both attained and planned.
                    levelsYetToCheck.add(level);
                }
            }
            levelsCoveredByPlan = numberOfCoveredLevelsByPlan(plan, levelsYetToCheck);

            // Each share is rounded on its own, so the three need not add up to 100. With 8
            // levels, 3 attained and 2 covered by the plan give 37.5, 25 and 37.5, which round to
            // 38, 25 and 38.
            levelsNotAttainedNotCovered = total - (levelsAttained + levelsCoveredByPlan);

            attained = (int) Math.round((levelsAttained / total * 100.0));
            planned = (int) Math.round((levelsCoveredByPlan / total * 100.0));
            rest = (int) Math.round((levelsNotAttainedNotCovered / total * 100.0));
        }
        return new PDPProgress(attained, planned, rest);
    }

    /**
     * Returns the number of competenceLevels covered by the planned LP's in the supplied learningplan.
     * 
     * @param plan
     * @param levelsYetToCheck
     * @return
     * @throws SystemException
     * @throws PortalException
     */
    private static int numberOfCoveredLevelsByPlan(ILearningPlan plan, List<CompetenceLevel> levelsYetToCheck)
        throws SystemException, PortalException {
        // Each level is collected only once, so a level provided by more than one learning path
        // adds only one to the count.
        List<CompetenceLevel> foundLevels = new ArrayList<CompetenceLevel>();

        // Go through each LP and determine if the level can be attained by completing this LP.
        List<? extends ILPElement> children = plan.getChildren();
        for (ILPElement child : children) {
            // Only learning paths among the plan's direct children can cover a level. Other
            // elements are skipped.
            if (child instanceof ILearningPath) {
                ILearningPath lpChild = (ILearningPath) child;
                for (CompetenceLevel level : levelsYetToCheck) {
                    if (lpChild.providesLevel(level) && (!foundLevels.contains(level))) {
                        foundLevels.add(level);
                    }
                }
            }
        }
        return foundLevels.size();
    }

    /**
     * Returns the attained level for the competence of the given competencemap. When no attained level is available,
     * it will return <code>null</code>. Use this method for determining the value of one competence.
     * 
     * @param userId
     * @param competence
     * @param ctx
     * @return
     * @throws SystemException
     * @throws PortalException
     */
    public static LevelValue getAttainedLevelForUser(long userId, Competence competence, ServiceContext ctx)
        throws SystemException, PortalException {
        LevelValue levelValue = null;
        // Throws when the competence is null or cannot be loaded, or when the user id is 0 or
        // unknown.
        checkInputValues(competence, userId, ctx);

        // Passing null as value removes that condition, so the most recent attained level wins
        // even when it is lower than an earlier one.
        PortfolioEntry portfolioEntry = PortfolioService.getLatestEntryByUserEventType(userId, competence,
            EventType.ATTAINED_COMPETENCE_LEVEL, null);
        if (portfolioEntry != null) {
            // The entry value holds the level value's primary key as a decimal string, as written
            // by setAttainedLevel. Any other text makes Long.valueOf throw NumberFormatException.
            long levelValueId = Long.valueOf(portfolioEntry.getValue());
            levelValue = LevelValueFacade.getLevelValue(levelValueId, ctx);
        }
        return levelValue;
    }

    /**
     * Returns the latest attained levels for each competence for the given user and returns them in a Map.
     * 
     * @param userId
     * @param ctx
     * @return
     * @throws SystemException
     * @throws PortalException
     */
    public static Map<Competence, LevelValue> getAttainedLevelsForUser(long userId, ServiceContext ctx)
        throws SystemException, PortalException {
        Map<Competence, LevelValue> result = new HashMap<Competence, LevelValue>();

        List<PortfolioEntry> portfolioEntries = JournalEntryFacade.getLatestEntriesByUserClassEventType(Competence.class
            .getName(), EventType.ATTAINED_COMPETENCE_LEVEL.name(), ctx);
        for (PortfolioEntry portfolioEntry : portfolioEntries) {
            Competence competence = CompetenceFacade.getCompetence(Long.valueOf(portfolioEntry.getEntityId()), ctx);
            long levelValueId = Long.valueOf(portfolioEntry.getValue());
            LevelValue levelValue = LevelValueFacade.getLevelValue(levelValueId, ctx);
            // An entry for a competence equal to one already in the map replaces that competence's
            // level value.
            result.put(competence, levelValue);
        }
        return result;
    }

    /**
     * @param competence
     * @param userId
     * @param ctx
     * @throws SystemException
     * @throws PortalException
     */
    private static void checkInputValues(Competence competence, long userId, ServiceContext ctx)
        throws SystemException, PortalException {
        // Check arguments to be valid
        if (Validator.isNull(competence)) {
            throw new CompetenceException("Competence invalid");
        }
        // Called only for the exception it throws when the competence does not exist. The result
        // is not used.
        CompetenceFacade.getCompetence(competence.getPrimaryKey(), ctx);
        // Validator treats 0 as a missing user id.
        if (Validator.isNull(userId)) {
            throw new SystemException("User is invalid");
        }
        UserLocalServiceUtil.getUserById(userId);
    }

    /**
     * Adds a new value/row in the PortfolioEntry for this Competence/Levelvalue value. This method updates a single
     * entry.
     * 
     * @param competence
     * @param levelValue
     * @param userId
     * @param ctx
     * @throws SystemException
     * @throws PortalException
     */
    public static void setAttainedLevelForUser(Competence competence, LevelValue levelValue, long userId,
        ServiceContext ctx) throws SystemException, PortalException {
        // The level value must be of the competence type. Null or any other type is rejected
        // before anything is stored.
        if (levelValue == null || levelValue.getType() != LevelValueType.Competence.getId().intValue()) {
            throw new LevelValueException("Levelvalue invalid");
        }
        LevelValueFacade.getLevelValue((levelValue).getPrimaryKey(), ctx);
        CompetenceLevel competenceLevel = CompetenceLevelFacade.getBareCompetenceLevelByCompetenceIdLevelValueId(
            competence.getPrimaryKey(), levelValue.getPrimaryKey());
        // Only a leaf competence level, one without child level ids, is recorded. For any other or
        // unknown combination nothing is written and no exception is thrown.
        if (competenceLevel != null && Validator.isNull(competenceLevel.getChildLevelIds())) {
            // Only do something, when we have a leaf-competenceLevel
            setAttainedLevel(competence, levelValue, userId, ctx);

            // Recompute other competenceLevels which have pdp.
            // FIXME: Can be more efficient by using recompute, because we are sure we need the actual amount.
            // FIXME: Or he should compute all levels of all competencemaps
            new UserLevelCalculation().computeAllCompetenceLevels(userId, competence.getCompetenceMapId(), ctx);
        }
    }

    /**
     * Adds the given attained levels for the user only when no previous value was found for the given competence OR the
     * new scoreValue is higher than the previous one (if exists). This should be a new absolute minimum value for the
     * given competence. The new value will be added as a new PortfolioEntry value, no records will ever be updated.
     * 
     * @param userId
     * @param competence
     * @param levelValue
     * @param ctx
     * @throws SystemException
     * @throws PortalException
     */
    public static void setMinimumAttainedLevelForUser(long userId, Competence competence, LevelValue levelValue,
        ServiceContext ctx) throws SystemException, PortalException {
        LevelValue oldValue = getAttainedLevelForUser(userId, competence, ctx);
        // Only a strictly higher value replaces the old one. A null levelValue passes this test
        // and is then rejected by setAttainedLevelForUser with a LevelValueException.
        if ((oldValue == null) || (levelValue == null) || (levelValue.getValue() > oldValue.getValue())) {
            setAttainedLevelForUser(competence, levelValue, userId, ctx);
        }
    }

    /**
     * Adds a new value/row in the PortfolioEntry for this Competence/Levelvalue value. This method updates a single
     * entry.
     * 
     * @param competence
     * @param levelValue
     * @param userId
     * @param ctx
     * @throws SystemException
     * @throws PortalException
     */
    protected static void setAttainedLevel(Competence competence, LevelValue levelValue, long userId,
        ServiceContext ctx) throws SystemException, PortalException {
        // The primary key is stored as text so that getAttainedLevelForUser can parse it back with
        // Long.valueOf.
        PortfolioService.addJournalEntry(userId, competence, EventType.ATTAINED_COMPETENCE_LEVEL, String
            .valueOf(levelValue.getPrimaryKey()), ctx);
    }
}
