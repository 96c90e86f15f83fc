package org.zalriro.portlet.common.components;

import com.icesoft.faces.component.ContextActionEvent;
import com.icesoft.faces.component.DisplayEvent;
import com.icesoft.faces.component.ext.HtmlCommandLink;
import com.icesoft.faces.component.ext.HtmlDataTable;
import com.icesoft.faces.component.ext.UIColumn;
import com.icesoft.faces.component.menubar.MenuItem;
import com.icesoft.faces.component.menupopup.MenuPopup;
import com.liferay.portal.model.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;
import javax.portlet.RenderRequest;
import javax.portlet.WindowState;

import org.apache.commons.lang.StringUtils;
import org.zalriro.business.utils.ClassUtils;
import org.zalriro.business.utils.EntityUtils;
import org.zalriro.portlet.common.utils.EntityPermissionsUtils;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.common.utils.UrlUtils;

/**
 * A controller for lists that allows viewing, editing, deletions and role management.
 * 
 * @param <R>  The row model object to be supplied to ActionsListController's setInput method
 *
 */
public class ActionsMenuListController <R extends ActionsMenuRowItem<?>> {

	/**
	 * Null until setInput is called. getRowItems and getRowCount treat null as an empty list.
	 */
	private List<R> items;
	/**
	 * When null, forwardToNextPage puts the entity straight into the session and navigates without
	 * asking the current editor.
	 */
	private IConfirmationDialogController confirmController;
	/**
	 * Redirecting to the maximized view needs both URLs. If either is null, navigation stays
	 * inside the portlet.
	 */
	private String maximizedUrl;
	private String normalUrl;
	//Maps an outcome and the class of the target entity to a different target outcome.
	//This is useful for portlets to support navigating to a new portlet but add a hint about the
	//requested outcome 
	private Map<String, Map<String,String>> outcomeMapping = null;
 	
	/**
	 * Defines a mapping per outcome and class of the target entity to the target outcome
	 * (to allow the parent to change this). This is useful if the parent wants to delegate
	 * the viewing of an item to another portlet. 
	 * @param mapping
	 */
	public void setOutcomeMapping(Map<String, Map<String,String>> mapping){
		// Outer key is an outcome such as "VIEW". Inner key is the class name from
		// EntityUtils.getInterfaceFromEntity. The value is the outcome to use instead. The
		// caller's map is kept, not copied.
		outcomeMapping = mapping;
	}
	
	public void setMaximizedUrl(String maximizedUrl) {
		this.maximizedUrl = maximizedUrl;
	}

	public void setNormalUrl(String normalUrl) {
		this.normalUrl = normalUrl;
	}

	/**
	 * Set the model (list of row items) that gets editor by the controller
	 * @param items The model containing the entities to display
	 */
	public void setInput(List<R> items){
		this.items = items;
	}

	/**
	 * Set the controller for managing confirmation dialogs.
	 * @param confirmController
	 */
	public void setConfirmationDialogController(
			IConfirmationDialogController confirmController) {
		this.confirmController = confirmController;
	}

	public ActionsMenuListController() {
	}

	/**
	 * Returns the model rows 
	 * @return
	 */
	public List<R> getRowItems(){
		if (items == null){
			return Collections.emptyList();
		}
		return items;
	}

	/**
	 * The number of rows in the model.
	 * @return The number of rows in the model
	 */
	public int getRowCount(){
		if (items == null){
			return 0;
		}
		return items.size();
	}

	/**
	 * Displays the menu item
	 * @param displayEvent
	 */
	public void displayListener(DisplayEvent displayEvent) {
		// The component must be a MenuPopup and the context value an ActionsMenuRowItem, or these
		// casts throw.
		MenuPopup popup = (MenuPopup)displayEvent.getComponent();
		ActionsMenuRowItem<?> rowItem = (ActionsMenuRowItem<?>)displayEvent.getContextValue();

		// The whole popup is hidden when the row allows none of view, edit, delete or permissions.
		if (!rowItem.isShowActionsMenu()) {
			popup.setRendered(false);
		}else {
			popup.setRendered(true);
			Iterator<UIComponent> options = popup.getChildren().iterator();
			while (options.hasNext()){
				UIComponent component = options.next();

				if (component instanceof MenuItem){
					MenuItem menuItem = (MenuItem)component;
					// Visibility is set first. The permissions link is then set only for items
					// that are not disabled.
					checkAllowed(menuItem, rowItem);
					setPermissionLink(menuItem, rowItem);
				}
			}
		}
	}

	/**
	 * Permissions uses a link attribute, so we need to set it specially. 
	 */
	private void setPermissionLink(MenuItem menuItem, ActionsMenuRowItem<?> rowItem){
		if (!menuItem.isDisabled()){
			// Matched exactly, while menuActionListener compares view and edit ignoring case.
			if (menuItem.getId().equals("permissions")){
				if (rowItem.getData() instanceof BaseModel<?>){
					BaseModel<?> entity = (BaseModel<?>)rowItem.getData();
					menuItem.setLink(EntityPermissionsUtils.getEntityPermissionsURL(entity));
				}
			}
		}
	}

	/**
	 * Checks to see if menu item is set to visible before rendering. 
	 * @param menuItem
	 * @param rowItem
	 */
	private void checkAllowed(MenuItem menuItem, ActionsMenuRowItem<?> rowItem){

		//Set to allow dynamic permissions 
		final String menuId = menuItem.getId();
		// Example: menu id "delete" gives "allowDelete", which ActionsMenuRowItem exposes as
		// isAllowDelete.
		final String methodName = new StringBuilder("allow").append(StringUtils.capitalize(menuId)).toString();

		//Use reflection to check if the method exists on the instance. 
		Boolean result= ClassUtils.isProperty(rowItem, methodName, false);
		// Decided per row, so one popup definition serves rows with different permissions.
		menuItem.setRendered(result);
	}

