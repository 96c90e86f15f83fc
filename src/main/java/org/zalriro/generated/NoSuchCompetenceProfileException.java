package org.zalriro.generated;

import com.liferay.portal.NoSuchModelException;

/**
 * Thrown when no CompetenceProfile exists with the primary key asked for.
 */
public class NoSuchCompetenceProfileException extends NoSuchModelException {

    public NoSuchCompetenceProfileException() {
        super();
    }

    public NoSuchCompetenceProfileException(String msg) {
        super(msg);
    }

    public NoSuchCompetenceProfileException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public NoSuchCompetenceProfileException(Throwable cause) {
        super(cause);
    }
}
