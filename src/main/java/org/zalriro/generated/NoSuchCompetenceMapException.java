package org.zalriro.generated;

import com.liferay.portal.NoSuchModelException;

/**
 * Thrown when no CompetenceMap exists with the primary key asked for.
 */
public class NoSuchCompetenceMapException extends NoSuchModelException {

    public NoSuchCompetenceMapException(String msg) {
        super(msg);
    }
}
