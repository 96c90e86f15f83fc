/*
 * Backs the competence editor. initFields copies the given Competence's title, description, type
 * and test id into bean fields and loads its level list; the page edits these fields, and doSave
 * writes them back and either adds or updates the competence. The fine-grained type is held as
 * CompetenceTypeEnum but stored by constant name. The assessment test is held as a long id that is
 * exchanged with the page as a string. The level controller and the permissions list are rebuilt
 * on each initFields call, and the add branch of doSave uses both.
 */
package org.zalriro.portlet.modeleditor.beans;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import org.zalriro.business.facade.AssessmentTestFacade;
import org.zalriro.business.facade.CompetenceFacade;
import org.zalriro.business.facade.CompetenceLevelFacade;
import org.zalriro.generated.model.AssessmentTest;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.portlet.common.components.ActionsMenuListController;
import org.zalriro.portlet.common.components.ActionsMenuRowItem;
import org.zalriro.portlet.common.components.BaseEditorBean;
import org.zalriro.portlet.common.components.PermissionsList;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.common.utils.TENCActionKey;
import org.zalriro.portlet.model.CompetenceTypeEnum;

/**
 * Backing bean used in the competenceedit page.
 * 
 */
public class CompetenceEdit extends BaseEditorBean<Competence> {
	/** Fine grained type of competence. */
	private CompetenceTypeEnum type;

	private static final Log LOG = LogFactoryUtil.getLog(CompetenceEdit.class);
	
	/**
	 * Built in initFields for the current input; its community and guest permissions are applied
	 * only when a new competence is saved.
	 */
	private PermissionsList<Competence> pList = null;

	public CompetenceEdit() {
	}
	
	/** Contains instance of {@link ActionsMenuListController}. */
	private ActionsMenuListController<ActionsMenuRowItem<CompetenceLevel>> controller;

	public ActionsMenuListController<ActionsMenuRowItem<CompetenceLevel>> getController() {
		checkEditorInput();
		return controller;
	}
	
	/**
	 * Built and return a List of items Controller will manage
	 * (competence levels).
	 * 
	 * @return A List of items Controller will manage
	 *         (competence levels).
	 */
	private List<ActionsMenuRowItem<CompetenceLevel>> loadLevelList() {
		
		// Wraps each requirable level in a row item keyed by its primary key; on SystemException
		// or PortalException the error is reported and null is returned instead of a list.
		try {
			ServiceContext ctx = PortletUtils.getServiceContext();
			List<CompetenceLevel> levelList = CompetenceLevelFacade.getRequirableCompetenceLevelsByCompetenceId(getEditorInput().getCompetenceId(), ctx);

			List<ActionsMenuRowItem<CompetenceLevel>> listItems = new ArrayList<ActionsMenuRowItem<CompetenceLevel>>(levelList.size());

			for (CompetenceLevel cl : levelList) {
				listItems.add(new ActionsMenuRowItem<CompetenceLevel>(cl, cl.getPrimaryKey()));
			}

			return listItems;

		} catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		} catch (PortalException e) {
			PortletUtils.handleError(LOG, e);
		}

