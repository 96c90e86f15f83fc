package org.zalriro.business.exceptions;

/**
 * Exception thrown when a endless loop has occurred.
 */
public class EndlessLoopException extends Exception {

	private static String msg = "Endlessloop found";

	private static final long serialVersionUID = 1L;

	public EndlessLoopException() {
		super(msg);
	}

	/**
	 * Prefixes the message: "x" becomes "Endlessloop found: x".
	 */
	public EndlessLoopException(String message) {
		super(msg + ": " + message);
	}

}
