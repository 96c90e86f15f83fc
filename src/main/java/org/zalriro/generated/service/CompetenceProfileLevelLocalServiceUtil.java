/*
 * Stores and reads versioned CompetenceProfileLevel rows that belong to competence profiles.
 * Writes pair COLUMNS with the positional array from values(), reads map rows through MAPPER, and
 * getCompetenceProfileLevel turns a missing row into NoSuchModelException. The finders by profile
 * and by map extend CURRENT_BY_VALUE, which keeps only rows whose childId is 0 and sorts them by
 * the joined LevelValue.value_. In this class, superseded versions can be read only by primary key
 * or by id list.
 */
package org.zalriro.generated.service;

import com.liferay.portal.NoSuchModelException;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;

import java.util.List;

import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.impl.CompetenceProfileLevelImpl;
import org.zalriro.generated.service.persistence.JdbcPersistence;
import org.zalriro.generated.service.persistence.JdbcPersistence.RowMapper;

/**
 * Local service of competence profile levels (table CompetenceProfileLevel).
 * A level superseded by a new version has a childId; the finders by profile or map give the current versions
 * only, ordered by level value.
 */
public final class CompetenceProfileLevelLocalServiceUtil {

    static final String TABLE = "CompetenceProfileLevel";

    /**
     * Same order as values(). The arrays are passed side by side, so a column added here needs its
     * getter at the same index there.
     */
    private static final String[] COLUMNS = {"competenceProfileLevelId", "userId", "companyId", "groupId",
            "competenceProfileId", "levelValueId", "title", "description", "version", "versionTag", "index_",
            "parentId", "childId", "competenceLevelIds"};

    /**
     * version and index_ are read as int, ids as long, and competenceLevelIds stays the raw string
     * from the column.
     */
    static final RowMapper<CompetenceProfileLevel> MAPPER = rs -> {
        CompetenceProfileLevel competenceProfileLevel = new CompetenceProfileLevelImpl();
        competenceProfileLevel.setCompetenceProfileLevelId(rs.getLong("competenceProfileLevelId"));
        competenceProfileLevel.setUserId(rs.getLong("userId"));
        competenceProfileLevel.setCompanyId(rs.getLong("companyId"));
        competenceProfileLevel.setGroupId(rs.getLong("groupId"));
        competenceProfileLevel.setCompetenceProfileId(rs.getLong("competenceProfileId"));
        competenceProfileLevel.setLevelValueId(rs.getLong("levelValueId"));
        competenceProfileLevel.setTitle(rs.getString("title"));
        competenceProfileLevel.setDescription(rs.getString("description"));
        competenceProfileLevel.setVersion(rs.getInt("version"));
        competenceProfileLevel.setVersionTag(rs.getString("versionTag"));
        competenceProfileLevel.setIndex(rs.getInt("index_"));
        competenceProfileLevel.setParentId(rs.getLong("parentId"));
        competenceProfileLevel.setChildId(rs.getLong("childId"));
        competenceProfileLevel.setCompetenceLevelIds(rs.getString("competenceLevelIds"));
        return competenceProfileLevel;
    };

    private CompetenceProfileLevelLocalServiceUtil() {
    }

    private static Object[] values(CompetenceProfileLevel competenceProfileLevel) {
        return new Object[] {competenceProfileLevel.getCompetenceProfileLevelId(), competenceProfileLevel.getUserId(),
            competenceProfileLevel.getCompanyId(), competenceProfileLevel.getGroupId(),
            competenceProfileLevel.getCompetenceProfileId(), competenceProfileLevel.getLevelValueId(),
            competenceProfileLevel.getTitle(), competenceProfileLevel.getDescription(),
            competenceProfileLevel.getVersion(), competenceProfileLevel.getVersionTag(),
            competenceProfileLevel.getIndex(), competenceProfileLevel.getParentId(),
            competenceProfileLevel.getChildId(), competenceProfileLevel.getCompetenceLevelIds()};
    }

