package org.zalriro.services.exceptions;

import com.liferay.portal.SystemException;

/**
 * Checked; thrown where the learning-path XML can't be read or written.
 */
public class TENCServiceException extends SystemException {

    private static final long serialVersionUID = 1L;

    public TENCServiceException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
