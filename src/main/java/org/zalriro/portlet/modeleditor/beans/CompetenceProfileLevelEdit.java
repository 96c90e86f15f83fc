package org.zalriro.portlet.modeleditor.beans;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.business.facade.CompetenceLevelFacade;
import org.zalriro.business.facade.CompetenceMapFacade;
import org.zalriro.business.facade.CompetenceProfileLevelFacade;
import org.zalriro.business.facade.FacadeUtils;
import org.zalriro.business.facade.LevelValueFacade;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.CompetenceMap;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.LevelValue;
import org.zalriro.portlet.common.components.BaseEditorBean;
import org.zalriro.portlet.common.components.NavigationDataHolder;
import org.zalriro.portlet.common.components.PermissionsList;
import org.zalriro.portlet.common.components.RatingComponentController;
import org.zalriro.portlet.common.utils.Bundle;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.modeleditor.common.CompetenceRow;
import org.zalriro.portlet.modeleditor.common.ListController;
import org.zalriro.portlet.modeleditor.common.ModelEditorRatingComponentController;
import org.zalriro.portlet.modeleditor.controller.ChildLevelController;

/**
 * The class CompetenceProfileLevelEdit contains all backing the methods of the FacesView for the display of a single competence profile level.
 */

public class CompetenceProfileLevelEdit extends BaseEditorBean<CompetenceProfileLevel>{




	/** The controller for the list member part. */
	private ChildLevelController levelController;

	/**
	 * Built in initFields from levelValues and selectedLevel; doSave and okVersion both read its
	 * assigned level, so that must be non-null when either runs.
	 */
	private ModelEditorRatingComponentController ratingController;

		private static final Log LOG =
		LogFactoryUtil.getLog(CompetenceProfileLevelEdit.class);


	/**selected level*/
	private LevelValue selectedLevel;

	/** is the popup visible */
	private boolean popupVisible = false;

	/**
	 * Provides the permissions used when a new profile level is added.
	 * */
	private PermissionsList<CompetenceProfileLevel> pList = null;

	/**
	 * Provides the new version tag during the creation process.
	 * */
	private String newVersionTag = null;

	/**
	 * Provides the version tag of the current profile level.
	 * */
	private String versionTag = null;

	/**
	 * @return the newVersionTag
	 */
	public String getNewVersionTag()
	{
		return this.newVersionTag;
	}

	/**
	 * @param newVersionTag the newVersionTag to set
	 */
	public void setNewVersionTag(String newVersionTag)
	{
		this.newVersionTag = newVersionTag;
	}

	/**
	 * The levels to choose from.
	 */
	private List<LevelValue> levelValues  = new ArrayList<LevelValue>();

	/**
	 * @return the levelController
	 */
	public ChildLevelController getLevelController()
	{
		// levelController is only assigned in initFields, so checkEditorInput runs before the
		// field is read, as in getVersionTag.
		this.checkEditorInput();
		return this.levelController;
	}
	
	/**
	 * This saves a new set of levels that have been saved to the list.
	 * @param newCompetenceLevels competence level list
	 */
	private void saveCompetenceLevelsByProfile(List<Long> newCompetenceLevels){

		// Acts only when the editor input is a CompetenceProfileLevel, otherwise nothing is saved.
		// The whole input is updated, not just the level ids, so fields set on it before this call
		// are stored too. Errors are logged, not thrown, so the caller carries on.
		try {
			if (this.getEditorInput() instanceof CompetenceProfileLevel)
			{

				//Get the current competence profile level
				CompetenceProfileLevel input = this.getEditorInput();
				
				//Create concatenated list of levels
				input.setCompetenceLevelIds(FacadeUtils.encodeEntries(newCompetenceLevels));
	
				//Save competence profile
				CompetenceProfileLevelFacade.updateCompetenceProfileLevel(input, PortletUtils.getServiceContext());

			}
		}
		catch (PortalException pe)
			{
				PortletUtils.handleError(LOG, pe);
			}
			catch (SystemException se){
				PortletUtils.handleError(LOG, se);
			}
	
	}

	/**
	 * @return the versionTag
	 */
	public String getVersionTag()
	{
		this.checkEditorInput();
		return this.versionTag;
	}

