package org.zalriro.portlet.common.components;

import com.liferay.portal.model.BaseModel;

import org.zalriro.portlet.common.utils.Bundle;

/**
 * Record for persisting info about viewed entities.
 *
 */
public class NavigationData {

	/** Model editor input. Can be null */
	private final BaseModel<?> editorInput;
	/** Name of the JSF file. Can be used to extract a title for the entity */
	private final String viewId;

	/**
	 * Default constructor.
	 * @param editorInput
	 * @param viewId
	 */
	public NavigationData(BaseModel<?> editorInput, String viewId) {
		this.editorInput = editorInput;
		this.viewId = viewId;
	}

	/** Returns the view id of the entry */
	public String getViewId() {
		return viewId;
	}

	/** Retrives the orriginating input */
	public BaseModel<?> getEditorInput() {
		return editorInput;
	}

	/** Retrieves the title for the entry, falling back to the view id.
	 * @return the title
	 */
	public String getTitle() {
		// The bundle label keyed by the view id, or the raw view id when no label exists.
		String title = Bundle.getLabel(viewId);
		if (title == null) {
			title = viewId;
		}
		return title;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the view id: equals ignores the editor inputs when either side lacks one.
		result = prime * result + viewId.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {

		if (obj instanceof NavigationData) {
			NavigationData data = (NavigationData) obj;
			// When either side lacks an editor input, only the view ids are compared, so an entry
			// without input equals any entry of the same view.
			if (data.editorInput != null && editorInput != null) {

				return data.editorInput.equals(editorInput) && data.viewId.equals(viewId) ? true : false;
			}
			else {
				// Editor inputs are not the same (ignore), just check viewIds
				return data.viewId.equals(viewId);
			}
		}
		else {
			return false;
		}
	}
}
