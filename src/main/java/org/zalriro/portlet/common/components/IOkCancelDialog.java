package org.zalriro.portlet.common.components;

/**
 * Interface for ok-cancel dialog components, handling the ok/cancel actions.
 *
 */
public interface IOkCancelDialog {

	/**
	 * True while the dialog should be rendered.
	 */
	boolean isPopupVisible();

	/** OK outcome handler */
	String okPressed();

	/** Cancel outcome handler */
	String cancelPressed();
}
