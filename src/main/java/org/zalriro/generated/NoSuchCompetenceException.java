package org.zalriro.generated;

import com.liferay.portal.NoSuchModelException;

/**
 * Thrown when no Competence exists with the primary key asked for.
 */
public class NoSuchCompetenceException extends NoSuchModelException {

    public NoSuchCompetenceException(String msg) {
        super(msg);
    }
}
