package org.zalriro.business.exceptions;

import com.liferay.portal.SystemException;

/**
 * Raised by the assessment test facade when validation fails or an identifier matches several
 * tests. Each constructor forwards its arguments unchanged to SystemException.
 */
public class AssessmentTestException extends SystemException {

	private static final long serialVersionUID = 1L;

	public AssessmentTestException(String message, Throwable cause) {
		super(message, cause);
	}

	public AssessmentTestException(Throwable cause) {
		super(cause);
	}

	public AssessmentTestException() {
		super();
	}

	public AssessmentTestException(String message) {
		super(message);
	}

}
