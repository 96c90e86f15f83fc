/*
 * Static helpers that create, store, find and delete ActivityWrapper rows through JdbcPersistence,
 * and manage rows of ActivityWrapper_CompetenceLevel pairing a wrapper key with a competence level
 * key. A wrapper row carries only its key, so the delete and link operations work from
 * getPrimaryKey.
 */
package org.zalriro.generated.service;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;

import java.util.List;

import org.zalriro.generated.model.ActivityWrapper;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.impl.ActivityWrapperImpl;
import org.zalriro.generated.service.persistence.JdbcPersistence;
import org.zalriro.generated.service.persistence.JdbcPersistence.RowMapper;

/**
 * Local service of activity wrappers, linked to competence levels by table ActivityWrapper_CompetenceLevel (table ActivityWrapper).
 */
public final class ActivityWrapperLocalServiceUtil {

    static final String TABLE = "ActivityWrapper";

    /**
     * Must stay in step with values(), which supplies one value per column in the same order.
     */
    private static final String[] COLUMNS = {"activityWrapperId"};

    /**
     * Reads only the activityWrapperId column of the current result row and does not call setNew.
     */
    static final RowMapper<ActivityWrapper> MAPPER = rs -> {
        ActivityWrapper activityWrapper = new ActivityWrapperImpl();
        activityWrapper.setActivityWrapperId(rs.getLong("activityWrapperId"));
        return activityWrapper;
    };

    private ActivityWrapperLocalServiceUtil() {
    }

    private static Object[] values(ActivityWrapper activityWrapper) {
        return new Object[] {activityWrapper.getActivityWrapperId()};
    }

    /**
     * A new ActivityWrapper with the given primary key, not stored yet.
     */
    public static ActivityWrapper createActivityWrapper(long activityWrapperId) {
        ActivityWrapper activityWrapper = new ActivityWrapperImpl();
        // Set here and cleared by addActivityWrapper once its insert returns; nothing is written
        // at this point.
        activityWrapper.setNew(true);
        activityWrapper.setPrimaryKey(activityWrapperId);
        return activityWrapper;
    }

    public static ActivityWrapper addActivityWrapper(ActivityWrapper activityWrapper) throws PortalException, SystemException {
        JdbcPersistence.insert(TABLE, COLUMNS, values(activityWrapper));
        // Runs only after insert returns; if insert throws, the object stays marked new.
        activityWrapper.setNew(false);
        return activityWrapper;
    }

    public static List<ActivityWrapper> getActivityWrappersByIds(List<Long> ids) throws SystemException {
        return JdbcPersistence.findByIds(TABLE, "activityWrapperId", ids, MAPPER);
    }

    public static ActivityWrapper deleteActivityWrapper(ActivityWrapper activityWrapper) throws PortalException, SystemException {
        // Deletes by key only; this method issues no statement against LINK_TABLE and leaves the
        // new flag as it was.
        JdbcPersistence.delete(TABLE, "activityWrapperId", activityWrapper.getPrimaryKey());
        return activityWrapper;
    }

    static final String LINK_TABLE = "ActivityWrapper_CompetenceLevel";

    public static List<CompetenceLevel> getCompetenceLevels(ActivityWrapper activityWrapper)
        throws PortalException, SystemException {
        // Orders by competenceLevelId ascending, so wrapper 4 linked to levels 9 and 2 gets them
        // back as 2 then 9.
        return JdbcPersistence.find("SELECT l.* FROM CompetenceLevel l JOIN " + LINK_TABLE
            + " x ON x.competenceLevelId = l.competenceLevelId WHERE x.activityWrapperId = ? ORDER BY l.competenceLevelId",
            CompetenceLevelLocalServiceUtil.MAPPER, activityWrapper.getPrimaryKey());
    }

    public static void addCompetenceLevels(ActivityWrapper activityWrapper, List<CompetenceLevel> competenceLevels)
        throws PortalException, SystemException {
        // One link call per level, in list order; an empty list makes no calls, and an exception
        // stops the loop with earlier calls already made.
        for (CompetenceLevel level : competenceLevels) {
            JdbcPersistence.link(LINK_TABLE, "activityWrapperId", "competenceLevelId", activityWrapper.getPrimaryKey(),
                level.getPrimaryKey());
        }
    }

    public static void removeCompetenceLevels(ActivityWrapper activityWrapper, List<CompetenceLevel> competenceLevels)
        throws PortalException, SystemException {
        // Mirrors addCompetenceLevels with one unlink per level, in list order; an empty list
        // makes no calls.
        for (CompetenceLevel level : competenceLevels) {
            JdbcPersistence.unlink(LINK_TABLE, "activityWrapperId", "competenceLevelId", activityWrapper.getPrimaryKey(),
                level.getPrimaryKey());
        }
    }

    public static void clearCompetenceLevels(ActivityWrapper activityWrapper) throws PortalException, SystemException {
        // Removes all link rows for this wrapper key in one statement, whatever levels they name;
        // the statement itself targets only LINK_TABLE.
        JdbcPersistence.execute("DELETE FROM " + LINK_TABLE + " WHERE activityWrapperId = ?", activityWrapper.getPrimaryKey());
    }
}
