package org.zalriro.business.exceptions;

import com.liferay.portal.SystemException;

/**
 * A SystemException subtype for competence failures. Its constructors accept a message, a cause,
 * both or neither, and pass them unchanged to the superclass.
 */
public class CompetenceException extends SystemException {

	private static final long serialVersionUID = 1L;

	public CompetenceException(String message, Throwable cause) {
		super(message, cause);
	}

	public CompetenceException(Throwable cause) {
		super(cause);
	}

	public CompetenceException() {
		super();
	}

	public CompetenceException(String message) {
		super(message);
	}

}
