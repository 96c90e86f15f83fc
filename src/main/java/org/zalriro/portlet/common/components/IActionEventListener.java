package org.zalriro.portlet.common.components;

import com.liferay.portal.model.BaseModel;

import javax.faces.event.ActionEvent;

/**
 * Interface for action commands in the ActionsMenu component used in the {@link StandardViewBean}.
 *
 */
public interface IActionEventListener<T extends BaseModel<T>> {

	/**
	 * Invoked for a menu action with the entity of the row it applies to.
	 */
	void doAction(ActionEvent ev, T row);
}
