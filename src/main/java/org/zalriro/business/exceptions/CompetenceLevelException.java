package org.zalriro.business.exceptions;

import com.liferay.portal.SystemException;

/**
 * A SystemException subtype for competence level failures. Its constructors accept a message, a
 * cause, both or neither, and pass them unchanged to the superclass.
 */
public class CompetenceLevelException extends SystemException {

	private static final long serialVersionUID = 1L;

	public CompetenceLevelException(String message, Throwable cause) {
		super(message, cause);
	}

	public CompetenceLevelException(Throwable cause) {
		super(cause);
	}

	public CompetenceLevelException() {
		super();
	}

	public CompetenceLevelException(String message) {
		super(message);
	}

}
