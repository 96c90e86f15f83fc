/*
 * Base for portlet beans that run a one-time field setup and delete the entity of the row picked
 * in a context menu. getPageInit calls initFields only while the session flag init.fields is set,
 * then clears it so later renders skip it. deleteActionListener hands the row's data to
 * deleteListEntity.
 */
package org.zalriro.portlet.common.components;

import com.icesoft.faces.component.ContextActionEvent;
import com.liferay.portal.model.BaseModel;

import javax.faces.event.ActionEvent;

import org.zalriro.portlet.common.utils.PortletUtils;

public abstract class BaseDeletePortletBean extends PermissionsBean {

	protected abstract void initFields();
	
	public String getPageInit() {
		boolean initFields = PortletUtils.getObjectFromSession("init.fields", false);
		if (initFields) {
			initFields();
			PortletUtils.setObjectToSession("init.fields", false);
		}

		return null;
	}	
	
	protected abstract void deleteListEntity(BaseModel<?> entity);
	
	/**
	 * Other event types are ignored, since only a ContextActionEvent carries the row.
	 */
	public void deleteActionListener(ActionEvent event) {
		if (event instanceof ContextActionEvent) {
			ContextActionEvent cevent = (ContextActionEvent) event;
			ActionsMenuRowItem<?> rowItem = (ActionsMenuRowItem<?>) cevent.getContextValue();
			// The row's data must be a BaseModel, or the cast throws a ClassCastException.
			BaseModel<?> entity =(BaseModel<?>) rowItem.getData();
			deleteListEntity(entity);
		}
	}
	
}
