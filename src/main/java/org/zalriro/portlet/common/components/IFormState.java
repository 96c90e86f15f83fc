package org.zalriro.portlet.common.components;

/**
 * Provides form-type components with a way to know if they are on a dirty state.
 * 
 */
public interface IFormState {

	/**
	 * True while the form holds unsaved changes.
	 */
	boolean isDirty();
}
