/*
 * Reads and writes Evidence rows through JdbcPersistence and finds a user's evidence by one target
 * type, by several target types, or by type and target id. COLUMNS, values and MAPPER cover the
 * same nine columns: COLUMNS and values pair them by position, and MAPPER reads them by name.
 * createEvidence makes new evidence, and addEvidence or updateEvidence writes it. Each finder that
 * returns Evidence rows orders them by evidenceId.
 */
package org.zalriro.generated.service;

import com.liferay.portal.NoSuchModelException;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.generated.model.Evidence;
import org.zalriro.generated.model.impl.EvidenceImpl;
import org.zalriro.generated.service.persistence.JdbcPersistence;
import org.zalriro.generated.service.persistence.JdbcPersistence.RowMapper;

/**
 * Local service of evidences (target and targetType name the entity an evidence is for) (table Evidence).
 */
public final class EvidenceLocalServiceUtil {

    static final String TABLE = "Evidence";

    /**
     * Keep this order in step with values; date_ is the stored name of the date column, which
     * MAPPER reads back under that name.
     */
    private static final String[] COLUMNS = {"evidenceId", "userId", "companyId", "groupId", "title", "description",
            "date_", "targetType", "target"};

    static final RowMapper<Evidence> MAPPER = rs -> {
        Evidence evidence = new EvidenceImpl();
        evidence.setEvidenceId(rs.getLong("evidenceId"));
        evidence.setUserId(rs.getLong("userId"));
        evidence.setCompanyId(rs.getLong("companyId"));
        evidence.setGroupId(rs.getLong("groupId"));
        evidence.setTitle(rs.getString("title"));
        evidence.setDescription(rs.getString("description"));
        // The timestamp goes through JdbcPersistence.toDate before it is set; target is read with
        // getLong, which gives 0 when the column is NULL.
        evidence.setDate(JdbcPersistence.toDate(rs.getTimestamp("date_")));
        evidence.setTargetType(rs.getString("targetType"));
        evidence.setTarget(rs.getLong("target"));
        return evidence;
    };

    private EvidenceLocalServiceUtil() {
    }

    private static Object[] values(Evidence evidence) {
        return new Object[] {evidence.getEvidenceId(), evidence.getUserId(), evidence.getCompanyId(),
            evidence.getGroupId(), evidence.getTitle(), evidence.getDescription(), evidence.getDate(),
            evidence.getTargetType(), evidence.getTarget()};
    }

    /**
     * A new Evidence with the given primary key, not stored yet.
     */
    public static Evidence createEvidence(long evidenceId) {
        Evidence evidence = new EvidenceImpl();
        evidence.setNew(true);
        evidence.setPrimaryKey(evidenceId);
        return evidence;
    }

    public static Evidence addEvidence(Evidence evidence) throws PortalException, SystemException {
        JdbcPersistence.insert(TABLE, COLUMNS, values(evidence));
        evidence.setNew(false);
        return evidence;
    }

    /**
     * Stores the Evidence, inserting it when it is not stored yet.
     */
    public static Evidence updateEvidence(Evidence evidence) throws PortalException, SystemException {
        JdbcPersistence.store(TABLE, COLUMNS, values(evidence));
        evidence.setNew(false);
        return evidence;
    }

    public static Evidence getEvidence(long evidenceId) throws PortalException, SystemException {
        Evidence evidence = JdbcPersistence.fetch("SELECT * FROM Evidence WHERE evidenceId = ?", MAPPER, evidenceId);
        if (evidence == null) {
            // A missing row throws the generic NoSuchModelException, with the key in its message.
            throw new NoSuchModelException("No Evidence exists with the primary key " + evidenceId);
        }
        return evidence;
    }

    public static List<Evidence> getEvidencesByUserTargetType(long userId, String targetType) throws SystemException {
        return JdbcPersistence.find("SELECT * FROM Evidence WHERE userId = ? AND targetType = ? ORDER BY evidenceId", MAPPER,
            userId, targetType);
    }

    public static List<Evidence> getEvidencesByUserTargetTypes(long userId, List<String> targetTypes) throws SystemException {
        // Returns before any SQL is built, since an empty IN () list is not valid SQL; a null list
        // is handled the same way.
        if (targetTypes == null || targetTypes.isEmpty()) {
            return new ArrayList<Evidence>();
        }
        // Parameters follow placeholder order: userId first, then one entry per target type,
        // matching the marks made for targetTypes.size(). For userId 4 and types [a, b], the
        // values are [4, a, b].
        List<Object> params = new ArrayList<Object>();
        params.add(userId);
        params.addAll(targetTypes);
        return JdbcPersistence.find("SELECT * FROM Evidence WHERE userId = ? AND targetType IN ("
            + JdbcPersistence.marks(targetTypes.size()) + ") ORDER BY evidenceId", MAPPER, params.toArray());
    }

    public static List<Evidence> getEvidencesByUserTargetTypeTargetId(long userId, String targetType, Long target)
        throws SystemException {
        return JdbcPersistence.find("SELECT * FROM Evidence WHERE userId = ? AND targetType = ? AND target = ?"
            + " ORDER BY evidenceId", MAPPER, userId, targetType, target);
    }

    /**
     * The ids of the entities of the given type the evidence is for.
     */
    public static List<Long> getEntityIdsByEvidenceId(long evidenceId, String targetType) throws SystemException {
        // Maps only the first column, as a long; the list is empty when the evidence does not
        // exist or has another target type.
        return JdbcPersistence.find("SELECT target FROM Evidence WHERE evidenceId = ? AND targetType = ?",
            rs -> rs.getLong(1), evidenceId, targetType);
    }
}
