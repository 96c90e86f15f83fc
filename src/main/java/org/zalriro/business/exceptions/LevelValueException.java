package org.zalriro.business.exceptions;

import com.liferay.portal.SystemException;

/**
 * A SystemException subtype for level value failures. Its constructors accept a message, a cause,
 * both or neither, and pass them unchanged to the superclass.
 */
public class LevelValueException extends SystemException {

	private static final long serialVersionUID = 1L;

	public LevelValueException(String message, Throwable cause) {
		super(message, cause);
	}

	public LevelValueException(Throwable cause) {
		super(cause);
	}

	public LevelValueException() {
		super();
	}

	public LevelValueException(String message) {
		super(message);
	}
}
