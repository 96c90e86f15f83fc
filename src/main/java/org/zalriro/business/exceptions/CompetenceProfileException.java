package org.zalriro.business.exceptions;

import com.liferay.portal.SystemException;

/**
 * A SystemException subtype for competence profile failures. Its constructors accept a message, a
 * cause, both or neither, and pass them unchanged to the superclass.
 */
public class CompetenceProfileException extends SystemException {

	private static final long serialVersionUID = 1L;

	public CompetenceProfileException(String message, Throwable cause) {
		super(message, cause);
	}

	public CompetenceProfileException(Throwable cause) {
		super(cause);
	}

	public CompetenceProfileException() {
		super();
	}

	public CompetenceProfileException(String message) {
		super(message);
	}

}
