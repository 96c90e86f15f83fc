package org.zalriro.business.exceptions;

import com.liferay.portal.SystemException;

/**
 * A SystemException subtype for competence map failures. Its constructors accept a message, a
 * cause, both or neither, and pass them unchanged to the superclass.
 */
public class CompetenceMapException extends SystemException {

	private static final long serialVersionUID = 1L;

	public CompetenceMapException(String message, Throwable cause) {
		super(message, cause);
	}

	public CompetenceMapException(Throwable cause) {
		super(cause);
	}

	public CompetenceMapException() {
		super();
	}

	public CompetenceMapException(String message) {
		super(message);
	}

}
