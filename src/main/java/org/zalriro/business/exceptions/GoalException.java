package org.zalriro.business.exceptions;

import com.liferay.portal.SystemException;

/**
 * A SystemException subtype for goal failures. Its constructors accept a message, a cause, both or
 * neither, and forward them unchanged.
 */
public class GoalException extends SystemException {

	private static final long serialVersionUID = 1L;

	public GoalException() {
		super();
	}

	public GoalException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public GoalException(String msg) {
		super(msg);
	}

	public GoalException(Throwable cause) {
		super(cause);
	}
}
