package org.zalriro.business.facade;

import com.liferay.counter.service.CounterLocalServiceUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.model.BaseModel;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.business.constants.EventType;
import org.zalriro.business.exceptions.GoalException;
import org.zalriro.business.facade.validators.GoalValidator;
import org.zalriro.business.services.PortfolioService;
import org.zalriro.generated.model.CompetenceProfile;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.Goal;
import org.zalriro.generated.model.PortfolioEntry;
import org.zalriro.generated.service.GoalLocalServiceUtil;

/**
 * Facade wrapper for Goal entities.
 * This facade backend offers some additional functionalities,
 * like a journal of actions in the portfolio, and keeping track 
 * of the permissions on entity level. 
 * 
 */
public final class GoalFacade {
    
    /**
     * Holds only static methods, so there are no instances.
     */
    private GoalFacade() {
    }

    /**
     * Creates a new, not yet stored, Goal with a fresh id.
     * 
     */
    public static Goal createGoal() throws SystemException {
        // The id is taken from the portal counter and is used up even if the goal is never stored.
        long id = CounterLocalServiceUtil.increment();
        Goal result = GoalLocalServiceUtil.createGoal(id);
        // Marks the model as not yet persisted, so the later store inserts it.
        result.setNew(true);
        return result;
    }
    
    /**
     * Validates without ctx, stores the goal and journals an UPDATE. Permissions are left
     * unchanged.
     */
    public static Goal updateGoal(Goal goal, ServiceContext ctx) throws SystemException, PortalException {
        List<String> errors = new ArrayList<String>();
        
        if (!GoalValidator.validate(goal, errors)) {
            throw new GoalException("Invalid Goal : " + errors.toString());
        }

        Goal result = GoalLocalServiceUtil.updateGoal(goal);
        
        PortfolioService.addJournalEntry(result, EventType.UPDATE, ctx);
        
        return result;
    }
    
    /**
     * Validates, stores, adds permissions and journals the CREATE, in that order.
     */
    public static Goal addGoal(Goal goal, ServiceContext ctx) throws SystemException, PortalException {
        List<String> errors = new ArrayList<String>();
        if (!GoalValidator.validate(goal, errors)) {
            throw new GoalException("Invalid Goal : " + errors.toString());
        }
        
        Goal result = GoalLocalServiceUtil.addGoal(goal);

        FacadeUtils.addPermissions(result, ctx);
        PortfolioService.addJournalEntry(result, EventType.CREATE, ctx);
        // goal with current user is always subscribed
        if (goal.getUserId() == ctx.getUserId()) {
            // A goal added for another user gets only the CREATE entry, with no SUBSCRIBE.
            PortfolioService.addJournalEntry(result, EventType.SUBSCRIBE, ctx);
        }

        return result;
    }

    /**
     * Get a list of Goals entities for a userId.
     * 
     */
    public static List<Goal> getGoalsForUser(long userId, ServiceContext ctx) throws SystemException, PortalException {
        
        // get the goal entries
        List<PortfolioEntry> entries = JournalEntryFacade.getEntriesByUserClassEventType(userId, Goal.class.getName(), EventType.CREATE.name());
        // get the objects behind the entries
        List<Goal> result = PortfolioService.getEntitiesFromJournalEntries(entries, Goal.class, ctx, false);
        // return the result
        return result;
    }
    
    /**
     * Goals are found through SUBSCRIBE journal entries, not through the goal table.
     */
    public static List<Goal> getSubscribedGoalsForUser(long userId, ServiceContext ctx) throws SystemException, PortalException {
        
        // get the goal entries
        List<PortfolioEntry> entries = JournalEntryFacade.getEntriesByUserClassEventType(userId, Goal.class.getName(), EventType.SUBSCRIBE.name());
        // get the objects behind the entries
        List<Goal> result = PortfolioService.getEntitiesFromJournalEntries(entries, Goal.class, ctx, false);
        // return the result
        return result;
    }
    
    /**
     * Get a list of Goals entities for a userId and map.
     * 
     */
    public static List<Goal> getGoalsForUserAndCurrentMap(long userId, long mapId, ServiceContext ctx) throws SystemException, PortalException {
        // These are the goals recorded by CREATE journal entries.
        List<Goal> allGoals = getGoalsForUser(userId, ctx);
        
        List<Goal> result = new ArrayList<Goal>();
        
        // filter in the initial goal list
        for(Goal goal : allGoals) {
            // check if the target should be set
            if (isTargetSet(goal)) {
                // Only CompetenceProfileLevel targets are supported. Any other set target type
                // throws and aborts the whole list.
                if(goal.getTargetType().equals(CompetenceProfileLevel.class.getName())) {
                    // this level should be part of the current map
                    CompetenceProfileLevel competenceProfileLevel = CompetenceProfileLevelFacade.getCompetenceProfileLevel(goal.getTarget(),ctx);
                    // Two lookups are made for each targeted goal, first the level and then its
                    // profile.
                    CompetenceProfile profile = CompetenceProfileFacade.getCompetenceProfile(competenceProfileLevel.getCompetenceProfileId(), ctx);
                    
                    // check if the profile which the level belongs to is part of the current map
                    if(mapId == profile.getCompetenceMapId()) {
                        result.add(goal);
                    }
                }
                else {
                    // Unchecked, so the caller is not forced to handle it.
                    throw new RuntimeException("the targetType: " + goal.getTargetType() + " is not supported yet");
                }
            }
            else {
                // no target, always add these goals
                result.add(goal);
            }
        }
        
        return result;
    }
    
    private static boolean isTargetSet(Goal goal) {
        // A target counts as set only when the type is not empty and the target id is not 0.
        return (!("".equalsIgnoreCase(goal.getTargetType())) && (goal.getTarget() != 0));
    }
    
    /**
     * Get a Goal based on the goalId.
     * 
     */
    public static Goal getGoal(long goalId, ServiceContext ctx) throws SystemException, PortalException {
        return GoalLocalServiceUtil.getGoal(goalId);
    }
    
    public static List<Goal> getGoalsByIds(List<Long> entityIds) throws SystemException {
        return GoalLocalServiceUtil.getGoalsByIds(entityIds);
    }
    
    public static List<Goal> getGoalsByTargetTypeAndTargetId(String targetType, long targetId) throws SystemException {
        return GoalLocalServiceUtil.getGoalsByTargetTypeAndTargetId(targetType, targetId);
    }
    
    public static Goal getGoalByCompetenceProfileLevelId(long competenceProfileLevelId) throws SystemException{
    	List<Goal> goals = GoalFacade.getGoalsByTargetTypeAndTargetId(CompetenceProfileLevel.class.getName(), competenceProfileLevelId);
    	// Returns the first match, or null when no goal targets this level. Further matches are
    	// ignored.
    	return !goals.isEmpty() ? goals.get(0): null;
    }

}
