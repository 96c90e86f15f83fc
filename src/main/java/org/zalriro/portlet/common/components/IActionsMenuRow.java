package org.zalriro.portlet.common.components;

import com.liferay.portal.model.BaseModel;

import javax.faces.event.ActionEvent;

/**
 * Interface for a row in the ActionsMenu component used in the
 * {@link StandardViewBean}.
 *
 */
public interface IActionsMenuRow<T extends BaseModel<T>> {

	/**
	 * The entity this row represents and passes to its action listeners.
	 */
	T getEntity();

	/**
	 * Set the selection for this row.
	 */
	void setSelected(boolean value);

	boolean isSelected();

	boolean isSelectableEnabled();

	boolean isShowTitleAsLink();

	String getTitle();

	/**
	 * Click on the title link. Will execute the default actionevent listener
	 * for the row.
	 *
	 * @param ev
	 */
	void clickLink(ActionEvent ev);

	/**
	 * Returns the controller of the actions button for this row.
	 */
	ActionButtonController<T> getActionsButtonController();

	/**
	 * Value shown in the optional extra column.
	 */
	String getExtraColumnValue();
}
