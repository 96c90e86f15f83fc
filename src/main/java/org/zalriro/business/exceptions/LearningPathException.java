package org.zalriro.business.exceptions;

import com.liferay.portal.SystemException;

/**
 * A SystemException subtype for learning path failures. Its constructors accept a message, a
 * cause, both or neither, and forward them unchanged to the superclass.
 */
public class LearningPathException extends SystemException {

	private static final long serialVersionUID = 6221440222096446643L;

	public LearningPathException() {
		super();
	}

	public LearningPathException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public LearningPathException(String msg) {
		super(msg);
	}

	public LearningPathException(Throwable cause) {
		super(cause);
	}
}
