package org.zalriro.portlet.common.components;

import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;

import org.zalriro.portlet.common.utils.PortletUtils;

/**
 *	Keeps track of navigation around JSF page views. This is used to implement
 *	the back functionality. A view recorded without editor input is replaced
 *	when the same view is recorded again.
 *
 */
public class NavigationDataHolder {
	
	/**
	 * The top is the most recently recorded view.
	 */
	private final Stack<NavigationData> stack = new Stack<NavigationData>();
        private String normalWindowStateURL = null;
        private String maximizedWindowStateURL = null;

	/**
	 * Records a navigation event. Checks the top of the list to prevent duplicate pageviews.
	 * @param currentEntry
	 */
	public void recordNavigation(NavigationData currentEntry) {

		// Get the last entry
		NavigationData lastEntry = peek();
		if (lastEntry != null) {
			// An equal entry on top is replaced instead of stacked, so revisiting a view adds no
			// crumb.
			if (lastEntry.equals(currentEntry)) {
				stack.pop();
			}
			else if (lastEntry.getViewId().equals(currentEntry.getViewId())) {
				// For the same view with a different input, an input-less top is replaced. If the
				// top has an input, both entries stay.
				if (lastEntry.getEditorInput() == null) {
					stack.pop();
				}
			}
		}

		stack.push(currentEntry);
	}

	/**
	 * Returns the navigation list.
	 * @return the recorded navigation data
	 */
	public List<NavigationData> getNavigationData() {
		// Returns the live stack, so changes made to the list change this holder.
		return stack;
	}

	/**
	 * Removes and returns the last recorded entry, or null if there is none.
	 */
	public NavigationData getLastRecordedNavigationData() {

		NavigationData lastNavData = null;
		try {
			lastNavData = stack.pop();
		} catch (EmptyStackException e) {
			lastNavData = null;
		}
		return lastNavData;
	}

	/**
	 * Removes the last entry and returns the one before it.
	 */
	public NavigationData getPreviousNavigationData() {

		// The popped entry is discarded. The result is the new top, or null when the stack is now
		// empty.
		getLastRecordedNavigationData();
		return peekLastRecordedNavigationData();
	}

	/**
	 * Peeks the last recorded navigation data.
	 * 
	 * @return the last entry, or null if there is none
	 */
	public NavigationData peekLastRecordedNavigationData() {

		return peek();
	}
        
	/**
	 * Checks if the stack is empty.
	 * @return true if nothing is recorded
	 */
	public boolean isEmpty() {
		return stack.size() <= 0;
	}

	/**
	 * Clears the stack.
	 */
	public void clear() {
		stack.clear();
	}

	private NavigationData peek() {

		try {
			return stack.peek();
		} catch (EmptyStackException e) {
			return null;
		}
	}
	
	public static NavigationDataHolder getInstance() {
		// One holder per scope of the managed bean "navigationDataHolder".
		return PortletUtils.getManagedBean("#{navigationDataHolder}", NavigationDataHolder.class);
	}

        public void setNormalWindowStateURL(String url) {
            // Only the first non-null URL is kept; later calls do nothing.
            if(this.normalWindowStateURL == null) {
                this.normalWindowStateURL = url;
            }
        }

        public String getNormalWindowStateURL() {
            return this.normalWindowStateURL;
        }
        
        public void setMaximizedWindowStateURL(String url) {
            // Only the first non-null URL is kept; later calls do nothing.
            if(this.maximizedWindowStateURL == null) {
                this.maximizedWindowStateURL = url;
            }
        }
        
        public String getMaximizedWindowStateURL() {
            return this.maximizedWindowStateURL;
        }
}
