package org.zalriro.business.exceptions;

import com.liferay.portal.SystemException;

/**
 * Raised by the assessment item facade when validation fails or an identifier matches several
 * items. Each constructor forwards its arguments unchanged to SystemException.
 */
public class AssessmentItemException extends SystemException {

	private static final long serialVersionUID = 1L;

	public AssessmentItemException(String message, Throwable cause) {
		super(message, cause);
	}

	public AssessmentItemException(Throwable cause) {
		super(cause);
	}

	public AssessmentItemException() {
		super();
	}

	public AssessmentItemException(String message) {
		super(message);
	}

}
