package org.zalriro.portlet.common.components;

import org.zalriro.portlet.common.utils.PortletUtils;

/**
 * Generic class to hold initializer for entities.
 *
 * @param <T>
 */
public abstract class InitEntityController<T> {

	private T entity;
	private boolean needsInit = true;

	protected abstract void initFields();

	public String getPageInit() {
		// Runs initFields on this bean's first render, and whenever the session flag "init.fields"
		// is set. The flag is then cleared, so one request triggers one init.
		boolean initFields = PortletUtils.<Boolean> getObjectFromSession("init.fields", false);

		if (initFields || needsInit) {
			initFields();
			PortletUtils.setObjectToSession("init.fields", false);
			needsInit = false;
		}
		return null;
	}

	public T getEntity() {
		// Read from the session key "editor.input" on every call. The result is null when unset,
		// and the cast is unchecked.
		Object result = PortletUtils.getObjectFromSession("editor.input");
		if (result != null) {
			entity = (T) result; // Not a very clean solution, but we have the editor input !
			return entity;
		}
		return null;
	}

	public void setEntity(T entity) {
		// Also marks the fields for re-initialisation on the next getPageInit.
		PortletUtils.setObjectToSession("editor.input", entity);
		this.entity = entity;
		needsInit = true;
	}
}
