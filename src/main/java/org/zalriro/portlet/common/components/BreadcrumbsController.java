package org.zalriro.portlet.common.components;

import com.liferay.portal.model.BaseModel;

import javax.faces.context.FacesContext;

import org.zalriro.portlet.common.utils.PortletUtils;

/**
 * Breadcrumbs controller. This component maintains a list of the breadcrumbs as
 * well as related information.
 *
 */
public class BreadcrumbsController {

    /** Editor bean being shown */
    private BaseEditorBean<? extends BaseModel<?>> editor;
    /** Popup controller */
    private PopupController controller;

    /**
     * Confirmation popup for leaving a dirty editor through a breadcrumb. It keeps the pending
     * outcome until the user answers.
     */
    public class PopupController implements IConfirmationDialogController {

        private boolean visible = false;
        private String nextOutcome;

        /**
         * Returns if the flag of visibility of the popup.
         * 
         * @return a boolean if the popup should be visible or not.
         */
        public boolean isPopupVisible() {
            return visible;
        }

        /**
         * Sets if the popup should be visible to the users or not.
         * 
         * @param value a boolean with the flag of visibility for the popup.
         */
        public void setPopupVisible(boolean value) {
            visible = value;
        }

        /**
         * Handles the ok-button action of the popup.
         * 
         * @return the outcome of the action.
         */
        public String okPressed() {
            visible = false;
            // Unwinds the navigation stack to the pending crumb before returning that outcome, so
            // the target view receives its editor input.
            goBack(nextOutcome);
            return nextOutcome;
        }

        /**
         * Handles the cancel-button action of the popup.
         * 
         * @return the outcome of the action.
         */
        public String cancelPressed() {
            visible = false;
            // A null outcome keeps the current view, and the dirty editor is left untouched.
            return null;
        }

        /**
         * While the editor is dirty this shows the popup and returns null. Otherwise it navigates
         * at once. nextInput is not used here.
         */
        public String canLeave(String nextOutcome, BaseModel<?> nextInput) {

            if (editor != null && editor.isDirty()) {
                // We must have the next possible outcome, otherwise if the user
                // decides to leave the editor, we cannot navigate
                visible = true;
                this.nextOutcome = nextOutcome;
                return null;
            }
            else {
                goBack(nextOutcome);
                return nextOutcome;
            }
        }

        /**
         * Goes to the previous entry in the breadcrumbs stack, updating the
         * input for the editor bean.
         */
        private void goBack(String selectedCrumb) {
            // Navigate to the selected crumb from the stack.
            NavigationDataHolder navHolder = NavigationDataHolder.getInstance();
            NavigationData navData = navHolder.peekLastRecordedNavigationData();
            // The top entry is only peeked. Each later pass pops an entry and tests the one just
            // removed, so a match below the top leaves the stack without that entry. If nothing
            // matches, the stack ends up empty and no input is passed. Matching ignores case, and
            // selectedCrumb must be non-null while the stack has entries.
            while (navData != null && !selectedCrumb.equalsIgnoreCase(navData.getViewId())) {
                navData = navHolder.getLastRecordedNavigationData();
            }

            if (navData != null) {
                // Hands the recorded input to the editor bean of the target view.
                BaseEditorBean.passEditorInput(navData.getEditorInput());
            }
        }
    }

    /**
     * Handles the click action for the breadcrumbs. A confirmation dialog is
     * shown when the editor has unsaved changes.
     * 
     * @return the outcome of the action.
     */
    public String breadcrumbClicked() {
        // The selected crumb's view id arrives in the "item" request parameter.
        String selectedCrumb = (String) FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("item");

        return getPopupController().canLeave(selectedCrumb, null);
    }

    /**
     * Sets the base editor bean.
     * 
     * @param editor the base editor bean.
     */
    public void setBaseEditorBean(BaseEditorBean<? extends BaseModel<?>> editor) {
        this.editor = editor;
    }

    /**
     * Gets the popup controller.
     * 
     * @return the popup controller.
     */
    public PopupController getPopupController() {
        // Created lazily and kept, so the visible flag and the pending outcome survive between
        // calls on this bean.
        if (controller == null) {
            controller = new PopupController();
        }

        return controller;
    }

    /**
     * Gets the editor.
     * 
     * @return the editor.
     */
    public BaseEditorBean<? extends BaseModel<?>> getEditor() {
        return editor;
    }

    /**
     * Saves the current navigation data in the stack. The data is always
     * recorded, but the navigation manages not to store consecutive
     * duplicates.
     * @return always null
     */
    public String getRecordData() {
        // Used as a getter purely for its side effect: it records the current view with the
        // current editor input and always yields null.
        String currentView = PortletUtils.getViewId();
        NavigationDataHolder.getInstance().recordNavigation(new NavigationData(BaseEditorBean.fetchEditorInput(), currentView));
        return null;
    }
}
