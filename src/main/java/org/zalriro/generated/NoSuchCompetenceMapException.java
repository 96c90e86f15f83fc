package org.zalriro.generated;

import com.liferay.portal.NoSuchModelException;

/**
 * Thrown when no CompetenceMap exists with the primary key asked for.
 */
public class NoSuchCompetenceMapException extends NoSuchModelException {

    public NoSuchCompetenceMapException() {
        super();
    }

    public NoSuchCompetenceMapException(String msg) {
        super(msg);
    }

    public NoSuchCompetenceMapException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public NoSuchCompetenceMapException(Throwable cause) {
        super(cause);
    }
}
