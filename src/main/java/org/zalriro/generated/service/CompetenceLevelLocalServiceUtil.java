/*
 * Stores and reads versioned CompetenceLevel rows and links levels to activity wrappers. A level
 * whose childId is 0 is treated as current. The bare finders return every version ordered by id,
 * while the other finders go through CURRENT_BY_VALUE and sort by the joined LevelValue.value_.
 * Single-row reads turn a missing row into NoSuchCompetenceLevelException, writes pair COLUMNS
 * with the positional array from values(), and reads map rows through MAPPER. Links to activities
 * live in the ActivityWrapper service's link table: adding and removing go through that service
 * one activity at a time, while clearing deletes the rows here directly.
 */
package org.zalriro.generated.service;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.zalriro.generated.NoSuchCompetenceLevelException;
import org.zalriro.generated.model.ActivityWrapper;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.impl.CompetenceLevelImpl;
import org.zalriro.generated.service.persistence.JdbcPersistence;
import org.zalriro.generated.service.persistence.JdbcPersistence.RowMapper;

/**
 * Local service of competence levels (table CompetenceLevel).
 * A level superseded by a new version has a childId; the finders by competence or map that are not bare give the
 * current versions only, ordered by level value.
 */
public final class CompetenceLevelLocalServiceUtil {

    static final String TABLE = "CompetenceLevel";

    /**
     * Order must match values(). Both arrays are handed to the persistence helper together, so a
     * new column goes into both at the same index.
     */
    private static final String[] COLUMNS = {"competenceLevelId", "userId", "companyId", "groupId", "competenceId",
            "levelValueId", "title", "description", "version", "versionTag", "index_", "parentId", "childId",
            "childLevelIds", "metaLevelIds"};

    /**
     * Reads by column name. version and index_ are read as int, every id as long, and
     * childLevelIds and metaLevelIds stay plain strings.
     */
    static final RowMapper<CompetenceLevel> MAPPER = rs -> {
        CompetenceLevel competenceLevel = new CompetenceLevelImpl();
        competenceLevel.setCompetenceLevelId(rs.getLong("competenceLevelId"));
        competenceLevel.setUserId(rs.getLong("userId"));
        competenceLevel.setCompanyId(rs.getLong("companyId"));
        competenceLevel.setGroupId(rs.getLong("groupId"));
        competenceLevel.setCompetenceId(rs.getLong("competenceId"));
        competenceLevel.setLevelValueId(rs.getLong("levelValueId"));
        competenceLevel.setTitle(rs.getString("title"));
        competenceLevel.setDescription(rs.getString("description"));
        competenceLevel.setVersion(rs.getInt("version"));
        competenceLevel.setVersionTag(rs.getString("versionTag"));
        competenceLevel.setIndex(rs.getInt("index_"));
        competenceLevel.setParentId(rs.getLong("parentId"));
        competenceLevel.setChildId(rs.getLong("childId"));
        competenceLevel.setChildLevelIds(rs.getString("childLevelIds"));
        competenceLevel.setMetaLevelIds(rs.getString("metaLevelIds"));
        return competenceLevel;
    };

    private CompetenceLevelLocalServiceUtil() {
    }

    private static Object[] values(CompetenceLevel competenceLevel) {
        return new Object[] {competenceLevel.getCompetenceLevelId(), competenceLevel.getUserId(),
            competenceLevel.getCompanyId(), competenceLevel.getGroupId(), competenceLevel.getCompetenceId(),
            competenceLevel.getLevelValueId(), competenceLevel.getTitle(), competenceLevel.getDescription(),
            competenceLevel.getVersion(), competenceLevel.getVersionTag(), competenceLevel.getIndex(),
            competenceLevel.getParentId(), competenceLevel.getChildId(), competenceLevel.getChildLevelIds(),
            competenceLevel.getMetaLevelIds()};
    }

