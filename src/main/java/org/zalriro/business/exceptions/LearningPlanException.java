package org.zalriro.business.exceptions;

import com.liferay.portal.SystemException;

/**
 * A SystemException subtype for learning plan failures. Its constructors accept a message, a
 * cause, both or neither, and forward them unchanged to the superclass.
 */
public class LearningPlanException extends SystemException {

	private static final long serialVersionUID = 6221440222096446643L;

	public LearningPlanException() {
		super();
	}

	public LearningPlanException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public LearningPlanException(String msg) {
		super(msg);
	}

	public LearningPlanException(Throwable cause) {
		super(cause);
	}
}
