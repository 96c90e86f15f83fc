/*
 * Edits a competence map's title and description and the number of competence levels and profile
 * levels it holds. initFields reads the current level counts from LevelValueFacade into the
 * orgNumber fields, copies them into the editable counts, and builds one list controller per level
 * kind plus a permissions list. doSave writes the title and description and calls addCompetenceMap
 * when both original counts are zero. It then stores the map, resizes both level value sets to the
 * edited counts and reloads the lists. The ServiceContext field is shared by the constructor,
 * initFields and the level loaders, and doSave fetches it again; validateRange keeps required
 * count inputs between 1 and 20.
 */
package org.zalriro.portlet.modeleditor.beans;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;

import org.zalriro.business.facade.CompetenceMapFacade;
import org.zalriro.business.facade.LevelValueFacade;
import org.zalriro.generated.model.CompetenceMap;
import org.zalriro.generated.model.LevelValue;
import org.zalriro.portlet.common.components.ActionsMenuListController;
import org.zalriro.portlet.common.components.ActionsMenuRowItem;
import org.zalriro.portlet.common.components.BaseEditorBean;
import org.zalriro.portlet.common.components.NavigationDataHolder;
import org.zalriro.portlet.common.components.PermissionsList;
import org.zalriro.portlet.common.utils.Bundle;
import org.zalriro.portlet.common.utils.PortletUtils;

public class CompetenceMapEdit extends BaseEditorBean<CompetenceMap> {
	private static final Log LOG = LogFactoryUtil.getLog(CompetenceMapEdit.class);
	
	/**
	 * These counts are bound to the form, and doSave narrows them to int before passing them to
	 * the facade.
	 */
	private long numberProfileLevels; 
	private long numberCompetenceLevels;
	/**
	 * These hold the counts as loaded or as last saved. When both are zero, doSave takes the
	 * addCompetenceMap path.
	 */
	private long orgNumberProfileLevels; 
	private long orgNumberCompetenceLevels;
	
	private ActionsMenuListController<ActionsMenuRowItem<LevelValue>> competenceController;
	private ActionsMenuListController<ActionsMenuRowItem<LevelValue>> profileController;

	private static final long MAX_NUMBER_OF_LEVELS = 20;
	private static final long MIN_NUMBER_OF_LEVELS = 1;
	private PermissionsList<CompetenceMap> pList = null;
	
	/**
	 * Set in the constructor and reused by initFields and the level loaders; it stays null if
	 * getServiceContext fails there, and doSave replaces it.
	 */
	private ServiceContext ctx = null;
	