	/**
	 * doSave implements the abstract method in BaseEditorBean
	 * This copies the edited information to the model object and adds
	 * or updates it through the facade.
	 */
	@Override
	protected void doSave(CompetenceProfileLevel editorInput) {

		// Title, description and level value are copied before branching, so both the add and the
		// update path store them.
		editorInput.setTitle(getTitleForInternalUse());

		editorInput.setDescription(getDescriptionForInternalUse());

		editorInput.setLevelValueId(ratingController.getAssignedLevel().getLevelValueId());

		//Work with new items.
		if (editorInput.isNew())
		{
			ServiceContext ctx = null;
			try
			{
				ctx = PortletUtils.getServiceContext();
			}
			catch (PortalException e)
			{
				PortletUtils.handleError(LOG, e);
			}
			catch (SystemException e)
			{
				PortletUtils.handleError(LOG, e);
			}

			// A new item takes its community and guest permissions from the list built in
			// initFields.
			ctx.setCommunityPermissions(this.pList.getCommunityPermissions());
			ctx.setGuestPermissions(this.pList.getGuestPermissions());

			try
			{
				// Ownership is set on the item before it is added.
				PortletUtils.setOwnership(editorInput, ctx);
			}
			catch (SystemException e)
			{
				PortletUtils.handleError(LOG, e);
			}

			// For a new item this is the first-version label set in initFields.
			editorInput.setVersionTag(this.versionTag);

			try
			{
				CompetenceProfileLevelFacade.addCompetenceProfileLevel(editorInput, ctx);
			}
			catch (SystemException e)
			{
				PortletUtils.handleError(LOG, e);
			}
			catch (PortalException e)
			{
				PortletUtils.handleError(LOG, e);
			}

			// From here on a further save takes the update branch instead of adding a second item.
			editorInput.setNew(false);

		}
		//If the profile is not new, we just update it.
		else{

			// The level ids are stored first; saveCompetenceLevelsByProfile already updates the
			// whole input, and the update below writes it once more.
			List<Long> idsToSave = this.levelController.getIds();
			this.saveCompetenceLevelsByProfile(idsToSave);
			
			ServiceContext ctx = null;
			try
			{
				ctx = PortletUtils.getServiceContext();
			}
			catch (PortalException e)
			{
				PortletUtils.handleError(LOG, e);
			}
			catch (SystemException e)
			{
				PortletUtils.handleError(LOG, e);
			}

			try
			{
				CompetenceProfileLevelFacade.updateCompetenceProfileLevel(editorInput, ctx);
			}
			catch (SystemException e)
			{
				PortletUtils.handleError(LOG, e);
			}
			catch (PortalException e)
			{
				PortletUtils.handleError(LOG, e);
			}
		}
	}

	/**
	 * Asks the confirmation controller whether the page may be left
	 * to change the levels of this profile level.
	 */
	public String changeLevels(){

		
		// The current input is handed over with the "ADD" action; the confirmation controller
		// decides the outcome.
		return this.getConfirmationController().canLeave("ADD", this.getEditorInput());

	}

	/**
	 * initFields implements the abstract method in BaseEditorBean
	 * This initialises any internal class parameters from the model object
	 * actually selects the values to pass to the page for display
	 */
	@Override
	protected void initFields(CompetenceProfileLevel editorInput) {
		
		// A fresh controller on every initFields call, so any earlier selection or unsaved row is
		// dropped.
		this.levelController = new ChildLevelController("profileleveleditor.levellist",
				ListController.SelectionType.MULTIPLE_ENHANCED);
		
	this.setDescriptionForInternalUse(editorInput.getDescription());
	this.setTitle(editorInput.getTitle());
	// Must run after levelController is created, since loadCompetenceLevels sets its input, and
	// before ratingController, which needs levelValues and selectedLevel.
	loadModelEntities();
	if(editorInput.isNew())
	{
		// A new profile level starts with the localised first-version label instead of a stored
		// tag.
		this.versionTag = Bundle.getLabel("CompetenceProfileLevelEdit.firstversion");
	}
	else
	{
		this.versionTag = editorInput.getVersionTag();
	}

	this.ratingController = new ModelEditorRatingComponentController(this.levelValues,this.selectedLevel,-1L,true,true);
	this.pList = new PermissionsList<CompetenceProfileLevel>(null,this.getEditorInput());
	}

