package org.zalriro.portlet.common.components;

import com.icesoft.faces.component.menubar.MenuItem;
import com.liferay.portal.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import javax.faces.event.ActionListener;

/**
 * Holds the menu items of an actions button.
 */
public class ActionButtonController <T extends BaseModel<T>> {

	/**
	 * getMenuItems hands out this list itself, so anything a caller adds to or removes from it
	 * changes this menu.
	 */
	private List<MenuItem> menuItems = new ArrayList<MenuItem>();

	public ActionButtonController(){
		
	}

	/**
	 * Return the menu items
	 * 
	 * @return
	 */
	public List<MenuItem> getMenuItems(){
		return menuItems;
	}


	/**
	 * Add an array of menu items
	 * 
	 * @param array
	 */
	public void addMenuItems(List<ActionsMenuItem<T>> array){
		// Appends after the items already held; nothing is replaced or de-duplicated.
		menuItems.addAll(array);
	}

	/**
	 * Add an individual menu item 
	 * 
	 * @param label - The label to display for the menu item.
	 * @param image - The image path for the icon.
	 * @param al - The listener invoked when the item is clicked
	 * @param data - The data for that entry in the model
	 */
	public void addMenuItem(String label, String image, ActionListener al, T data){

		// Items show in the order they were added.
		ActionsMenuItem<T> mi = new ActionsMenuItem<T>();
		mi.setValue(label);
		mi.setIcon(image);
		mi.addActionListener(al);
		mi.setData(data);
		menuItems.add(mi);
	}

}