	public CompetenceMapEdit() {
		try 
		{
			ctx = PortletUtils.getServiceContext();
		}
		catch (PortalException e) {
			PortletUtils.handleError(LOG, e);
		}
		catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		}
	}
	
	/**
	 * Validator for the level count inputs; the value must be a non-null Long, or the cast and
	 * unboxing throw. Only inputs marked required are checked: 0 or 21 fails, while 1 and 20 pass.
	 * A failure adds an error message, built from the error.notinrange label with 1 and 20, under
	 * the component's client id and marks the input invalid instead of throwing.
	 */
	public void validateRange(FacesContext context, UIComponent validate, Object value) 
	{
		long valueLong = (Long)value;
		UIInput input = (UIInput) validate;
		
		if(input.isRequired()) {
			if (valueLong < MIN_NUMBER_OF_LEVELS || valueLong > MAX_NUMBER_OF_LEVELS) { 	
				FacesMessage message = new FacesMessage(); 
				message.setSeverity(FacesMessage.SEVERITY_ERROR); 
				String summary = MessageFormat.format(Bundle.getLabel("error.notinrange"), new Object[] {
					 	MIN_NUMBER_OF_LEVELS, MAX_NUMBER_OF_LEVELS });
				message.setSummary(summary); 
				context.addMessage(validate.getClientId(context), message);
				input.setValid(false);
			} 	
		}
	} 
	
	public long getOrgNumberProfileLevels() 
	{
		checkEditorInput();
		return orgNumberProfileLevels;
	}


	public void setOrgNumberProfileLevels(long orgNumberProfileLevels) 
	{
		this.orgNumberProfileLevels = orgNumberProfileLevels;
	}


	public long getOrgNumberCompetenceLevels() 
	{
		checkEditorInput();
		return orgNumberCompetenceLevels;
	}


	public void setOrgNumberCompetenceLevels(long orgNumberCompetenceLevels) 
	{
		this.orgNumberCompetenceLevels = orgNumberCompetenceLevels;
	}

	public long getNumberProfileLevels() 
	{
		checkEditorInput();
		return numberProfileLevels;
	}


	public void setNumberProfileLevels(long numberProfileLevels) 
	{
		this.numberProfileLevels = numberProfileLevels;
	}


	public long getNumberCompetenceLevels() 
	{
		checkEditorInput();
		return numberCompetenceLevels;
	}

	public void setNumberCompetenceLevels(long numberCompetenceLevels) 
	{
		this.numberCompetenceLevels = numberCompetenceLevels;
	}

	@Override
	protected void doSave(CompetenceMap editorInput) 
	{	
		// Copied before either path, so both addCompetenceMap and updateCompetenceMap get the
		// edited title and description.
		editorInput.setTitle(this.getTitleForInternalUse());
	    editorInput.setDescription(this.getDescriptionForInternalUse());
		
	    try 
	    {
			// If this fails, ctx keeps the context obtained in the constructor.
			ctx = PortletUtils.getServiceContext();
		}
	    catch (PortalException e) {
			PortletUtils.handleError(LOG, e);
		}
	    catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		}
	    
	    // Example: a map loaded with 0 competence and 0 profile levels and saved with 5 and 3 is
	    // added here with 5 and 3. The counts are recorded below, so the next save skips this
	    // block.
	    if ((orgNumberCompetenceLevels == 0) && (orgNumberProfileLevels == 0)) 
	    {
    		// Permissions from the permissions list are placed on ctx before setOwnership and
    		// addCompetenceMap, which both receive that same ctx.
    		ctx.setCommunityPermissions(pList.getCommunityPermissions());
    		ctx.setGuestPermissions(pList.getGuestPermissions());
	    	
	    	try 
	    	{
				PortletUtils.setOwnership(editorInput, ctx);
			} catch (SystemException e) {
				PortletUtils.handleError(LOG, e);
			}
	    	try {
				CompetenceMapFacade.addCompetenceMap(editorInput, (int)this.getNumberCompetenceLevels(), (int)this.getNumberProfileLevels(), ctx);
				
			} catch (SystemException e) {
				PortletUtils.handleError(LOG, e);
			} catch (PortalException e) {
				PortletUtils.handleError(LOG, e);
			}
	    	
	    	editorInput.setNew(false);
	    }
	    
	    // Recorded before the update calls, so these fields hold the edited counts even if those
	    // calls fail.
	    orgNumberCompetenceLevels = this.getNumberCompetenceLevels();
	    orgNumberProfileLevels = this.getNumberProfileLevels();
	    
	    // This also runs after the add path: the map itself is stored first, then the competence
	    // level values and then the profile level values are set to the edited counts.
	    try {
			CompetenceMapFacade.updateCompetenceMap(editorInput, ctx);
			CompetenceMapFacade.updateCompetenceLevelValues(editorInput, (int) this.getNumberCompetenceLevels(), ctx);
			CompetenceMapFacade.updateCompetenceProfileLevelValues(editorInput, (int) this.getNumberProfileLevels(), ctx);
		} catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		} catch (PortalException e) {
			PortletUtils.handleError(LOG, e);
		}
	    
	    // Reloads both lists so they show the level values as they stand after the update.
	    refreshLevels();
		
	}

	@Override
	protected void initFields(CompetenceMap editorInput) 
	{
		try {
			// If the count query fails, the orgNumber fields keep their prior values, which are 0
			// on a fresh bean.
			long mapId = editorInput.getPrimaryKey();
			this.orgNumberProfileLevels = LevelValueFacade.getCompetenceProfileLevelValuesCount(mapId, ctx);
			this.orgNumberCompetenceLevels = LevelValueFacade.getRequiredCompetenceLevelValuesCount(mapId, ctx);
		} catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		}
		// The editable counts start equal to the stored ones, so saving without changes passes the
		// same counts back.
		this.setNumberCompetenceLevels(orgNumberCompetenceLevels);
		this.setNumberProfileLevels(orgNumberProfileLevels);
		this.setDescriptionForInternalUse(editorInput.getDescription());
		this.setTitle(editorInput.getTitle());
		
		competenceController = new ActionsMenuListController<ActionsMenuRowItem<LevelValue>>();
		profileController = new ActionsMenuListController<ActionsMenuRowItem<LevelValue>>();
		
		competenceController.setConfirmationDialogController(getConfirmationController());
		profileController.setConfirmationDialogController(getConfirmationController());
		
		// This must follow the controller creation above, because refreshLevels sets the input on
		// both controllers.
		this.refreshLevels();
		pList = new PermissionsList<CompetenceMap>(null, this.getEditorInput());
	}
	
	private void refreshLevels() {
		profileController.setInput(getProfileValues());
		competenceController.setInput(getCompetenceValues());
	}
	
	/**
	 * Returns an empty list when there is no editor input or the facade call fails, so
	 * refreshLevels never hands null to a controller.
	 */
	private List<ActionsMenuRowItem<LevelValue>> getCompetenceValues() {
		if(this.getEditorInput() != null) {
			try {
				return createValueItems(LevelValueFacade.getAttainableCompetenceLevelValues(this.getEditorInput().getCompetenceMapId(), ctx));
			}
			catch (SystemException e) {
				PortletUtils.handleError(LOG, e);
			} catch (PortalException e) {
				PortletUtils.handleError(LOG, e);
			}
		}
		return new ArrayList<ActionsMenuRowItem<LevelValue>>(0);
	}
	
	private List<ActionsMenuRowItem<LevelValue>> getProfileValues() {
		if(this.getEditorInput() != null) {
			try {
				return createValueItems(LevelValueFacade.getCompetenceProfileLevelValues(this.getEditorInput().getCompetenceMapId(), ctx));
			}
			catch (SystemException e) {
				PortletUtils.handleError(LOG, e);
			} catch (PortalException e) {
				PortletUtils.handleError(LOG, e);
			}
		}
		return new ArrayList<ActionsMenuRowItem<LevelValue>>(0);
	}
	
	/**
	 * Keeps the facade's order and keys each row by the level value's primary key.
	 */
	private List<ActionsMenuRowItem<LevelValue>> createValueItems(List<LevelValue> levels) {
		List<ActionsMenuRowItem<LevelValue>> result = new ArrayList<ActionsMenuRowItem<LevelValue>>(levels.size());
		for(LevelValue value : levels) {
			result.add(new ActionsMenuRowItem<LevelValue>(value, value.getPrimaryKey()));
		}
		return result;
	}
	
	public ActionsMenuListController<ActionsMenuRowItem<LevelValue>> getCompetenceController() {
		checkEditorInput();
		return competenceController;
	}
	
	public ActionsMenuListController<ActionsMenuRowItem<LevelValue>> getProfileController() {
		checkEditorInput();
		return profileController;
	}
	
	public String getWindowStateNormalUrl() {
		return NavigationDataHolder.getInstance().getNormalWindowStateURL();
	}
	
	public PermissionsList<CompetenceMap> getPermissionsList()
	{
		return pList;
	}
}
