package org.zalriro.generated;

import com.liferay.portal.NoSuchModelException;

/**
 * Thrown when no CompetenceLevel exists with the primary key asked for.
 */
public class NoSuchCompetenceLevelException extends NoSuchModelException {

    public NoSuchCompetenceLevelException(String msg) {
        super(msg);
    }
}
