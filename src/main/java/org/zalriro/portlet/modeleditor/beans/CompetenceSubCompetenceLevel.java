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
import org.zalriro.business.facade.FacadeUtils;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.portlet.common.components.BaseEditorBean;
import org.zalriro.portlet.common.components.NavigationData;
import org.zalriro.portlet.common.components.NavigationDataHolder;
import org.zalriro.portlet.common.utils.Bundle;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.modeleditor.common.CompetenceRow;
import org.zalriro.portlet.modeleditor.common.ListController;
import org.zalriro.portlet.modeleditor.controller.ChildLevelController;

/**
 * Backing bean for editing either the meta or the child levels of a competence level. The level
 * comes from the session key "editor.input" and the mode from CHILD_OR_META_MODE.
 */
public class CompetenceSubCompetenceLevel {

	private boolean disabled;
	
    private static final Log LOG =
        LogFactoryUtil.getLog(CompetenceSubCompetenceLevel.class);

	
	/** the currently selected value */
    private CompetenceRow selectedValue;

	/**
	 * Read again from the session on every initFields call, even when nothing is reloaded.
	 */
	private CompetenceLevel editorInput;

   
    /** The controller for a list of selected values of competenceLevel,
       to select from the list of all competenceLevel in CompetenceMap*/
    private final ChildLevelController listController = new ChildLevelController("CompetenceSubCompetenceLevel_controller",
            ListController.SelectionType.MULTIPLE);
    
    /**
     * Initialisation only needs to be done when the internal object has changed.
     * This is controlled by this boolean.
     */
    private boolean needsInit = true;

    
    /**Session key under which the meta or child mode is passed*/
    public static final String CHILD_OR_META_MODE = "CHILDORMETA";
    
    /** Mode that this page runs in - meta or child*/
    public enum SubCompetenceMode {META, CHILD}

    /**
     * Null until the first initFields; the session must hold a SubCompetenceMode, since switching
     * on null throws NullPointerException.
     */
    private SubCompetenceMode mode;

    
    private void initFields() {
    	//We assume here, that we only need to initialise the data is the actual object changes -
    	//those changes are controlled by the needsInit boolean.

        //Get the editor input internal which passed from the parent editBean as it does not pass
        //automatically between pages for all classes.
        CompetenceLevel previousInput = this.editorInput;
        this.editorInput = (CompetenceLevel) PortletUtils.getSessionMap().get("editor.input");

        //Does differ depending on whether the page is currently displaying meta level
        //or child level competence levels.
        SubCompetenceMode tempmode = (SubCompetenceMode) PortletUtils.getSessionMap().get(CHILD_OR_META_MODE);

        //Only refresh the data if the mode or the level has changed or it is a rerun for some other reason.
        if((this.mode == null) || !(this.mode.equals(tempmode)) || this.needsInit || !this.editorInput.equals(previousInput))
        {
        	// Reloads on first use, on a mode or level change or when needsInit is set. A page opened in
        	// META and then shown in CHILD reloads from the child ids even without needsInit.
        	this.mode = tempmode;

            try {
            	ServiceContext ctx = PortletUtils.getServiceContext();
            	List<CompetenceLevel> levels = null;
            
                switch (this.mode) {
                    case META:
                        levels = CompetenceLevelFacade.getCompetenceLevelsByIds(this.editorInput.getMetaLevelIds(), ctx);						
                        break;
                    case CHILD:
                        levels = CompetenceLevelFacade.getCompetenceLevelsByIds(this.editorInput.getChildLevelIds(), ctx);
                        break;
                    default:
                        // Unreachable with the two current constants; it guards against a constant
                        // added to SubCompetenceMode.
                        throw new RuntimeException("Invalid mode selected");
                }           	
                // The list is replaced as a whole, so rows added but not saved are lost.
                this.listController.setInput(wrapLevels(levels));                
            } catch (SystemException se) {
                PortletUtils.handleError(LOG, se);
            } catch (PortalException pe) {
                PortletUtils.handleError(LOG, pe);
            }

            // Cleared even when loading failed, so a retry waits for a mode or level change, save
            // or cancel.
            this.needsInit = false;
        }
    }

    
    private List<CompetenceRow> wrapLevels(List<CompetenceLevel> levels) {

        List<CompetenceRow> items = new ArrayList<CompetenceRow>();

        for (CompetenceLevel level : levels) {
            items.add(new CompetenceRow(level));
        }

        return items;
    }

      
    /** Constructor */
    public CompetenceSubCompetenceLevel() {
        // Loads at construction, so the session must already hold the input and the mode.
        initFields();

    }

    public ChildLevelController getListController() {
    	// Each call reads the session input again and may reload the list.
    	initFields();
        return listController;
    }
    
    /*
     * Passes the editor input back and returns the view id of the previous page.
     */
    private String getViewId(){
    	NavigationData data = NavigationDataHolder.getInstance().getPreviousNavigationData();			
    	BaseEditorBean.passEditorInput(data.getEditorInput());
    	
    	return data.getViewId();
    }

    /** This method saves the associated meta or child levels of this competence level */
    public String save() {

        try {
        	// The mode used is the one from the last initFields call.
        	ServiceContext ctx = PortletUtils.getServiceContext();
        	
            // Only the id list of the current mode is overwritten; the other one is left as it
            // was.
            switch (this.mode) {
                case META:
                	this.editorInput.setMetaLevelIds(FacadeUtils.encodeEntries(listController.getIds()));
                    break;
                case CHILD:
                	this.editorInput.setChildLevelIds(FacadeUtils.encodeEntries(listController.getIds()));
                    break;
                default:
                    throw new RuntimeException("Invalid mode selected");
            }

            //Store the updated competence level.
            CompetenceLevelFacade.updateCompetenceLevel(this.editorInput, ctx);
        
        
            //There has been a change in the object so reinitialisation will be required.
            this.needsInit = true;
        } catch (PortalException pe) {
            PortletUtils.handleError(LOG, pe);
        } catch (SystemException se) {
            PortletUtils.handleError(LOG, se);
        }
        // Set outside the try as well, so it also holds when the update fails.
        this.needsInit = true;

    	return this.getViewId();
    }

    /** This method cancels without action the associated competence */
    public String cancel() {

        //Force reinitialisation the next time the page is shown.
        this.needsInit = true;
    	return this.getViewId();
    }


    /** This method cancels without action the associated competence */
    public String cancelSave() {
    	     
        return "BACK";
    }
    
    /** Adds the chosen level to the list, or sets it on the selected row */
    public String addSave() {
        
        if (this.listController.isAddPressed()) {

            if (this.listController.getSelectedCompetenceLevel() == null) {

                String id = (PortletUtils.getPortletId() + ":form:level");
                // The level field is marked invalid so the error shows on it; returning null keeps
                // the user on the page.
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
        
        // Unlike the profile variant, this does not call initFields, so it relies on the list
        // loaded by the constructor or getListController.
        if (this.listController.getSelection().size() == 1) {
            this.selectedValue = this.listController.getSelection().get(0);
        } else {
            this.selectedValue = null;
        }

        return this.selectedValue;

    }

}
