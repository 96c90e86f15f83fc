/*
 * Looks up display titles for a goal whose target is a competence profile level: the level title,
 * its profile's title, and whether that profile has more than one level. All values are computed
 * once in the constructor and only read afterwards.
 */
package org.zalriro.portlet.common.components;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.service.ServiceContext;

import org.zalriro.business.facade.CompetenceProfileFacade;
import org.zalriro.business.facade.CompetenceProfileLevelFacade;
import org.zalriro.generated.model.CompetenceProfile;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.Goal;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.goal.beans.GoalUtil;

public class GoalTitleController {

	private String title;
	private String levelTitle;
	private boolean multiLevel;

	public GoalTitleController(Goal goal, ServiceContext ctx) throws SystemException, PortalException {

		setInput(goal, ctx);
	}

	private void setInput(Goal goal, ServiceContext ctx) throws SystemException, PortalException {

		// Fields are reset first, so an invalid goal or a missing level or profile leaves empty
		// titles and multiLevel false.
		title = "";
		levelTitle = "";
		multiLevel = false;
		if (goal != null && GoalUtil.checkValidTargetType(goal)) {
			CompetenceProfileLevel level = CompetenceProfileLevelFacade.getCompetenceProfileLevel(goal.getTarget(), ctx);
			if (level != null) {
				levelTitle = level.getTitle();
				// Get corresponding profile
				CompetenceProfile profile = CompetenceProfileFacade.getCompetenceProfile(level.getCompetenceProfileId(), ctx);
				if (profile != null) {
					title = profile.getTitle();

					// The level count uses the service context from PortletUtils rather than ctx;
					// a profile with two or more levels makes multiLevel true.
					multiLevel = CompetenceProfileLevelFacade.getCompetenceProfileLevelsByCompetenceProfileId(level.getCompetenceProfileId(), PortletUtils.getServiceContext()).size() > 1;
				}
			}
		}
	}

	public boolean isMultiLevel() {
		return multiLevel;
	}

	public String getLevelTitle() {
		return levelTitle;
	}

	public String getGoalTitle() {
		return title;
	}
}
