package org.zalriro.portlet.modeleditor.beans;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

import org.zalriro.business.facade.CompetenceProfileFacade;
import org.zalriro.generated.model.CompetenceMap;
import org.zalriro.generated.model.CompetenceProfile;
import org.zalriro.portlet.common.components.ActionsMenuListController;
import org.zalriro.portlet.common.components.ActionsMenuRowItem;
import org.zalriro.portlet.common.components.BaseEditorBean;
import org.zalriro.portlet.common.utils.Bundle;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.common.utils.TENCActionKey;

/**
 * The class CompetenceProfileList contains all backing methods for the FacesView for the display of the competences profile list.
 */

public class CompetenceProfileList extends BaseEditorBean<CompetenceMap>{



	/** The controller for the list member part. */
	private ActionsMenuListController<ActionsMenuRowItem<CompetenceProfile>> controller;

	/**
	 * Log for errors from loading and creating competence profiles.
	 */
	private static final Log LOG =
	LogFactoryUtil.getLog(CompetenceProfileList.class);
	
	/**
	 * @return the controller
	 */
	public ActionsMenuListController<ActionsMenuRowItem<CompetenceProfile>> getController()
	{
		// controller is only assigned in initFields, so checkEditorInput runs before the field is
		// read.
		this.checkEditorInput();
		
		return this.controller;
	}

	/**
	 * Creates a new competence profile and asks the confirmation controller
	 * whether the page may be left to edit it.
	 * @return the navigation outcome, or null on error
	 */
	public String addCompetenceProfile()
	{
		
		try
		{
			// The profile is only created here, not stored; the confirmation controller receives
			// it with the "ADD" action.
			CompetenceProfile profile = CompetenceProfileFacade.createCompetenceProfile();
			
			return this.getConfirmationController().canLeave("ADD", profile);
		}
		catch (SystemException e)
		{
			PortletUtils.handleError(LOG, e);

		}
		// Reached only when creation failed; null keeps the user on the list.
		return null;
		
	}


	/**
	 * This is checked to see if a user has the permissions to add 	a new	competence profile.
	 *
	 */
	public boolean isAddCompetenceProfileAllowed(){

		return checkPortletPermission(TENCActionKey.ADD_COMPETENCEPROFILE);

	}

	/**
	 * Deleting is not implemented; this only shows an info message.
	 * @return null
	 */
	public String deleteCompetenceProfile()
	{
		FacesMessage message = new FacesMessage();
		message.setSeverity(FacesMessage.SEVERITY_INFO);
		message.setSummary(Bundle.getLabel("general.msg.deletenotimplemented"));
		// A null client id makes this a global message, not one bound to a field.
		FacesContext.getCurrentInstance().addMessage(null, message);
		return null;
	}
	
	/**
	 * doSave implements the abstract method in BaseEditorBean
	 */
	@Override
	protected void doSave(CompetenceMap editorInput) {
		//Do nothing - there is not save operation as such for this list page.
	}

	/**
	 * initFields implements the abstract method in BaseEditorBean
	 * This intialises any internal class parameters from the model object
	 * actually selects the values to pass to the page for display
	 */
	@Override
	protected void initFields(CompetenceMap editorInput) {
		// Rebuilt on every initFields call, so the list reflects the current map.
		this.controller = new ActionsMenuListController<ActionsMenuRowItem<CompetenceProfile>>();
		this.controller.setInput(this.refreshList(editorInput));
		this.controller.setConfirmationDialogController(this.getConfirmationController());
	}


	private List<ActionsMenuRowItem<CompetenceProfile>> refreshList(CompetenceMap map) {

		List<ActionsMenuRowItem<CompetenceProfile>> result = null;

		try {
			ServiceContext ctx = PortletUtils.getServiceContext();
			List<CompetenceProfile> competenceProfileList = CompetenceProfileFacade.getCompetenceProfilesByCompetenceMapId(map.getCompetenceMapId(), ctx);

			// Sized to the profile count; each row is keyed by the profile's primary key.
			result = new ArrayList<ActionsMenuRowItem<CompetenceProfile>>(competenceProfileList.size());
			for(CompetenceProfile cp : competenceProfileList){
				result.add(new ActionsMenuRowItem<CompetenceProfile>(cp,cp.getPrimaryKey()));
			}

		} catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		} catch (PortalException e) {
			PortletUtils.handleError(LOG, e);
		}	

		// Null when loading failed, since result is only assigned after the lookup succeeds.
		return result;
	}
}
