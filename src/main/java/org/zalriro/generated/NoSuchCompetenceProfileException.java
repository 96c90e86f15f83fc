package org.zalriro.generated;

import com.liferay.portal.NoSuchModelException;

/**
 * Thrown when no CompetenceProfile exists with the primary key asked for.
 */
public class NoSuchCompetenceProfileException extends NoSuchModelException {

    public NoSuchCompetenceProfileException(String msg) {
        super(msg);
    }
}
