package org.zalriro.portlet.common;

/**
 * 
 * This exception is thrown when the URLHandler is not able to
 * translate the URL in an object.
 *
 */
public class URLHandlerException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so callers of translateURL are not forced to declare or catch it.
	 */
	public URLHandlerException() {
		super();
	}

	public URLHandlerException(String message, Throwable cause) {
		super(message, cause);
	}

	public URLHandlerException(String message) {
		super(message);
	}

	public URLHandlerException(Throwable cause) {
		super(cause);
	}

}
