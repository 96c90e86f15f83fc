/*
 * Static helpers for goals: checking whether a goal targets a competence profile level or a
 * competence level, checking whether the current user is subscribed to it, and subscribing that
 * user. Service exceptions go to PortletUtils.handleError and are not rethrown, so callers get
 * false or null instead.
 */
package org.zalriro.portlet.goal.beans;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;

import org.zalriro.business.services.SubscribeService;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.Goal;
import org.zalriro.portlet.common.utils.PortletUtils;

public final class GoalUtil {
	private static final Log LOG = LogFactoryUtil.getLog(GoalUtil.class);
	
	private GoalUtil() {
		// Do Nothing
	}
	
	public static boolean checkValidTargetType(Goal selectedGoal) {
		if (selectedGoal == null) return false;
		
		// The target type is compared case-insensitively with each model class's fully qualified
		// name.
		if (selectedGoal.getTargetType().equalsIgnoreCase(
				CompetenceProfileLevel.class.getName()))  return true;
		
		if (selectedGoal.getTargetType().equalsIgnoreCase(
				CompetenceLevel.class.getName())) return true;
		
		return false;
	}

	public static boolean isSubscribedToSelectedGoal(Goal selectedGoal) {
		if (selectedGoal == null) return false;
		
		try {
			return SubscribeService.isSubscribedToEntity(
					PortletUtils.getCurrentUserId(), 
					selectedGoal, 
					PortletUtils.getServiceContext());
		} catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		} catch (PortalException e) {
			PortletUtils.handleError(LOG, e);
		}
		
		// False here covers both a user who is not subscribed and a lookup that failed.
		return false;
	}

	public static String doSubscribeToGoal(Goal selectedGoal) {
		try {
			// Subscribes the current user with null as the third argument; the method returns null
			// so a JSF action stays on the same view.
			SubscribeService.subscribeToEntity(
					PortletUtils.getCurrentUserId(), 
					selectedGoal, 
					null, 
					PortletUtils.getServiceContext());
		} catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		} catch (PortalException e) {
			PortletUtils.handleError(LOG, e);
		}
		
		return null;
	}
}