		return null;
	}

	
	/**
	 * Falls back to SELECT_ONE when no type has been set, so the page always gets a value.
	 */
	public CompetenceTypeEnum getType(){
		checkEditorInput();
		if (type == null)
			type = CompetenceTypeEnum.SELECT_ONE;
		return type;
	}
	
	/**
	 * Setter for type.
	 * @param type The new value of fine grained competence type.
	 */
	public void setType(CompetenceTypeEnum type){
		// The dirty flag is only ever raised here, never cleared. Labels are compared, so picking
		// the current type again leaves it unchanged.
		if (!isDirty())
			setDirty(!this.type.toString().equals(type.toString()));
		this.type = type;
	}

	/**
	 * Each item's value is the enum constant itself and its label is the bundle text; SELECT_ONE
	 * is included first as the placeholder choice.
	 */
	public List<SelectItem> getTypes() {
		List<SelectItem> items = new ArrayList<SelectItem>();
		for (CompetenceTypeEnum value : CompetenceTypeEnum.values()) {
			items.add(new SelectItem(value, value.toString()));
		}
		return items;
	}
	
	public void validateType(FacesContext context,
			UIComponent component, Object value) {
		
		UIInput typeListBox = (UIInput) component;
		// For a required list box, SELECT_ONE counts as no choice: an error message is attached to
		// the ":form:typeListbox" client id and the component is marked invalid, so JSF skips the
		// model update.
		if (typeListBox.isRequired() && CompetenceTypeEnum.SELECT_ONE.equals(value)) {
			PortletUtils.addErrorMessageToContext(":form:typeListbox", "competenceedit.error.notypeset");
			typeListBox.setValid(false);
		}
		
	}
	
	/**
	 * Override method contained in parent class. Sets the title of the {@link Competence} for storage.
	 */
	@Override
	protected void doSave(Competence editorInput) {

		// Copy
		getEditorInput().setTitle(getTitleForInternalUse());
		getEditorInput().setDescription(getDescriptionForInternalUse());
		// Stores name(), for example "KNOWLEDGE", rather than the label, so that initFields can
		// rebuild the constant with valueOf.
		getEditorInput().setType(type.name());
		editorInput.setTestId(selectedTestId);

		ServiceContext ctx = null;
		try {
			ctx = PortletUtils.getServiceContext();
		} catch (PortalException e1) {
			PortletUtils.handleError(LOG, e1);
		} catch (SystemException e1) {
			PortletUtils.handleError(LOG, e1);
		}

		if (getEditorInput().isNew()) {
			
			// Permissions go on the context before setOwnership and addCompetence, so the add call
			// receives them.
			ctx.setCommunityPermissions(pList.getCommunityPermissions());
			ctx.setGuestPermissions(pList.getGuestPermissions());			
			// Create competence and return ID to allow levels to be created
			Competence competence = getEditorInput();
			
			try {
				PortletUtils.setOwnership(competence, ctx);
			} catch (SystemException e) {
				PortletUtils.handleError(LOG, e);
			}
			
			try {
				competence = CompetenceFacade.addCompetence(competence, ctx);
			} catch (SystemException e) {
				PortletUtils.handleError(LOG, e);
			} catch (PortalException e) {
				PortletUtils.handleError(LOG, e);
			}

			// Clearing the new flag makes the next save take the update branch.
			getEditorInput().setNew(false);

			// Now competence = added is created > we can refresh level list:
			controller.setInput(loadLevelList());

		} else {

			try {
				CompetenceFacade.updateCompetence(getEditorInput(), ctx);
			} catch (SystemException e) {
				PortletUtils.handleError(LOG, e);
			} catch (PortalException e) {
				PortletUtils.handleError(LOG, e);
			}
		}
	}

	@Override
	protected void initFields(Competence editorInput) {

		// Create controller and populate with level list
		controller = new ActionsMenuListController<ActionsMenuRowItem<CompetenceLevel>>();
		controller.setConfirmationDialogController(this.getConfirmationController());

		if (getEditorInput() != null) {
			setTitle(getEditorInput().getTitle());
			setDescriptionForInternalUse(getEditorInput().getDescription());
			controller.setInput(loadLevelList());
			// A null or empty stored type becomes SELECT_ONE; any other value goes through
			// valueOf, which throws IllegalArgumentException for a name that is not a constant.
			if (getEditorInput().getType() != null && !getEditorInput().getType().isEmpty()) 
				type = CompetenceTypeEnum.valueOf(getEditorInput().getType());
			else
				type = CompetenceTypeEnum.SELECT_ONE;
			selectedTestId = editorInput.getTestId();
		}

		// Built even when there is no input, with null as its first argument.
		pList = new PermissionsList<Competence>(null, getEditorInput());
	}
	
	public PermissionsList<Competence> getPermissionsList(){
		return pList;
	}

	public boolean isAddCompetenceAllowed() {
		return checkPortletPermission(TENCActionKey.ADD_COMPETENCE);
	}

	/**
	 * @return Select items for all assessment tests, keyed by test id.
	 */
	public List<SelectItem> getAllTests() {
		
		List<SelectItem> result = new ArrayList<SelectItem>();
		
		try {
			
			// Each item's value is the id as a string, for example 42 becomes "42", the same
			// format getSelectedTest returns, so the page can match the current choice.
			List<AssessmentTest> tests = AssessmentTestFacade.getAssessmentTests(PortletUtils.getServiceContext());
			
			for (AssessmentTest test : tests)
				result.add(new SelectItem(Long.toString(test.getAssessmentTestId()), test.getTitle()));
			
		} catch (SystemException e) {
			PortletUtils.handleError(LOG, e);
		} catch (PortalException e) {
			PortletUtils.handleError(LOG, e);
		}
		
		return result;
	}

	/**
	 * Stays 0 until initFields or setSelectedTest assigns it, and is then shown as "0".
	 */
	private long selectedTestId; 

	public String getSelectedTest() {
		return Long.toString(selectedTestId);
	}

	public void setSelectedTest(String id) {
		// Long.valueOf throws NumberFormatException for a null or non-numeric id.
		selectedTestId = Long.valueOf(id);
	}
}
