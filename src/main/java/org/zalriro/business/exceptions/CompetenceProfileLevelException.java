package org.zalriro.business.exceptions;

import com.liferay.portal.SystemException;

/**
 * A SystemException subtype for competence profile level failures. Its constructors accept a
 * message, a cause, both or neither, and pass them unchanged to the superclass.
 */
public class CompetenceProfileLevelException extends SystemException {

	private static final long serialVersionUID = 1L;

	public CompetenceProfileLevelException(String message, Throwable cause) {
		super(message, cause);
	}

	public CompetenceProfileLevelException(Throwable cause) {
		super(cause);
	}

	public CompetenceProfileLevelException() {
		super();
	}

	public CompetenceProfileLevelException(String message) {
		super(message);
	}
}
