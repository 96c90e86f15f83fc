package org.zalriro.portlet.assessment.beans;

import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.zalriro.business.facade.CompetenceProfileLevelFacade;
import org.zalriro.business.facade.LevelValueFacade;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.Goal;
import org.zalriro.generated.model.LevelValue;
import org.zalriro.portlet.assessment.beans.controller.CompetenceController;
import org.zalriro.portlet.assessment.beans.controller.CompetenceWrapper;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.goal.beans.GoalListener;

/**
 * Lists the competence levels the current goal's target requires, one row (wrapper and controller)
 * per level; rebuilt whenever the followed goal or its target changes.
 */
public class AssessmentSmallView extends GoalListener {

	private static final Log LOG = LogFactoryUtil.getLog(AssessmentSmallView.class);

	private final Map<CompetenceWrapper, CompetenceController> rows = new LinkedHashMap<CompetenceWrapper, CompetenceController>();

	public List<CompetenceWrapper> getCompetences() {
		initFields();
		return new ArrayList<CompetenceWrapper>(rows.keySet());
	}

	/** The controller of each row, keyed by its wrapper. */
	public Map<CompetenceWrapper, CompetenceController> getControllers() {
		return rows;
	}

	@Override
	protected void initFields() {
		super.initFields();
		if (getNeedsInit()) {
			setNeedsInit(false);
			rows.clear();
			// An empty message means a goal with a valid target.
			if ("".equals(getMessage())) {
				try {
					ServiceContext ctx = PortletUtils.getServiceContext();
					Goal goal = getSelectedGoal();
					List<LevelValue> values = LevelValueFacade.getAttainableCompetenceLevelValues(goal.getCompetenceMapId(), ctx);
					for (CompetenceLevel level : CompetenceProfileLevelFacade.getCompetenceLevels(goal.getTarget(), ctx)) {
						CompetenceWrapper wrapper = new CompetenceWrapper(level, values, ctx);
						CompetenceController controller = new CompetenceController(values, ctx);
						controller.setInput(wrapper);
						rows.put(wrapper, controller);
					}
				} catch (Exception e) {
					PortletUtils.handleError(LOG, e);
				}
			}
		}
	}
}