	/**
	 * Forwards on to either view or edit page based on MenuItem clicked
	 *
	 */
	public void menuActionListener(ActionEvent event) {

		if (event instanceof ContextActionEvent) {
			ContextActionEvent cevent = (ContextActionEvent) event;
			ActionsMenuRowItem<?> rowItem = (ActionsMenuRowItem<?>) cevent.getContextValue();

			//We should have a more reliable way of doing this.
			String outcome;
			// Only ids "view" and "edit" (any case) give an outcome. Any other id gives null, and
			// forwardToNextPage then does nothing.
			String menuItemId = ((MenuItem) cevent.getSource()).getId();

			if (menuItemId.equalsIgnoreCase("view")) {
				outcome = "VIEW";				
			}else if (menuItemId.equalsIgnoreCase("edit")) {
				outcome = "EDIT";
			}else {
				outcome = null;
			}
			forwardToNextPage(rowItem, outcome);
		}
	}

	public void clickLink(ActionEvent event) {
		HtmlCommandLink link = (HtmlCommandLink)event.getComponent();
		UIColumn column = (UIColumn)link.getParent();
		HtmlDataTable table = (HtmlDataTable)column.getParent();
		// The link must sit directly in a column that sits directly in the table. The table's
		// current row data is then the clicked row.
		ActionsMenuRowItem<?> rowItem = (ActionsMenuRowItem<?>)table.getRowData();
		forwardToNextPage(rowItem, "VIEW");
	}

	protected void forwardToNextPage(ActionsMenuRowItem<?> rowItem, String outcome) {

		// A null outcome, or row data that is not a BaseModel, leaves the page as it is.
		if (outcome != null && rowItem.getData() instanceof BaseModel<?>){

			RenderRequest request = PortletUtils.getRenderRequest();
			//Get the data
			BaseModel<?> entity = (BaseModel<?>)rowItem.getData();
			String className = EntityUtils.getInterfaceFromEntity(entity);
			String newOutcome = outcome;


			//Check that you can navigate from the current editor to the next one. 
			if (confirmController==null){
				BaseEditorBean.passEditorInput(entity);
			}else{
				// Returns null while the editor is dirty. The input is then passed only when the
				// user confirms.
				newOutcome = confirmController.canLeave(outcome, entity);
			}

			//Use the mapping class to allow the destination portlet's outcomes to differ from this portlet
			//e.g. this portlet might use "view" as the outcome and the target "viewRubric" in a different portlet. 
			newOutcome = getTargetOutcome(className, newOutcome);

			navigateToNextOutcome(request, newOutcome);

		}
	}

	/**
	 * Navigates to the given outcome. From the normal window state it redirects
	 * to the maximized URL if both URLs are set.
	 * @param request
	 * @param newOutcome
	 */
	protected void navigateToNextOutcome(RenderRequest request, String newOutcome){

		// MAXIMIZED, or a missing URL, uses JSF navigation. NORMAL redirects. Any other state with
		// both URLs set does nothing.
		if (WindowState.MAXIMIZED.equals(request.getWindowState()) || maximizedUrl==null || normalUrl==null){
			PortletUtils.handleNavigation(newOutcome);
		}else{
			if (WindowState.NORMAL.equals(request.getWindowState())){
				//Create the maximized window link.
				String maxUrl = UrlUtils.addParamToUrl(maximizedUrl, "tc_target_view", newOutcome);
				PortletUtils.redirect(maxUrl);
			}
		}
	}


	/**
	 * Return the correct outcome according to the mapping provided. 
	 * If no mapping is set for the outcome / class then the original outcome is returned. 
	 * @param className - The class name used to find the mapping for a particular outcome for
	 * a particular class. 
	 * @param outcome
	 * @return
	 */
	protected String getTargetOutcome(String className, String outcome){

		//Set it by default
		String targetOutcome = outcome;

		//We have some mapping so see if we have anything relevant ...
		if (outcomeMapping!=null && outcomeMapping.containsKey(outcome)){
			//OK, so there is a mapping for this outcome, so get it 
			Map<String,String> classMapping = outcomeMapping.get(outcome);

			//Now check to see if there is a target outcome for the class. 
			if (classMapping.containsKey(className)){
				// The replacement applies only to this class; other classes keep the original
				// outcome.
				targetOutcome = classMapping.get(className);
			} 
		}

		return targetOutcome;
	}

	/**
	 * Returns the selected items
	 * @return
	 */
	public List<R> getSelectedItems(){
		List<R> selectedItems = new ArrayList<R>();
		// Needs setInput to have been called with a list.
		for (R entity: items){
			if (entity.isSelected()){
				selectedItems.add(entity);
			}
		}
		return selectedItems;
	}

	/**
	 * Get the currently selected items
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getSelectedEntities(List<T> list) {
		//Reset the list
		list.clear();
		// The given list is cleared, filled in row order and returned. The cast is unchecked, so a
		// wrong T fails only when elements are read.
		List<R> selectedItems = getSelectedItems();
		for (R item: selectedItems){
			list.add((T)item.getData());			
		}

		return list;
	}

	public Object getDataFromActionEvent(ActionEvent event) {
		if (event instanceof ContextActionEvent) {
			ContextActionEvent cevent = (ContextActionEvent) event;
			ActionsMenuRowItem<?> rowItem = (ActionsMenuRowItem<?>) cevent.getContextValue();
			// Events that carry no row context give null.
			return rowItem.getData();									
		}
		return null;
	}

}
