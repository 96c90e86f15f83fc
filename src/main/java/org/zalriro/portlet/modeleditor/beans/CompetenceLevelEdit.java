/*
 * Backs the competence level editor. initFields creates controllers for child and meta levels,
 * copies the title and description, and loads the selectable level values and both level lists.
 * doSave writes the title, description and chosen level value back and keeps the level returned by
 * the facade. changeChildLevels and changeMetaLevels store the next sub-level mode in the session
 * and then ask the confirmation controller whether the page may be left. A popup flow made of
 * createNewVersion, okVersion and cancelVersion saves the current edits as a new tagged version
 * and switches the editor to it.
 */
package org.zalriro.portlet.modeleditor.beans;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

import org.zalriro.business.facade.CompetenceLevelFacade;
import org.zalriro.business.facade.CompetenceMapFacade;
import org.zalriro.business.facade.LevelValueFacade;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.CompetenceMap;
import org.zalriro.generated.model.LevelValue;
import org.zalriro.portlet.common.components.BaseEditorBean;
import org.zalriro.portlet.common.components.NavigationDataHolder;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.modeleditor.common.CompetenceRow;
import org.zalriro.portlet.modeleditor.common.ListController;
import org.zalriro.portlet.modeleditor.controller.ChildLevelController;

public class CompetenceLevelEdit extends BaseEditorBean<CompetenceLevel> {
	
	private static final Log LOG = LogFactoryUtil.getLog(CompetenceLevelEdit.class);
	/** Controller for child competence levels */
	private ChildLevelController childLevelsController;
	
	/** Controller for metacompetence levels */
	private ChildLevelController metaLevelsController;
	
	/** A boolean specifying if the new version popup window is visible. */
	private boolean popupVisible = false;

	/** A List containing the level values of the community's competence map. */
	private final List<SelectItem> levelValues = new ArrayList<SelectItem>();

	/** Contains the currently selected level value. */
	private String selectedLevelValueId;

	/** String holding a free user-entered version tag for this CompetenceLevel. */
	private String newVersionTag;


	public String getNewVersionTag() {
		return newVersionTag;
	}

	public void setNewVersionTag(String newVersionTag) {
		this.newVersionTag = newVersionTag;
	}

	public ChildLevelController getChildLevelsController() {
		checkEditorInput();
		return childLevelsController;
	}
	
	public ChildLevelController getMetaLevelsController() {
		checkEditorInput();
		return metaLevelsController;
	}
	
	/**
	 * The list is final and filled only while empty, so the options are loaded once per bean even
	 * though okVersion runs initFields again.
	 */
	public List<SelectItem> getLevelValues() {
		return levelValues;
	}
	
	/**
	 * The id is held as a string, for example "15", matching the SelectItem values; doSave parses
	 * it back to a long.
	 */
	public String getSelectedValue() {
		return selectedLevelValueId;
	}
	/**
	 * Only a real change raises the dirty flag: the first assignment while the id is null always
	 * does, and setting the same value again does not.
	 */
	public void setSelectedValue(String selectedValue) {
		if (selectedLevelValueId == null || !selectedLevelValueId.equals(selectedValue)) {
			setDirty(true);
			selectedLevelValueId = selectedValue;
		}
	}
	
	public String getVersionTag() {
		checkEditorInput();
		return getEditorInput().getVersionTag();
	}
	
