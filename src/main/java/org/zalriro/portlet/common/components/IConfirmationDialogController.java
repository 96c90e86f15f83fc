package org.zalriro.portlet.common.components;

import com.liferay.portal.model.BaseModel;

/**
 * Places an extra method on top of {@link IOkCancelDialog} to indicate if a page change
 * is allowed. When this is the case, the <code>canLeave()</code> returns an
 * outcome, otherwise it returns <code>null</code> to indicate the page should not change.
 *
 */
public interface IConfirmationDialogController extends IOkCancelDialog {
	
	/**
	 * Returns navigationOutcome when leaving is allowed, or null to stay on the page while the
	 * dialog is shown.
	 */
	String canLeave(String navigationOutcome, BaseModel<?> nextInput);
}
