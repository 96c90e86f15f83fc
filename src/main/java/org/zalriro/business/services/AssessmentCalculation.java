package org.zalriro.business.services;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.List;

import org.zalriro.business.constants.ServiceConstants;
import org.zalriro.business.exceptions.EndlessLoopException;
import org.zalriro.business.facade.CompetenceFacade;
import org.zalriro.business.facade.CompetenceLevelFacade;
import org.zalriro.business.facade.CompetenceProfileLevelFacade;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.Goal;
import org.zalriro.generated.model.LevelValue;

/*
 * Helper to get progress. The calculation is done according to the progress of
 * all CompetenceLevels a user has attained, divided by the total CompetenceLevels within 
 * a CompetenceProfileLevel.
 * 
 * So the number of competencies acquired is divided by the total number of competencies required  
 */
public class AssessmentCalculation {

    private static final int PERCENT_100 = 100;

    private static final Log LOG = LogFactoryUtil.getLog(AssessmentCalculation.class);

    /** Total levels */
    private double total;

    /** Attained levels */
    private double attained;

    /** Counter */
    private int counter;

    /**
     * Calculates the progress of all CompetenceLevels a user has attained, divided by the total
     * CompetenceLevels within a CompetenceProfileLevel
     * The processed levels are counted in order to stop an endless loop after 500 runs
     * 
     * @param selectedGoal
     * @param ctx
     * @return 0 if no goal or no levels found, -1 if the loop limit of 500 is reached
     */
    public int getAssessmentProgress(Goal selectedGoal, ServiceContext ctx) {
        // The running totals live in fields so the recursive calls can add to them; they are reset
        // here so a reused instance starts from zero on every call.
        total = 0.0;
        attained = 0.0;
        counter = 0;

        try {
            if (selectedGoal == null) {
                return 0;
            }
            // Only goals whose target is a CompetenceProfileLevel are counted; any other target
            // type leaves total at 0 and the method returns 0.
            if (selectedGoal.getTargetType().equalsIgnoreCase(
                    CompetenceProfileLevel.class.getName())) {
            	// The CompetenceProfileLevel is the goal.target
                List<CompetenceLevel> list = CompetenceProfileLevelFacade.getCompetenceLevels(selectedGoal.getTarget(), ctx);

                for (CompetenceLevel level: list) {
                    getProcessProgress(level,ctx);
                }
            }
        } catch (EndlessLoopException e) {
            LOG.warn("getProcessProgress - EndlessLoopException: ", e);
            // The exception passes up through every nested recursive call, so partial totals are
            // discarded and -1 is returned instead of a percentage.
            return -1;
        } catch (PortalException e) {
            // Other errors are only logged, and the method goes on to return the progress of
            // whatever levels were counted before the failure.
            LOG.error("getProgressRate - PortalException: ", e);
        } catch (SystemException e) {
            LOG.error("getProgressRate - SystemException: ", e);
        }
        
        // This guards the division below; it covers a null goal, an empty level list and a goal
        // whose leaf levels all failed.
        if (total == 0) {
        	return 0;
        }
        
        // For example, 2 attained of 3 gives 66.67, which rounds to 67 where a cast alone would
        // give 66.
        return (int) Math.round(attained / total * PERCENT_100); // round doubles, don't floor them
    }

    /**
     * Calculates the progress of the complete process.
     * 
     * @param competenceLevel The CompetenceLevel to start with
     * @param ctx
     * @throws EndlessLoopException when 500 levels have been processed
     */
    private void getProcessProgress(CompetenceLevel competenceLevel, ServiceContext ctx) throws EndlessLoopException {
        // The counter is shared across the whole goal and counts every visited level, inner levels
        // included, so the 500th visit throws no matter which branch it is in.
        counter++;
        try {
            if (counter == ServiceConstants.MAX_LOOP_COUNTER) {   // Throw an exception to prevent an endless loop
                throw new EndlessLoopException("Current competenceLevelId " + competenceLevel.getCompetenceLevelId());
            }
            
            // Retrieve all child CompetenceLevels
            List<CompetenceLevel> childs = CompetenceLevelFacade.getCompetenceLevelsByIds(competenceLevel.getChildLevelIds(), ctx);

            // Only leaf levels add to the totals; a level with children counts only through its
            // leaves, and a leaf reached through two parents is counted twice.
            if (childs.size() > 0) {
            	// Get Progress for all child CompetenceLevels
                for (CompetenceLevel child: childs) {
                    getProcessProgress(child, ctx);
                }
            } else {    // No Childs - process the CompetenceLevel
            	// Retrieve the associated Competence
                Competence childCompetence = CompetenceFacade.getCompetence(competenceLevel.getCompetenceId(), ctx);
                
                // Retrieve the latest attained LevelValue
                LevelValue levelValue = PdpService.getAttainedLevelForUser(ctx.getUserId(), childCompetence, ctx);
                
                // If a level value exists, assume it's been attained
                if (levelValue != null) {
                    attained++;
                }
                total++;
            }
        } catch (SystemException e) {
            // A failing level is skipped with neither total nor attained increased, so it does not
            // lower the percentage.
            LOG.error("getProcessProgress - SystemException: ", e);
        } catch (PortalException e) {
            LOG.error("getProcessProgress - PortalException: ", e);
        }
    }
}
