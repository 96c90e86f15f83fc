/*
 * Reads, writes and deletes LearningPath rows through JdbcPersistence, and lists them by id list,
 * by type, by group and type, or by uri and type. Most lookups come in two forms: a full one that
 * uses MAPPER, and a bare one that uses BARE_MAPPER, which builds the same object and then drops
 * xmlData. createLearningPath makes a path, addLearningPath or updateLearningPath writes it, and
 * deleteLearningPath removes it by primary key.
 */
package org.zalriro.generated.service;

import com.liferay.portal.NoSuchModelException;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;

import java.util.List;

import org.zalriro.generated.model.LearningPath;
import org.zalriro.generated.model.impl.LearningPathImpl;
import org.zalriro.generated.service.persistence.JdbcPersistence;
import org.zalriro.generated.service.persistence.JdbcPersistence.RowMapper;

/**
 * Local service of learning paths and plans (table LearningPath).
 * The bare ones carry no xmlData.
 */
public final class LearningPathLocalServiceUtil {

    static final String TABLE = "LearningPath";

    /**
     * The order must match values; type_ is the stored column name, which MAPPER reads back under
     * that name.
     */
    private static final String[] COLUMNS = {"learningPathId", "userId", "companyId", "groupId", "uri", "type_",
            "coeditorIds", "xmlData"};

    static final RowMapper<LearningPath> MAPPER = rs -> {
        LearningPath learningPath = new LearningPathImpl();
        learningPath.setLearningPathId(rs.getLong("learningPathId"));
        learningPath.setUserId(rs.getLong("userId"));
        learningPath.setCompanyId(rs.getLong("companyId"));
        learningPath.setGroupId(rs.getLong("groupId"));
        learningPath.setUri(rs.getString("uri"));
        learningPath.setType(rs.getString("type_"));
        learningPath.setCoeditorIds(rs.getString("coeditorIds"));
        // xmlData is read by every query; the bare variants clear it only afterwards.
        learningPath.setXmlData(rs.getString("xmlData"));
        return learningPath;
    };

    private LearningPathLocalServiceUtil() {
    }

    private static Object[] values(LearningPath learningPath) {
        return new Object[] {learningPath.getLearningPathId(), learningPath.getUserId(), learningPath.getCompanyId(),
            learningPath.getGroupId(), learningPath.getUri(), learningPath.getType(), learningPath.getCoeditorIds(),
            learningPath.getXmlData()};
    }

    /**
     * A new LearningPath with the given primary key, not stored yet.
     */
    public static LearningPath createLearningPath(long learningPathId) {
        LearningPath learningPath = new LearningPathImpl();
        learningPath.setNew(true);
        learningPath.setPrimaryKey(learningPathId);
        return learningPath;
    }

    public static LearningPath addLearningPath(LearningPath learningPath) throws PortalException, SystemException {
        JdbcPersistence.insert(TABLE, COLUMNS, values(learningPath));
        learningPath.setNew(false);
        return learningPath;
    }

    /**
     * Stores the LearningPath, inserting it when it is not stored yet.
     */
    public static LearningPath updateLearningPath(LearningPath learningPath) throws PortalException, SystemException {
        JdbcPersistence.store(TABLE, COLUMNS, values(learningPath));
        learningPath.setNew(false);
        return learningPath;
    }

    public static LearningPath getLearningPath(long learningPathId) throws PortalException, SystemException {
        // A null from fetch means no row, and it is turned into NoSuchModelException.
        LearningPath learningPath = JdbcPersistence.fetch("SELECT * FROM LearningPath WHERE learningPathId = ?", MAPPER, learningPathId);
        if (learningPath == null) {
            throw new NoSuchModelException("No LearningPath exists with the primary key " + learningPathId);
        }
        return learningPath;
    }

    public static List<LearningPath> getLearningPathsByIds(List<Long> ids) throws PortalException, SystemException {
        return JdbcPersistence.findByIds(TABLE, "learningPathId", ids, MAPPER);
    }

    public static LearningPath deleteLearningPath(LearningPath learningPath) throws PortalException, SystemException {
        // Deletes by the model's primary key and returns the object passed in, unchanged, so its
        // fields can still be read after the row is gone.
        JdbcPersistence.delete(TABLE, "learningPathId", learningPath.getPrimaryKey());
        return learningPath;
    }

    /**
     * Declared after MAPPER but calls it only when a row is mapped, so the order of initialisation
     * does not matter. The bare queries still select every column, xmlData included; only the
     * returned object leaves it out.
     */
    private static final RowMapper<LearningPath> BARE_MAPPER = rs -> {
        LearningPath learningPath = MAPPER.map(rs);
        learningPath.setXmlData(null);
        return learningPath;
    };

    public static LearningPath getBareLearningPath(long learningPathId) throws PortalException, SystemException {
        // Goes through getLearningPath, so a missing id throws NoSuchModelException rather than
        // returning null.
        LearningPath learningPath = getLearningPath(learningPathId);
        learningPath.setXmlData(null);
        return learningPath;
    }

    public static List<LearningPath> getAllLearningPaths() throws PortalException, SystemException {
        // Loads every path of every group along with its xmlData; getAllBareLearningPaths runs the
        // same query without keeping xmlData.
        return JdbcPersistence.find("SELECT * FROM LearningPath ORDER BY learningPathId", MAPPER);
    }

    public static List<LearningPath> getAllBareLearningPaths() throws PortalException, SystemException {
        return JdbcPersistence.find("SELECT * FROM LearningPath ORDER BY learningPathId", BARE_MAPPER);
    }

    public static List<LearningPath> getBareLearningPathsByIds(List<Long> ids) throws PortalException, SystemException {
        return JdbcPersistence.findByIds(TABLE, "learningPathId", ids, BARE_MAPPER);
    }

    public static List<LearningPath> getLearningPathsByType(String type) throws PortalException, SystemException {
        return JdbcPersistence.find("SELECT * FROM LearningPath WHERE type_ = ? ORDER BY learningPathId", MAPPER, type);
    }

    public static List<LearningPath> getBareLearningPathsByType(String type) throws PortalException, SystemException {
        return JdbcPersistence.find("SELECT * FROM LearningPath WHERE type_ = ? ORDER BY learningPathId", BARE_MAPPER, type);
    }

    public static List<LearningPath> getLearningPathsByGroupAndType(long groupId, String type)
        throws PortalException, SystemException {
        return JdbcPersistence.find("SELECT * FROM LearningPath WHERE groupId = ? AND type_ = ? ORDER BY learningPathId",
            MAPPER, groupId, type);
    }

    /**
     * The path with the uri and type, or null.
     */
    public static LearningPath getLearningPathByUriAndType(String uri, String type) throws PortalException, SystemException {
        // Rows are ordered by learningPathId, so when several paths share a uri and type, their
        // order is stable from call to call.
        return JdbcPersistence.fetch("SELECT * FROM LearningPath WHERE uri = ? AND type_ = ? ORDER BY learningPathId", MAPPER,
            uri, type);
    }

    public static LearningPath getBareLearningPathByUriAndType(String uri, String type)
        throws PortalException, SystemException {
        // The same query as the full form; only the mapper differs, so the result carries no
        // xmlData.
        return JdbcPersistence.fetch("SELECT * FROM LearningPath WHERE uri = ? AND type_ = ? ORDER BY learningPathId",
            BARE_MAPPER, uri, type);
    }
}