	/**
	 * Handle the save action of the {@link CompetenceLevel}.
	 */
	@Override
	protected void doSave(CompetenceLevel editorInput) {
		editorInput.setTitle(getTitleForInternalUse());
		editorInput.setDescription(getDescriptionForInternalUse());
		// Parses the selected id, so "15" becomes 15; a non-numeric value throws
		// NumberFormatException.
		editorInput.setLevelValueId(Long.valueOf(selectedLevelValueId));

		
		ServiceContext ctx = null;
		try {
			ctx = PortletUtils.getServiceContext();
		} catch (PortalException e1) {
			PortletUtils.handleError(LOG, e1);
		} catch (SystemException e1) {
			PortletUtils.handleError(LOG, e1);
		}
		
		try {
			// The level returned by the facade replaces the editor input, so later edits act on
			// the stored state.
			setEditorInput(CompetenceLevelFacade.updateCompetenceLevel(editorInput, ctx));
		} catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		} catch (PortalException e) {
			PortletUtils.handleError(LOG, e);
		}
	}
	
	public String changeMetaLevels() {
		// The META mode is stored in the session under CHILDORMETA before asking: the popup's
		// Leave navigates later.
		PortletUtils.getSessionMap().put("CHILDORMETA", CompetenceSubCompetenceLevel.SubCompetenceMode.META);
		return getConfirmationController().canLeave("ADD", getEditorInput());
	}
	
	/**
	 * Same as changeMetaLevels but records CHILD mode.
	 */
	public String changeChildLevels() {
		PortletUtils.getSessionMap().put("CHILDORMETA", CompetenceSubCompetenceLevel.SubCompetenceMode.CHILD);
		return getConfirmationController().canLeave("ADD", getEditorInput());
	}

	@Override
	protected void initFields(CompetenceLevel editorInput) {
		// Both controllers are recreated on every initFields call, which drops lists from any
		// earlier input.
		childLevelsController = new ChildLevelController("competenceleveleditor.childlevellist", ListController.SelectionType.MULTIPLE_ENHANCED);
		metaLevelsController = new ChildLevelController("competenceleveleditor.metalevellist", ListController.SelectionType.MULTIPLE_ENHANCED);
		
		setDescriptionForInternalUse(editorInput.getDescription());
		setTitle(editorInput.getTitle());
		
		// Must run after the controllers exist, because loadCompetenceLevels sets their input.
		loadModelEntities();
	}
	
	/**
	 * Retrieve all competence levels and level values.
	 */
	private void loadModelEntities() {

		ServiceContext ctx = null;
		try {
			ctx = PortletUtils.getServiceContext();
		} catch (PortalException e1) {
			PortletUtils.handleError(LOG, e1);
		} catch (SystemException e1) {
			PortletUtils.handleError(LOG, e1);
		}

		// A levelValueId of 0 counts as unset, and the first option is then selected; this needs
		// at least one attainable level value.
		try {

			// Level values come from the competence map of the current group
			// and are loaded only once
			if (levelValues.isEmpty()) {
				CompetenceMap map = CompetenceMapFacade.getCompetenceMapByGroupId(PortletUtils.getGroupId(), ctx);

				List<LevelValue> list = LevelValueFacade.getAttainableCompetenceLevelValues(map.getCompetenceMapId(), ctx);

				for (LevelValue value : list) {
					levelValues.add(new SelectItem(Long.toString(value.getLevelValueId()), value.getTitle()));
				}
			}

			// Select first level value if not currently set
			if (getEditorInput() != null && getEditorInput().getLevelValueId() != 0) 
				selectedLevelValueId = Long.toString(getEditorInput().getLevelValueId());
			else 
				selectedLevelValueId = (String) levelValues.get(0).getValue();

			loadCompetenceLevels();

		} catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		} catch (PortalException e) {
			PortletUtils.handleError(LOG, e);
		}
	}
	
	/**
	 * Fetches the child and meta levels by the id lists stored on the level, wraps each in a
	 * CompetenceRow and hands them to their controllers; any exception is reported.
	 */
	private void loadCompetenceLevels() {
		
		try {
			ServiceContext ctx = PortletUtils.getServiceContext();
			List<CompetenceLevel> childLevels = 
				CompetenceLevelFacade.getCompetenceLevelsByIds(getEditorInput().getChildLevelIds(), ctx);

			List<CompetenceRow> model = wrapLevels(childLevels);
			childLevelsController.setInput(model);
			
			List<CompetenceLevel> metaLevels = 
				CompetenceLevelFacade.getCompetenceLevelsByIds(getEditorInput().getMetaLevelIds(), ctx);
			
			model = wrapLevels(metaLevels);
			
			metaLevelsController.setInput(model);
			
		} catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		} catch (PortalException e) {
			PortletUtils.handleError(LOG, e);
		}
	}
	
	private List<CompetenceRow> wrapLevels(List<CompetenceLevel> competenceLevels) {
		List<CompetenceRow> model = new ArrayList<CompetenceRow>();
		for(CompetenceLevel level : competenceLevels) {
			model.add(new CompetenceRow(level));
		}
		return model;
	}
	
	/**
	 * Clears the tag so the popup opens empty; a null outcome redisplays the current view.
	 */
	public String createNewVersion() {
		popupVisible = true;
		newVersionTag = null;
		return null;
	}
	
	/**
	 * Hides the popup without changing the editor input.
	 */
	public String cancelVersion() {
		popupVisible = false;
		return null;
	}
	
	public boolean isPopupVisible() {
		return popupVisible;
	}
	
	/**
	 * Copies the new tag and the edited title and description onto the current level, then creates
	 * the new version from it. The popup closes only on success, so it stays open after an
	 * exception.
	 */
	public String okVersion() {
		
		try {
		
			CompetenceLevel currentLevel = getEditorInput();
			ServiceContext ctx = PortletUtils.getServiceContext();
			currentLevel.setVersionTag(newVersionTag);
			currentLevel.setTitle(getTitleForInternalUse());
			currentLevel.setDescription(getDescriptionForInternalUse());
			
			CompetenceLevel newLevel = CompetenceLevelFacade.addCompetenceLevelNewVersion(currentLevel, ctx);
			
			setEditorInput(newLevel);
			// The new version replaces the old one as the input that later navigation (history, level
			// lists) works on.
			NavigationDataHolder.getInstance().getLastRecordedNavigationData();
			// Stores the new level in the session under "editor.input".
			PortletUtils.setObjectToSession("editor.input", newLevel);
			// Rebuilds the controllers and level lists for the new level; the level values are
			// kept because their list is not empty.
			initFields(newLevel);
			
			popupVisible = false; // Close popup
			
		} catch (PortalException pe) {
			PortletUtils.handleError(LOG, pe);
		} catch (SystemException se) {
			PortletUtils.handleError(LOG, se);
		}
		
		return null;
	}
}
