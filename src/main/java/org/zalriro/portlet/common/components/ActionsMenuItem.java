package org.zalriro.portlet.common.components;

import com.icesoft.faces.component.menubar.MenuItem;
import com.liferay.portal.model.BaseModel;

import javax.faces.event.ActionListener;

/**
 * A custom MenuItem which contains a Liferay data element for the row data. 
 */
public class ActionsMenuItem <T extends BaseModel<T>> extends MenuItem {

	/**
	 * Row entity for this item. It stays null until setData or the four-argument constructor sets
	 * it.
	 */
	private T data;

	/**
	 * Important to have default empty constructor
	 */
	public ActionsMenuItem(){

	}

	/**
	 * Gives the same result as ActionButtonController.addMenuItem.
	 */
	public ActionsMenuItem(String value, String icon, ActionListener action, T data){
		this();
		super.setValue(value);
		super.setIcon(icon);
		this.data =data;
		this.addActionListener(action);
	}
	
	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

}
