/*
 * Reads and writes LevelValue rows through JdbcPersistence and answers per-map questions about the
 * two scales: their values in order, the values above 0, and how many distinct values each scale
 * has. The finders share BY_MAP_TYPE as the filter and BY_VALUE as the final ordering, with any
 * extra condition placed between the two. The type ids are taken from LevelValueType once, when
 * the class loads.
 */
package org.zalriro.generated.service;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;

import java.util.List;

import org.zalriro.generated.NoSuchLevelValueException;
import org.zalriro.generated.model.LevelValue;
import org.zalriro.generated.model.impl.LevelValueImpl;
import org.zalriro.generated.service.persistence.JdbcPersistence;
import org.zalriro.generated.service.persistence.JdbcPersistence.RowMapper;
import org.zalriro.services.constants.LevelValueType;

/**
 * Local service of level values (table LevelValue): the competence scale (type LevelValueType.Competence, values
 * from 0) and the profile scale (type LevelValueType.CompetenceProfile, values from 1) of each map, listed by value.
 */
public final class LevelValueLocalServiceUtil {

    static final String TABLE = "LevelValue";

    /**
     * The order must match values; value_ and type_ are the column names that MAPPER reads back.
     */
    private static final String[] COLUMNS = {"levelValueId", "userId", "companyId", "groupId", "competenceMapId",
            "title", "description", "value_", "type_"};

    static final RowMapper<LevelValue> MAPPER = rs -> {
        LevelValue levelValue = new LevelValueImpl();
        levelValue.setLevelValueId(rs.getLong("levelValueId"));
        levelValue.setUserId(rs.getLong("userId"));
        levelValue.setCompanyId(rs.getLong("companyId"));
        levelValue.setGroupId(rs.getLong("groupId"));
        levelValue.setCompetenceMapId(rs.getLong("competenceMapId"));
        levelValue.setTitle(rs.getString("title"));
        levelValue.setDescription(rs.getString("description"));
        // getInt gives 0 for a NULL column, so such a row reads as value 0.
        levelValue.setValue(rs.getInt("value_"));
        levelValue.setType(rs.getInt("type_"));
        return levelValue;
    };

    private LevelValueLocalServiceUtil() {
    }

    private static Object[] values(LevelValue levelValue) {
        return new Object[] {levelValue.getLevelValueId(), levelValue.getUserId(), levelValue.getCompanyId(),
            levelValue.getGroupId(), levelValue.getCompetenceMapId(), levelValue.getTitle(),
            levelValue.getDescription(), levelValue.getValue(), levelValue.getType()};
    }

    /**
     * A new LevelValue with the given primary key, not stored yet.
     */
    public static LevelValue createLevelValue(long levelValueId) {
        LevelValue levelValue = new LevelValueImpl();
        levelValue.setNew(true);
        levelValue.setPrimaryKey(levelValueId);
        return levelValue;
    }

    public static LevelValue addLevelValue(LevelValue levelValue) throws SystemException {
        JdbcPersistence.insert(TABLE, COLUMNS, values(levelValue));
        levelValue.setNew(false);
        return levelValue;
    }

    /**
     * Stores the LevelValue, inserting it when it is not stored yet.
     */
    public static LevelValue updateLevelValue(LevelValue levelValue, boolean merge) throws PortalException, SystemException {
        JdbcPersistence.store(TABLE, COLUMNS, values(levelValue));
        levelValue.setNew(false);
        return levelValue;
    }

    public static LevelValue getLevelValue(long levelValueId) throws PortalException, SystemException {
        LevelValue levelValue = JdbcPersistence.fetch("SELECT * FROM LevelValue WHERE levelValueId = ?", MAPPER, levelValueId);
        if (levelValue == null) {
            // A missing key throws the dedicated NoSuchLevelValueException.
            throw new NoSuchLevelValueException("No LevelValue exists with the primary key " + levelValueId);
        }
        return levelValue;
    }

    /**
     * Read from LevelValueType when the class initialises, and bound as the type_ parameter of the
     * scale queries.
     */
    private static final Integer COMPETENCE = LevelValueType.Competence.getId();

    private static final Integer COMPETENCE_PROFILE = LevelValueType.CompetenceProfile.getId();

    private static final String BY_MAP_TYPE = "SELECT * FROM LevelValue WHERE competenceMapId = ? AND type_ = ?";

    /** Counts the distinct values: shrinking a scale clamps the values above the new count rather than deleting them. */
    private static final String COUNT_BY_MAP_TYPE = "SELECT COUNT(DISTINCT value_) FROM LevelValue WHERE competenceMapId = ? AND type_ = ?";

    /**
     * Sorts by value and breaks ties by id, so rows that share a value keep a stable order; it
     * must stay last in every query.
     */
    private static final String BY_VALUE = " ORDER BY value_, levelValueId";

    /**
     * Takes any type id, not only the two constants, and binds it as type_.
     */
    public static List<LevelValue> geLevelValuesByCompetenceMapIdAndType(long competenceMapId, Integer type)
        throws SystemException {
        return JdbcPersistence.find(BY_MAP_TYPE + BY_VALUE, MAPPER, competenceMapId, type);
    }

    public static List<LevelValue> getCompetenceProfileLevelValues(long competenceMapId) throws PortalException, SystemException {
        return JdbcPersistence.find(BY_MAP_TYPE + BY_VALUE, MAPPER, competenceMapId, COMPETENCE_PROFILE);
    }

    public static List<LevelValue> getAttainableCompetenceLevelValues(long competenceMapId)
        throws PortalException, SystemException {
        return JdbcPersistence.find(BY_MAP_TYPE + BY_VALUE, MAPPER, competenceMapId, COMPETENCE);
    }

    /**
     * The attainable values but 0.
     */
    public static List<LevelValue> getRequirableCompetenceLevelValues(long competenceMapId)
        throws PortalException, SystemException {
        // The extra condition goes before BY_VALUE so that ORDER BY stays at the end of the
        // statement.
        return JdbcPersistence.find(BY_MAP_TYPE + " AND value_ <> 0" + BY_VALUE, MAPPER, competenceMapId, COMPETENCE);
    }

    public static long getCompetenceProfileLevelValuesCount(long competenceMapId) throws SystemException {
        // Counted with DISTINCT, so two rows with the same value count once.
        return JdbcPersistence.count(COUNT_BY_MAP_TYPE, competenceMapId, COMPETENCE_PROFILE);
    }

    public static long getRequiredCompetenceLevelValuesCount(long competenceMapId) throws SystemException {
        // Counts distinct values above 0: with competence values 0, 1, 1 and 2 this returns 2,
        // while getAttainedCompetenceLevelValuesCount returns 3.
        return JdbcPersistence.count(COUNT_BY_MAP_TYPE + " AND value_ <> 0", competenceMapId, COMPETENCE);
    }

    public static long getAttainedCompetenceLevelValuesCount(long competenceMapId) throws SystemException {
        return JdbcPersistence.count(COUNT_BY_MAP_TYPE, competenceMapId, COMPETENCE);
    }
}