	/*
	 * Load all objects that will influence the look of this screen.
	 */
	private void loadModelEntities() {
		try {
			ServiceContext ctx = PortletUtils.getServiceContext();

			// Level values are loaded once per bean; later initFields calls, such as the one in
			// okVersion, reuse the cached list.
			if (this.levelValues.isEmpty()) {
				CompetenceMap map = CompetenceMapFacade.getCompetenceMapByGroupId(PortletUtils.getGroupId(), ctx);

				this.levelValues = LevelValueFacade.getCompetenceProfileLevelValues(map.getCompetenceMapId(), ctx);
			}


			/** Use the stored level value, or the first available one if none is set */
			if (this.getEditorInput() !=null && this.getEditorInput().getLevelValueId() != 0) {
				try {
					this.selectedLevel = LevelValueFacade.getLevelValue(this.getEditorInput().getLevelValueId(),ctx);
				} catch (PortalException e) {
					PortletUtils.handleError(LOG, e);
				} catch (SystemException e) {
					PortletUtils.handleError(LOG, e);
				}
			}
			else
			{
				// Falls back to the first level value; this expects the map to define at least one
				// profile level value.
				this.selectedLevel = this.levelValues.get(0);
			}

			// Skipped when the context or map lookup throws, so the level list then keeps no
			// input.
			this.loadCompetenceLevels();

		} catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		} catch (PortalException e) {
			PortletUtils.handleError(LOG, e);
		}		
	}


	/*
	 * Selects the appropriate levels for display on the list
	 */
	private void loadCompetenceLevels(){

		try {
			ServiceContext ctx = PortletUtils.getServiceContext();

			// The stored id string is decoded by the facade into the matching competence levels.
			List<CompetenceLevel> allAddedCompetenceLevels = CompetenceLevelFacade.getCompetenceLevelsByIds(this.getEditorInput().getCompetenceLevelIds(),ctx);

			List<CompetenceRow> model  = new ArrayList<CompetenceRow>();

			for (CompetenceLevel level : allAddedCompetenceLevels)
			{
				model.add(new CompetenceRow(level));
			}

			this.levelController.setInput(model);

		} catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		} catch (PortalException e) {
			PortletUtils.handleError(LOG, e);
		}
	}

	/**
	 * Opens the new version popup with an empty version tag.
	 */
	public String createNewVersion(){

		// Cleared so the popup opens with an empty tag.
		this.popupVisible = true;
		this.newVersionTag = null;
		return null;
	}

	public RatingComponentController getRatingController()
	{
		return this.ratingController;
	}

	public PermissionsList<CompetenceProfileLevel> getPermissionsList()
	{
		return this.pList;
	}

	/**
	 * This is called upon cancelling out of the new version popup.
	 */
	public String cancelVersion()
	{
		this.popupVisible = false;
		return null;
	}

	/**
	 * @return the popupVisible
	 */
	public boolean isPopupVisible()
	{
		return this.popupVisible;
	}

	/**
	 * This is called upon clicking okay in the New Version popup.
	 * Hence the creation of a new version and changing the GUI to display
	 * the new version.
	 */
	public String okVersion(){

		try
		{
			
			//Set other details
			CompetenceProfileLevel currentLevel = this.getEditorInput();
			
			
			// The current input is changed before the copy is made, so these edits carry into the
			// new version.
			currentLevel.setVersionTag(this.newVersionTag);
			currentLevel.setTitle(this.getTitleForInternalUse());
			currentLevel.setDescription(this.getDescriptionForInternalUse());
			currentLevel.setLevelValueId(this.ratingController.getAssignedLevel().getLevelValueId());
			
			CompetenceProfileLevel newLevel =
				CompetenceProfileLevelFacade.addCompetenceProfileLevelNewVersion(currentLevel, PortletUtils.getServiceContext());

			// The editor switches to the returned version and rebuilds its fields from it.
			setEditorInput(newLevel);
			// The new version replaces the old one as the input that later navigation (history, level
			// lists) works on.
			NavigationDataHolder.getInstance().getLastRecordedNavigationData();
			PortletUtils.setObjectToSession("editor.input", newLevel);
			initFields(newLevel);
			this.popupVisible = false;
			// Overrides the tag initFields read, so the page shows the tag just entered.
			this.versionTag = this.newVersionTag;
			newLevel.setNew(false);
		}
		catch (PortalException pe)
		{
			PortletUtils.handleError(LOG, pe);
		}
		catch (SystemException se)
		{
			PortletUtils.handleError(LOG, se);
		}
		// Always null, so the page stays in place after success and after an error.
		return null;
	}

}
