/*
 * Wraps one list row's data object and id together with a selection flag, and decides from
 * permission checks which actions the row offers. The actions menu is shown when any of view,
 * edit, delete or permissions is allowed. Edit and permissions are checked against the data
 * through the inherited checkModelPermission, and only when the data is a BaseModel; any other
 * data is refused.
 */
package org.zalriro.portlet.common.components;

import com.liferay.portal.model.BaseModel;

import org.zalriro.portlet.common.utils.TENCActionKey;

public class ActionsMenuRowItem <T> extends PermissionsBean {
	
	private final T data;

	private final Long id;

	private boolean selected;
	
	public ActionsMenuRowItem(T data, Long id){
		this.data = data;
		this.id = id;
	}
	
	/**
	 * The id is unboxed on return, so a row must be built with a non-null id before this is
	 * called.
	 */
	public long getId() {
		return id;
	}

	public T getData() {
		return data;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public boolean isActionAllowed(){
		if (isAllowView() || isAllowEdit() || isAllowDelete() || isAllowPermissions()){
			return true;
		}
		return false;
	}
	
	public boolean isShowActionsMenu(){
		return isActionAllowed();
	}
	
	/**
	 * The list controller's display listener looks up an allow property named after each menu
	 * item's id on the row, so these methods decide which items render.
	 */
	public boolean isAllowView(){
		return false;
	}

	public boolean isAllowEdit(){
		return checkAllow(TENCActionKey.UPDATE);
	}
	
	public boolean isAllowDelete(){
		return false;	
	}
	
	public String getCustomTitle(){
		return "Override";
	}
	
	public boolean isAllowPermissions(){
		return checkAllow(TENCActionKey.PERMISSIONS);
	}
	
	protected boolean checkAllow(TENCActionKey action){
		if (data instanceof BaseModel<?>){
			return checkModelPermission((BaseModel<?>)data, action);
		}
		return false;
	}
}