    /**
     * A new CompetenceLevel with the given primary key, not stored yet.
     */
    public static CompetenceLevel createCompetenceLevel(long competenceLevelId) {
        CompetenceLevel competenceLevel = new CompetenceLevelImpl();
        competenceLevel.setNew(true);
        competenceLevel.setPrimaryKey(competenceLevelId);
        return competenceLevel;
    }

    public static CompetenceLevel addCompetenceLevel(CompetenceLevel competenceLevel) throws PortalException, SystemException {
        JdbcPersistence.insert(TABLE, COLUMNS, values(competenceLevel));
        // Reached only when the insert does not throw, so a failed insert keeps the object new.
        competenceLevel.setNew(false);
        return competenceLevel;
    }

    /**
     * Stores the CompetenceLevel, inserting it when it is not stored yet.
     */
    public static CompetenceLevel updateCompetenceLevel(CompetenceLevel competenceLevel) throws PortalException, SystemException {
        JdbcPersistence.store(TABLE, COLUMNS, values(competenceLevel));
        competenceLevel.setNew(false);
        return competenceLevel;
    }

    /**
     * The merge flag is ignored; both overloads store the same way.
     */
    public static CompetenceLevel updateCompetenceLevel(CompetenceLevel competenceLevel, boolean merge) throws PortalException, SystemException {
        return updateCompetenceLevel(competenceLevel);
    }

    public static CompetenceLevel getCompetenceLevel(long competenceLevelId) throws PortalException, SystemException {
        // Looks up any version, current or not, by its own key.
        CompetenceLevel competenceLevel = JdbcPersistence.fetch("SELECT * FROM CompetenceLevel WHERE competenceLevelId = ?", MAPPER, competenceLevelId);
        if (competenceLevel == null) {
            throw new NoSuchCompetenceLevelException("No CompetenceLevel exists with the primary key " + competenceLevelId);
        }
        return competenceLevel;
    }

    public static List<CompetenceLevel> getCompetenceLevelsByIds(List<Long> ids) throws SystemException {
        return JdbcPersistence.findByIds(TABLE, "competenceLevelId", ids, MAPPER);
    }

    /**
     * Ends in an open WHERE so callers can append " AND ..." conditions. The inner join drops
     * levels whose competence row is missing. The left join keeps levels without a LevelValue row,
     * and their value_ then reads as NULL in the sort.
     */
    private static final String CURRENT_BY_VALUE = "SELECT l.* FROM CompetenceLevel l JOIN Competence c"
        + " ON c.competenceId = l.competenceId LEFT JOIN LevelValue v ON v.levelValueId = l.levelValueId WHERE l.childId = 0";

    public static CompetenceLevel getBareCompetenceLevel(long competenceLevelId) throws PortalException, SystemException {
        // Runs the same query as getCompetenceLevel, including the exception on a missing row.
        return getCompetenceLevel(competenceLevelId);
    }

    /**
     * All versions of the levels of a competence.
     */
    public static List<CompetenceLevel> getBareCompetenceLevelsByCompetenceId(long competenceId)
        throws PortalException, SystemException {
        return JdbcPersistence.find("SELECT * FROM CompetenceLevel WHERE competenceId = ? ORDER BY competenceLevelId", MAPPER,
            competenceId);
    }

    /**
     * The current version of the competence's level for the level value, or null.
     */
    public static CompetenceLevel getBareCompetenceLevelByCompetenceIdLevelValueId(long competenceId, long levelValueId)
        throws PortalException, SystemException {
        // The childId = 0 condition limits the match to current versions. Nothing here throws when
        // no row matches; the result of fetch is returned as is.
        return JdbcPersistence.fetch("SELECT * FROM CompetenceLevel WHERE competenceId = ? AND levelValueId = ? AND childId = 0",
            MAPPER, competenceId, levelValueId);
    }

