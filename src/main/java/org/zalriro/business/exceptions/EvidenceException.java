package org.zalriro.business.exceptions;

import com.liferay.portal.SystemException;

/**
 * A SystemException subtype for evidence failures. Its constructors accept a message, a cause,
 * both or neither, and pass them unchanged to the superclass.
 */
public class EvidenceException extends SystemException {

	private static final long serialVersionUID = 1L;

	public EvidenceException(String message, Throwable cause) {
		super(message, cause);
	}

	public EvidenceException(Throwable cause) {
		super(cause);
	}

	public EvidenceException() {
		super();
	}

	public EvidenceException(String message) {
		super(message);
	}

}
