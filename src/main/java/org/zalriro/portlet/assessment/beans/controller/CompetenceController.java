/*
 * Drives the rating and assessment widgets for one competence of the current user. setInput stores
 * a CompetenceWrapper and builds a RatingComponentController whose click handler saves the level
 * it reports as assigned through PdpService, writes it back into the wrapper and rebuilds the
 * rating controller. The popup controller is created lazily; confirming it fetches the user's test
 * result from PortfolioService, scales it onto the level list and saves it along the same path.
 * setInput must run before any rating or saving, since those read the wrapper and its required
 * level.
 */
package org.zalriro.portlet.assessment.beans.controller;

import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.List;

import org.zalriro.business.services.PdpService;
import org.zalriro.business.services.PortfolioService;
import org.zalriro.generated.model.LevelValue;
import org.zalriro.portlet.common.components.AssessmentPopupController;
import org.zalriro.portlet.common.components.RatingComponentController;
import org.zalriro.portlet.common.utils.PortletUtils;

public class CompetenceController {
	
	/**
	 * Top of the EQF scale: test results outside 0..8 are ignored, and this is the divisor when
	 * scaling a result onto the level list.
	 */
	private static final int MAX_EQF_LEVEL = 8;

	/** Log object for this class */
	private static final Log LOG =  LogFactoryUtil.getLog(CompetenceController.class);
	
	private CompetenceWrapper competence;
	private RatingComponentController controller;
	private AssessmentPopupController assessmentPopupController;
	private final ServiceContext ctx;
	/**
	 * Level values offered for rating; every ordinal lookup searches this list, so it must contain
	 * a level whose value equals the competence's required level or building the controller
	 * throws.
	 */
	private final List<LevelValue> values;
	
	public CompetenceController(List<LevelValue> values, ServiceContext ctx) {
		this.values = values;
		this.ctx = ctx;
	}
	
	public void setInput(CompetenceWrapper competence) {
		this.competence = competence;
		// This uses the Integer overload, so a null attained value gives a rating with no assigned
		// level; on failure the error is logged and the previous controller, possibly null, stays
		// in place.
		try {
			createController(competence.getAttained());	
		} catch (Exception e) {
			PortletUtils.handleError(LOG, e);
		}	
	}
	
	public String getTitle() {
		return competence != null ? competence.getTitle() : "";
	}
	
	public boolean isAssessmentAvailable() {
		return competence != null ? competence.hasAssessment() : false;
	}
	
	public RatingComponentController getRatingController() {
		return controller;
	}
	
	public AssessmentPopupController getAssessmentPopupController() {
		// Built once on first use and then reused; if construction fails the error is logged and
		// null is returned.
		if (assessmentPopupController == null) {
			try {
				assessmentPopupController = new AssessmentPopupController() {
					
					@Override
					public void handleOk() {
						processAssessmentResult();
					}
					
					@Override
					public String getAssessmentId() {
						return competence != null ? competence.getAssessmentIdentifier() : null;
					}
				};				
			} catch (Exception e) {
				PortletUtils.handleError(LOG, e);
			}
		}
		return assessmentPopupController;
	}
	
	public String showAssessment() {
		getAssessmentPopupController().setVisible(true);
		// Returning null from the action keeps JSF on the current view.
		return null;
	}
	
	private void saveAttainedLevel(LevelValue levelValue) {
		try {
			PdpService.setAttainedLevelForUser(competence.getCompetence(), levelValue, ctx.getUserId(), ctx);
			// The wrapper and the rating are updated only after the save succeeds; rebuilding the
			// controller makes the widget show the new level.
			competence.setAttained(levelValue != null ? levelValue.getValue() : null);
			createController(levelValue);	
		} catch (Exception e) {
			PortletUtils.handleError(LOG, e);
		}
	}
	
	private void createController(LevelValue levelValue) throws Exception {
		controller = new RatingComponentController(values, levelValue, getLevelValueId(competence.getRequiredLevel()), true, true, true) {
			@Override
			public void ratingComponentClicked() {
				saveAttainedLevel(getAssignedLevel());
			}
		};
	}
	
	private void createController(Integer value) throws Exception {
		LevelValue level = value == null ? null : getLevelValueByOrdinal(value);
		createController(level);
	}
	
	private void processAssessmentResult() {
		if (competence != null) {
			try {
				Integer eqf = PortfolioService.getTestResultForUser(competence.getAssessmentId(), ctx.getUserId(), ctx);
				// A null result or one outside 0..MAX_EQF_LEVEL is discarded without saving
				// anything.
				if (eqf != null && eqf >= 0 && eqf <= MAX_EQF_LEVEL) {
					saveAttainedLevel(convertEQFToLevelValue(eqf));
				}
			} catch (Exception e) {
				PortletUtils.handleError(LOG, e);		
			}
		}
	}
	
	/** Scales an EQF level (0..8) onto the range of available level values. */
	private LevelValue convertEQFToLevelValue(int eqf) throws Exception {
		// With five level values and eqf 5: 5 * (4 / 8) = 2.5, which rounds to 3, and the level
		// whose value is 3 is returned.
		int value = Math.round(eqf * (((float)values.size() - 1) / MAX_EQF_LEVEL));
		return getLevelValueByOrdinal(value);
	}
	
	private LevelValue getLevelValueByOrdinal(int ordinal) throws Exception {
		for (LevelValue levelValue : values) {
			if (levelValue.getValue() == ordinal)
				return levelValue;
		}
		throw new Exception("Level value not found");
	}
	
	private long getLevelValueId(int ordinal) throws Exception {
		return getLevelValueByOrdinal(ordinal).getLevelValueId();
	}
	
}
