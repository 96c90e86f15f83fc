package org.zalriro.portlet.modeleditor.beans;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;

import org.zalriro.business.facade.CompetenceLevelFacade;
import org.zalriro.business.facade.CompetenceProfileLevelFacade;
import org.zalriro.business.facade.FacadeUtils;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.portlet.common.components.BaseEditorBean;
import org.zalriro.portlet.common.components.NavigationData;
import org.zalriro.portlet.common.components.NavigationDataHolder;
import org.zalriro.portlet.common.utils.Bundle;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.modeleditor.common.CompetenceRow;
import org.zalriro.portlet.modeleditor.common.ListController;
import org.zalriro.portlet.modeleditor.controller.ChildLevelController;

/**
 * Backing bean for editing the competence levels of one profile level. Its input comes from the
 * session key "editor.input", and it loads again only when needsInit is set or that input changes.
 */
public class CompetenceProfileSubCompetenceLevel {

		private boolean disabled;
		
    private static final Log LOG =
        LogFactoryUtil.getLog(CompetenceProfileSubCompetenceLevel.class);

		
		/** the currently selected value */
    private CompetenceRow selectedValue;

		/**
		 * Set only in initFields, from the session map.
		 */
		private CompetenceProfileLevel editorInput;

    /** The controller for the list of competence levels selected
       for this competence profile level */
    private ChildLevelController listController;
    
    /**
     * Initialisation only needs to be done when the internal object has changed.
     * This is controlled by this boolean.
     */
    private boolean needsInit = true;


    private List<CompetenceRow> wrapLevels(List<CompetenceLevel> levels) {

        List<CompetenceRow> items = new ArrayList<CompetenceRow>();

        for (CompetenceLevel level : levels) {
            items.add(new CompetenceRow(level));
        }

        return items;
    }

    
    /** Constructor */
    public CompetenceProfileSubCompetenceLevel() {
    	// Loads once at construction; getListController and getSelectedRow call initFields again,
    	// which does work only while needsInit is true or the session holds another input.
    	initFields();

    }

    public ChildLevelController getListController() {
    	initFields();
        return listController;
    }


    /*
     * Passes the editor input back and returns the view id of the previous page.
     */
    private String getViewId(){

    	// The previous page's editor input is passed back so that page shows the same object on
    	// return.
    	NavigationData data = NavigationDataHolder.getInstance().getPreviousNavigationData();			    	
    	BaseEditorBean.passEditorInput(data.getEditorInput());
    	
    	return data.getViewId();
    }
    
    
    /** This method saves the associated competence levels of this profile */
    public String save() {

        try {
            
           // The ids of every row in the list are encoded into the one string stored on the
           // profile level.
           editorInput.setCompetenceLevelIds(FacadeUtils.encodeEntries(this.listController.getIds()));
            
           CompetenceProfileLevelFacade.updateCompetenceProfileLevel(editorInput, PortletUtils.getServiceContext());

        } catch (PortalException pe) {
            PortletUtils.handleError(LOG, pe);
        } catch (SystemException se) {
            PortletUtils.handleError(LOG, se);

        }

        // Set even when the update failed, so the next visit loads again from the session.
        this.needsInit = true;
    	return this.getViewId();
    }
    
    /** This method cancels without action the associated competence */
    public String cancel() {
    	     
        this.needsInit = true;
    	return this.getViewId();
    }


    /** This method cancels without action the associated competence */
    public String cancelSave() {
    	     
        // Returns to the list without touching it.
        return "BACK";
    }
    
    /** Adds the chosen level to the list, or sets it on the selected row */
    public String addSave() {
        
        // Add mode appends a new row; otherwise the chosen level replaces the one in the selected
        // row.
        if (this.listController.isAddPressed()) {

            if (this.listController.getSelectedCompetenceLevel() == null) {

                // The level field is marked invalid so the error shows on it; returning null keeps
                // the user on the page.
                String id = (PortletUtils.getPortletId() + ":form:level");
                UIInput input = (UIInput) FacesContext.getCurrentInstance().getViewRoot().findComponent(id);
                
               PortletUtils.addErrorMessageToContext("error.toolessselected",new Object[]{Bundle.getLabel("competencelevels")});
               input.setValid(false);
                return null;

            } else {

                CompetenceRow row = new CompetenceRow(this.listController.getSelectedCompetenceLevel());
                // The row is added only to the in-memory list; it is stored when save runs.
                this.listController.getRowItems().add(row);

            }

        } else {

            // Expects exactly one selected row and a chosen level; otherwise the message is shown
            // and the user stays on the picker.
            if (this.getSelectedRow() == null || this.listController.getSelectedCompetenceLevel() == null) {
               PortletUtils.addErrorMessageToContext("error.selectonerow");
                return null;
            }
            this.getSelectedRow().setLevel(this.listController.getSelectedCompetenceLevel());

        }

        return "BACK";
    }

    
    /**
     * @return the disabled
     */
    public boolean isDisabled()
    {
        return this.disabled;
    }

    /**
     * @return the selectedValue
     */
    public CompetenceRow getSelectedRow()
    {
        initFields();
        
        // Exactly one selected row counts as a selection; none or several give null.
        if (this.listController.getSelection().size() == 1) {
            this.selectedValue = this.listController.getSelection().get(0);
        } else {
            this.selectedValue = null;
        }

        return this.selectedValue;

    }


    /**
     * init the fields
     */
    private void initFields() {
    	//We assume here, that we only need to initialise the data is the actual object changes -
    	//those changes are controlled by the needsInit boolean and the input in the session.
    	if(this.needsInit || !PortletUtils.getSessionMap().get("editor.input").equals(this.editorInput))
    	{
    		//Set that we no longer need any init.
    		this.needsInit = false;
    		
            /** init controller */
            this.listController = new ChildLevelController("CompetenceProfileSubCompetenceLevel_controller",
                    ListController.SelectionType.MULTIPLE);
            
            //Get the editor input internal which passed from the parent editBean as it does not pass 
            //automatically between pages for all classes.
            this.editorInput = (CompetenceProfileLevel) PortletUtils.getSessionMap().get("editor.input");

            // needsInit is already false here, so a failed load is not retried until save or
            // cancel sets it again.
            try {
            	ServiceContext ctx = PortletUtils.getServiceContext();
    
        		List<CompetenceLevel> levels = CompetenceLevelFacade.getCompetenceLevelsByIds(this.editorInput.getCompetenceLevelIds(),ctx);
        	    this.listController.setInput(wrapLevels(levels));

            } catch (SystemException se) {
                PortletUtils.handleError(LOG, se);
            } catch (PortalException pe) {
                PortletUtils.handleError(LOG, pe);
            }
    	}
    	
    }

}
