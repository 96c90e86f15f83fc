package org.zalriro.portlet.common.components;

/**
 * Specifies an entry in the breadcrumb stack.
 *
 */
public interface ICrumbEntry {

	String getTitle();

	/**
	 * The view id is the navigation target of the entry.
	 */
	String getViewId();
}
