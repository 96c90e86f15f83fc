/*
 * Contract for a row-based actions menu list: rows and selected rows, which columns and buttons
 * show, their headers, and normal and maximized URLs.
 */
package org.zalriro.portlet.common.components;

import com.liferay.portal.model.BaseModel;

import java.util.List;

/***
 * Interface for the Actions Menu List used in {@link StandardView} and {@link StandardViewBean}.
 *
 */
public interface IActionsMenuListController<T extends BaseModel<T>> {

	List<? extends IActionsMenuRow<T>> getRows();

	boolean isShowSelectColumn();

	String getTitleHeader();

	boolean isShowActionsButton();

	boolean isShowExtraColumn();

	String getExtraColumnHeader();

	String getMaxUrl();

	void setMaxUrl(String value);

	String getNormalUrl();

	void setNormalUrl(String value);

	/**
	 * Adds one row for an entity with its default action and its menu actions.
	 */
	void addRow(T entity, IActionEventListener<T> action, List<ActionsMenuItem<T>> actions);

	List<? extends IActionsMenuRow<T>> getSelectedItems();
}
