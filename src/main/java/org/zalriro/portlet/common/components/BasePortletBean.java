/*
 * Base for portlet beans that share the current entity through the session key editor.input.
 * setEntity stores the model and sets needsInit, so the next getPageInit runs initFields even when
 * the session flag init.fields is false. getPageInit then clears both.
 */
package org.zalriro.portlet.common.components;

import com.liferay.portal.model.BaseModel;

import org.zalriro.portlet.common.utils.PortletUtils;

public abstract class BasePortletBean extends PermissionsBean {

	private BaseModel<?> entity;
	
	private boolean needsInit = false;
	
	protected abstract void initFields();
	
	public String getPageInit() {
		boolean initFields = PortletUtils.getObjectFromSession("init.fields", false);
		if (initFields || needsInit) {
			initFields();
			PortletUtils.setObjectToSession("init.fields", false);
			needsInit = false;
		}
		return null;
	}
	
	public BaseModel<?> getEntity() {
		// Read from the session on each call. The field is updated only when a BaseModel is found;
		// otherwise null is returned and the field keeps its old value.
		Object result = PortletUtils.getSessionMap().get("editor.input");
		if (result instanceof BaseModel<?>) {
			entity = (BaseModel<?>) result;
			return entity;
		}
		return null;
	}
	
	public void setEntity(BaseModel<?> model) {
		PortletUtils.getSessionMap().put("editor.input", model);
		this.entity = model;
		needsInit = true;
	}
}
