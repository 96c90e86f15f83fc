/*
 * Holds one required competence level together with the current user's progress on it, for
 * display. The constructor resolves the required level's numeric value, the parent competence and
 * the user's attained level through the facades and PdpService, so building one makes three
 * service calls and fails with their exceptions. The status icon name and alt text both come from
 * comparing attained with required, and the assessment test is looked up lazily from the
 * competence's test id. Equality ignores the mutable selection and attained fields.
 */
package org.zalriro.portlet.assessment.beans.controller;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.List;

import org.zalriro.business.facade.AssessmentTestFacade;
import org.zalriro.business.facade.CompetenceFacade;
import org.zalriro.business.facade.LevelValueFacade;
import org.zalriro.business.services.PdpService;
import org.zalriro.generated.model.AssessmentTest;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.LevelValue;
import org.zalriro.portlet.common.utils.Bundle;
import org.zalriro.portlet.common.utils.PortletUtils;

public class CompetenceWrapper {
	
	/** Log object for this class */
	private static final Log LOG =  LogFactoryUtil.getLog(CompetenceWrapper.class);

	private ServiceContext ctx;
	private CompetenceLevel competenceLevel;
	private Competence parentCompetence;
	private boolean selected;
	/**
	 * Numeric value of the required level, fixed at construction; attained uses the same numeric
	 * scale, so the two are compared directly.
	 */
	private final Integer required;
	/**
	 * Null means the user has no attained level recorded.
	 */
	private Integer attained;
	private AssessmentTest assessment;
	
	public CompetenceWrapper(CompetenceLevel competenceLevel, List<LevelValue> values, ServiceContext ctx) throws PortalException, SystemException {
		this.competenceLevel = competenceLevel;
		this.ctx = ctx;
		this.required = LevelValueFacade.getLevelValue(competenceLevel.getLevelValueId(), ctx).getValue();
		this.parentCompetence = CompetenceFacade.getCompetence(competenceLevel.getCompetenceId(), ctx);
		LevelValue attainedLevel = PdpService.getAttainedLevelForUser(ctx.getUserId(), parentCompetence, ctx);
		this.attained = attainedLevel != null ? attainedLevel.getValue() : null;
	}
	
	public boolean getSelected() {
		return selected;
	}
	
	public String getTitle() {
		return parentCompetence.getTitle();
	}
	
	public int getRequiredLevel() {
		return required;
	}
	
	public Competence getCompetence() {
		return parentCompetence;
	}
	
	public Integer getAttained() {
		return attained;
	}
	
	public CompetenceLevel getCompetenceLevel() {
		return competenceLevel;
	}
	
	public String getIndicatorUrl() {
		// Three states: null gives not assessed, attained at or above required gives achieved,
		// otherwise assessed; for example required 3 and attained 2 yields status_ass.
		if (this.attained == null) {
			return "status_notass";	
		} else if (this.attained >= this.required) {
			return "status_achieved";
		} else {
			return "status_ass";
		}
	}
	
	public String getAltText() {
		// The default label covers an attained value below required; the branches match
		// getIndicatorUrl.
		String labelKey = "assessment.status.assessed";
		if (this.attained == null) {
			labelKey = "assessment.status.not.assessed";
		} else if (this.attained >= this.required) {
			labelKey = "assessment.status.competence.attained";
		}
		return Bundle.getLabel(labelKey);
	}
	
	public String getAssessmentIdentifier() {
		// Cached after the first successful load; a failed load is logged and leaves the cache
		// empty, so the next call tries again.
		if (assessment == null && hasAssessment()) { 
			try {
				assessment = AssessmentTestFacade.getAssessmentTest(getAssessmentId(), ctx);
			} catch (Exception e) {
				PortletUtils.handleError(LOG, e);
			}
		}
		return assessment != null ? assessment.getIdentifier() : null;
	}
	
	public long getAssessmentId() {
		return parentCompetence.getTestId();
	}
	
	public boolean hasAssessment() {
		// A test id of 0 marks a competence without an assessment.
		return (parentCompetence.getTestId() != 0l) ? true : false;
	}
	
	public void setAttained(Integer value) {
		this.attained = value;
	}
	
	public void setSelected(boolean value) {
		this.selected = value;
	}

	/**
	 * Only competenceLevel and parentCompetence take part, matching hashCode, so changing selected
	 * or attained never alters a wrapper's equality or hash.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof CompetenceWrapper))
			return false;
		CompetenceWrapper other = (CompetenceWrapper) obj;
		if (competenceLevel == null) {
			if (other.competenceLevel != null)
				return false;
		} else if (!competenceLevel.equals(other.competenceLevel))
			return false;
		if (parentCompetence == null) {
			if (other.parentCompetence != null)
				return false;
		} else if (!parentCompetence.equals(other.parentCompetence))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		int result = 1;
		result = 2467 * result + ((competenceLevel == null) ? 0 : competenceLevel.hashCode());
		result = 2467 * result + ((parentCompetence == null) ? 0 : parentCompetence.hashCode());
		return result;
	}
	
}