    /**
     * A new CompetenceProfileLevel with the given primary key, not stored yet.
     */
    public static CompetenceProfileLevel createCompetenceProfileLevel(long competenceProfileLevelId) {
        CompetenceProfileLevel competenceProfileLevel = new CompetenceProfileLevelImpl();
        competenceProfileLevel.setNew(true);
        competenceProfileLevel.setPrimaryKey(competenceProfileLevelId);
        return competenceProfileLevel;
    }

    public static CompetenceProfileLevel addCompetenceProfileLevel(CompetenceProfileLevel competenceProfileLevel) throws PortalException, SystemException {
        JdbcPersistence.insert(TABLE, COLUMNS, values(competenceProfileLevel));
        // Runs only after the insert returns, so a failed insert leaves the object new.
        competenceProfileLevel.setNew(false);
        return competenceProfileLevel;
    }

    /**
     * Stores the CompetenceProfileLevel, inserting it when it is not stored yet.
     */
    public static CompetenceProfileLevel updateCompetenceProfileLevel(CompetenceProfileLevel competenceProfileLevel) throws PortalException, SystemException {
        JdbcPersistence.store(TABLE, COLUMNS, values(competenceProfileLevel));
        competenceProfileLevel.setNew(false);
        return competenceProfileLevel;
    }

    public static CompetenceProfileLevel getCompetenceProfileLevel(long competenceProfileLevelId) throws PortalException, SystemException {
        // Finds any version by its own key, current or superseded.
        CompetenceProfileLevel competenceProfileLevel = JdbcPersistence.fetch("SELECT * FROM CompetenceProfileLevel WHERE competenceProfileLevelId = ?", MAPPER, competenceProfileLevelId);
        // fetch yields null when no row matches, and throwing here means callers never get null.
        if (competenceProfileLevel == null) {
            throw new NoSuchModelException("No CompetenceProfileLevel exists with the primary key " + competenceProfileLevelId);
        }
        return competenceProfileLevel;
    }

    public static List<CompetenceProfileLevel> getCompetenceProfileLevelsByIds(List<Long> ids) throws SystemException {
        // Passes the id column name so the helper can select rows for the given ids.
        return JdbcPersistence.findByIds(TABLE, "competenceProfileLevelId", ids, MAPPER);
    }

    /**
     * Leaves the WHERE open for an appended " AND ..." condition. The inner join drops levels
     * whose profile row is missing. The left join keeps levels without a LevelValue, and their
     * value_ is then NULL in the sort.
     */
    private static final String CURRENT_BY_VALUE = "SELECT l.* FROM CompetenceProfileLevel l JOIN CompetenceProfile p"
        + " ON p.competenceProfileId = l.competenceProfileId LEFT JOIN LevelValue v ON v.levelValueId = l.levelValueId"
        + " WHERE l.childId = 0";

    public static List<CompetenceProfileLevel> getCompetenceProfileLevelsByCompetenceProfileId(long competenceProfileId)
        throws PortalException, SystemException {
        // Sorts by level value, with the level id as tie-break for equal or missing values.
        return JdbcPersistence.find(CURRENT_BY_VALUE
            + " AND l.competenceProfileId = ? ORDER BY v.value_, l.competenceProfileLevelId", MAPPER, competenceProfileId);
    }

    public static List<CompetenceProfileLevel> getCompetenceProfileLevelsByCompetenceMapId(long competenceMapId)
        throws PortalException, SystemException {
        // Filters on the profile's competenceMapId. The ordering keeps the levels of one profile
        // together, sorted by value within it.
        return JdbcPersistence.find(CURRENT_BY_VALUE
            + " AND p.competenceMapId = ? ORDER BY p.competenceProfileId, v.value_, l.competenceProfileLevelId", MAPPER,
            competenceMapId);
    }
}
