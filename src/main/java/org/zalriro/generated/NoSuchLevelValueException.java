package org.zalriro.generated;

import com.liferay.portal.NoSuchModelException;

/**
 * Thrown when no LevelValue exists with the primary key asked for.
 */
public class NoSuchLevelValueException extends NoSuchModelException {

    public NoSuchLevelValueException(String msg) {
        super(msg);
    }
}