    /**
     * All versions of the levels of all competences of a map.
     */
    public static List<CompetenceLevel> getBareCompetenceLevelsByCompetenceMapId(long competenceMapId)
        throws PortalException, SystemException {
        // Unlike the non-bare map finder, this one keeps superseded versions and does not join
        // LevelValue.
        return JdbcPersistence.find("SELECT l.* FROM CompetenceLevel l JOIN Competence c ON c.competenceId = l.competenceId"
            + " WHERE c.competenceMapId = ? ORDER BY l.competenceLevelId", MAPPER, competenceMapId);
    }

    public static List<CompetenceLevel> getCompetenceLevelsByCompetenceId(long competenceId) throws SystemException {
        // Sorts by level value with the id as tie-break, so equal or missing values keep a stable
        // order.
        return JdbcPersistence.find(CURRENT_BY_VALUE + " AND l.competenceId = ? ORDER BY v.value_, l.competenceLevelId",
            MAPPER, competenceId);
    }

    public static List<CompetenceLevel> getCompetenceLevelsByCompetenceMapId(long competenceMapId) throws SystemException {
        // Keeps the levels of one competence together, sorted by value inside each competence.
        return JdbcPersistence.find(CURRENT_BY_VALUE
            + " AND c.competenceMapId = ? ORDER BY c.competenceId, v.value_, l.competenceLevelId", MAPPER, competenceMapId);
    }

    /**
     * Rows start (inclusive) to end (exclusive) of all levels; a negative bound gives all.
     */
    public static List<CompetenceLevel> getCompetenceLevels(int start, int end) throws SystemException {
        // Loads every row and slices the list in memory, so the cost does not shrink with the
        // window.
        List<CompetenceLevel> all = JdbcPersistence.find("SELECT * FROM CompetenceLevel ORDER BY competenceLevelId", MAPPER);
        if (start < 0 || end < 0) {
            return all;
        }
        // Both bounds are clamped to the list size, and end is raised to start if it is smaller.
        // Example with 5 rows: (3, 10) gives rows 3 and 4, while (4, 2) and (7, 9) give an empty
        // list. The copy detaches the result from the subList view.
        return new ArrayList<CompetenceLevel>(all.subList(Math.min(start, all.size()), Math.min(Math.max(start, end), all.size())));
    }

    public static List<ActivityWrapper> getWrapperActivities(CompetenceLevel competenceLevel) throws SystemException {
        // Joins through the ActivityWrapper service's link table on competenceLevelId, using the
        // level's primary key, and maps rows with that service's MAPPER.
        return JdbcPersistence.find("SELECT a.* FROM ActivityWrapper a JOIN " + ActivityWrapperLocalServiceUtil.LINK_TABLE
            + " x ON x.activityWrapperId = a.activityWrapperId WHERE x.competenceLevelId = ? ORDER BY a.activityWrapperId",
            ActivityWrapperLocalServiceUtil.MAPPER, competenceLevel.getPrimaryKey());
    }

    public static void addWrapperActivities(CompetenceLevel competenceLevel, List<ActivityWrapper> activities)
        throws PortalException, SystemException {
        // Links are written from the activity side, one call per activity, each with a one-element
        // list holding this level.
        for (ActivityWrapper activity : activities) {
            ActivityWrapperLocalServiceUtil.addCompetenceLevels(activity, Collections.singletonList(competenceLevel));
        }
    }

    public static void removeWrapperActivities(CompetenceLevel competenceLevel, List<ActivityWrapper> activities)
        throws PortalException, SystemException {
        for (ActivityWrapper activity : activities) {
            ActivityWrapperLocalServiceUtil.removeCompetenceLevels(activity, Collections.singletonList(competenceLevel));
        }
    }

    public static void clearActivities(CompetenceLevel competenceLevel) throws PortalException, SystemException {
        // Removes all link rows of the level in one statement instead of calling the activity
        // service per activity. No ActivityWrapper row is deleted here.
        JdbcPersistence.execute("DELETE FROM " + ActivityWrapperLocalServiceUtil.LINK_TABLE + " WHERE competenceLevelId = ?",
            competenceLevel.getPrimaryKey());
    }
}
