/*
 * A table row for one competence and its currently chosen level. The constructor loads the
 * competence's requirable levels once; they are offered as select options, and the chosen level is
 * read and set as a primary key string so a JSF select can bind to it directly. getId returns the
 * chosen level's key for ListController's selection tracking. equals and hashCode use only the
 * competence id, so two rows of the same competence are equal whatever level each holds. The
 * competence title and level value are fetched from the facades on each call; a failure is logged
 * and an empty result is returned.
 */
package org.zalriro.portlet.modeleditor.common;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

import org.zalriro.business.facade.CompetenceFacade;
import org.zalriro.business.facade.CompetenceLevelFacade;
import org.zalriro.business.facade.LevelValueFacade;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.portlet.common.utils.PortletUtils;

public class CompetenceRow implements IRowItem {

	// ----- Member Variables -----
	private final long competenceId; // Id für diese Competence
	/**
	 * Starts as the constructor's level and is replaced by setCurrentLevel or setLevel.
	 */
	private CompetenceLevel selectedLevel;
	private List<CompetenceLevel> allCompetenceLevelsOfCompetence;

	private static final Log LOG = LogFactoryUtil.getLog(CompetenceRow.class);

	private boolean selected;
	private ServiceContext ctx = null;

	/**
	 * @return the currentLevel
	 */
	public String getCurrentLevel() {
		return Long.toString(this.selectedLevel.getPrimaryKey());
	}

	/**
	 * @param currentLevel
	 *            the currentLevel to set
	 */
	public void setCurrentLevel(String currentLevel) {
		// An empty string, or a key that matches none of the loaded levels, leaves the selection
		// unchanged. A non-numeric string makes Long.valueOf throw NumberFormatException.
		if (!"".equals(currentLevel)) {
			for (CompetenceLevel level : this.allCompetenceLevelsOfCompetence) {
				// The Long is unboxed, so this is a numeric comparison: "42" selects the level
				// whose key is 42.
				if (level.getPrimaryKey() == Long.valueOf(currentLevel)) {
					this.selectedLevel = level;
				}
			}
		}
	}

	/**
	 * @return the selected if true
	 */
	@Override
	public boolean isSelected() {
		return this.selected;
	}

	/**
	 * @param selected
	 *            the selected to set
	 */
	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	// ----- Constructor -----
	/**
	 * @param level
	 */
	public CompetenceRow(CompetenceLevel level) {

		try {
			// Each lookup reports its failure through handleError and carries on, so the
			// constructor throws no checked exception.
			ctx = PortletUtils.getServiceContext();
		} catch (PortalException e1) {
			PortletUtils.handleError(LOG, e1);
		} catch (SystemException e1) {
			PortletUtils.handleError(LOG, e1);
		}

		try {
			allCompetenceLevelsOfCompetence = CompetenceLevelFacade.getRequirableCompetenceLevelsByCompetenceId(
					level.getCompetenceId(), ctx);
		} catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		} catch (PortalException e) {
			PortletUtils.handleError(LOG, e);
		}

		this.competenceId = level.getCompetenceId();
		this.selectedLevel = level;
	}

	/**
	 * @return the level
	 */
	public CompetenceLevel getLevel() {
		return this.selectedLevel;
	}

	public void setLevel(CompetenceLevel level) {
		this.selectedLevel = level;
	}

	/**
	 * Returns the selected level's LevelValue value as a string, or an empty string if any step
	 * throws.
	 */
	public String getLevelValue() {
		try {
			return String.valueOf(LevelValueFacade
					.getLevelValue(this.selectedLevel.getLevelValueId(), PortletUtils.getServiceContext()).getValue());
		} catch (Exception e) {
			PortletUtils.handleError(LOG, e);
		}
		return "";
	}

	public List<SelectItem> getAllCompetenceLevelsOfCompetence() {

		List<SelectItem> result = new ArrayList<SelectItem>();

		// iterate over all competence levels of this competence
		for (CompetenceLevel level : this.allCompetenceLevelsOfCompetence) {
			// The option value is the level's primary key, which is the form setCurrentLevel
			// parses back.
			result.add(new SelectItem(level.getPrimaryKey(), level.getTitle()));
		}
		return result;
	}

	public long getCompetenceId() {
		return this.competenceId;
	}

	@Override
    public boolean equals(Object object) {
		if ((!(object instanceof CompetenceRow)) || competenceId != ((CompetenceRow) object).competenceId) {
			return false;
		}
		
        if (object == this) {
            return true;
        }


		return true;
	}

	@Override
    public int hashCode() {
		return (Long.valueOf(competenceId)).hashCode();
	}

	@Override
	public long getId() {
		// This changes when the selected level changes, so ListController keys the row's selection
		// by its current level.
		return this.selectedLevel.getPrimaryKey();
	}

	public CompetenceLevel getData() {
		return this.selectedLevel;
	}

	public String getCompetenceTitle() {
		try {
			// Fetched on every call; returns null when the lookup throws.
			return CompetenceFacade.getCompetence(this.competenceId, PortletUtils.getServiceContext()).getTitle();
		} catch (Exception e) {
			PortletUtils.handleError(LOG, e);
		}
		return null;
	}
}
