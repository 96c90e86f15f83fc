package org.zalriro.business.services;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.List;

import org.zalriro.business.constants.EventType;
import org.zalriro.business.facade.GoalFacade;
import org.zalriro.business.facade.JournalEntryFacade;
import org.zalriro.generated.model.Goal;
import org.zalriro.generated.model.PortfolioEntry;

/**
 * Service of Goal class. 
 * 
 * A user can select a different Goal for different communities.
 */
public final class GoalService {

	private static final Log LOG = LogFactoryUtil.getLog(GoalService.class);
	
	/**
	 * Private constructor
	 */
	private GoalService() {
		
	}
	
	
	/**
	 * Select a goal for a community for a user.
	 * This method writes a journal Entry which registers the EventType.GOAL_SELECTED event to the database. 
	 * 
	 * @param userId
	 * @param groupId i.e. community id
	 * @param goal 
	 * @param ctx
	 * 
	 * @throws PortalException
	 * @throws SystemException 
	 */
	public static void selectGoalForUserCommunity(long userId, long groupId, Goal goal, ServiceContext ctx) throws SystemException, PortalException {
	    // The group id is stored as the entry value, and getSelectedGoalForUserCommunity matches
	    // on this value to pick the goal for a community.
	    PortfolioService.addJournalEntry(goal, EventType.GOAL_SELECTED, Long.toString(groupId), ctx); 
	    
	}
	
	/**
	 * Retrieve the selected goal for a user for a community.
	 * This method will retrieve the journal Entry which has the EventType.GOAL_SELECTED.
	 * Only the journal Entry with the latest date (only the last selecting of a goal) will result in the selected goal.
	 * 
	 * @param userId
	 * @param groupId i.e. community id
	 * @param ctx
	 * 
	 * @return Goal
	 * @throws PortalException
	 * @throws SystemException 
	 */
	public static Goal getSelectedGoalForUserCommunity(long userId, long groupId, ServiceContext ctx) throws SystemException, PortalException {
	    List<PortfolioEntry> list = JournalEntryFacade.getEntriesByUserClassEventType(ctx.getUserId(), Goal.class.getName() , EventType.GOAL_SELECTED.name());
	    PortfolioEntry latestSelection = null;
        
	    for (PortfolioEntry entry: list) {
            
            // Each entry value is parsed as a group id. A non-numeric value raises
            // NumberFormatException here, which the try below does not cover.
            if (Long.valueOf(entry.getValue()).equals(groupId)) {
                // The comparison is strict, so when two entries have the same date, the one seen
                // first is kept.
                if (latestSelection == null || latestSelection.getJournalDate().before(entry.getJournalDate())) {
                    latestSelection = entry;
                }
            }
        }
	    
        if (latestSelection == null) {
            return null;
        }
        
        try {
            // The goal id is read from the entry's entity id; a non-numeric id gives null instead
            // of an exception.
            return GoalFacade.getGoal(Long.valueOf(latestSelection.getEntityId()), ctx);
        }  catch (NumberFormatException nfe) {
            if (LOG.isDebugEnabled()) {
                LOG.debug(nfe);
            }
            return null;
        }
	}
}
