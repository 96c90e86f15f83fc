package org.zalriro.portlet.modeleditor.common;

/**
 * Row contract for ListController, which stores selections in the session keyed by getId.
 */
public interface IRowItem {

	// ----- Methods -----

	/**
	 * Returns whether the row item is selected
	 * 
	 * @return
	 */
	boolean isSelected();

	/**
	 * Sets whether the row item is selected or not
	 * 
	 * @param selected
	 */
	void setSelected(boolean selected);

	/**
	 * Returns the unique ID of the row item 
	 * @return
	 */
	long getId();

}
