/*
 * Stores and reads Competence rows of competence maps, optionally narrowed by their type_ column.
 * Writes pair COLUMNS with the positional array from values(), reads map rows through MAPPER, and
 * getCompetence turns a missing row into NoSuchCompetenceException. The bare variants delegate to
 * the plain finders, so both return the same rows. The count methods use the same WHERE clauses as
 * the matching list finders, so for equal arguments and no writes in between, a count equals the
 * list size.
 */
package org.zalriro.generated.service;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;

import java.util.List;

import org.zalriro.generated.NoSuchCompetenceException;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.impl.CompetenceImpl;
import org.zalriro.generated.service.persistence.JdbcPersistence;
import org.zalriro.generated.service.persistence.JdbcPersistence.RowMapper;

/**
 * Local service of competences (table Competence).
 */
public final class CompetenceLocalServiceUtil {

    static final String TABLE = "Competence";

    /**
     * Same order as values(). The arrays are passed side by side, so a new column needs its getter
     * at the same index.
     */
    private static final String[] COLUMNS = {"competenceId", "userId", "companyId", "groupId", "competenceMapId",
            "title", "description", "type_", "testId"};

    /**
     * Reads type_ into setType and testId as a long. The order of reads does not matter because
     * columns are read by name.
     */
    static final RowMapper<Competence> MAPPER = rs -> {
        Competence competence = new CompetenceImpl();
        competence.setCompetenceId(rs.getLong("competenceId"));
        competence.setUserId(rs.getLong("userId"));
        competence.setCompanyId(rs.getLong("companyId"));
        competence.setGroupId(rs.getLong("groupId"));
        competence.setCompetenceMapId(rs.getLong("competenceMapId"));
        competence.setTitle(rs.getString("title"));
        competence.setDescription(rs.getString("description"));
        competence.setType(rs.getString("type_"));
        competence.setTestId(rs.getLong("testId"));
        return competence;
    };

    private CompetenceLocalServiceUtil() {
    }

    private static Object[] values(Competence competence) {
        return new Object[] {competence.getCompetenceId(), competence.getUserId(), competence.getCompanyId(),
            competence.getGroupId(), competence.getCompetenceMapId(), competence.getTitle(),
            competence.getDescription(), competence.getType(), competence.getTestId()};
    }

    /**
     * A new Competence with the given primary key, not stored yet.
     */
    public static Competence createCompetence(long competenceId) {
        Competence competence = new CompetenceImpl();
        competence.setNew(true);
        competence.setPrimaryKey(competenceId);
        return competence;
    }

    public static Competence addCompetence(Competence competence) throws PortalException, SystemException {
        JdbcPersistence.insert(TABLE, COLUMNS, values(competence));
        // Reached only after a successful insert, so the object stays new if the insert throws.
        competence.setNew(false);
        return competence;
    }

    /**
     * Stores the Competence, inserting it when it is not stored yet.
     */
    public static Competence updateCompetence(Competence competence, boolean merge) throws PortalException, SystemException {
        // The merge argument is not used; every call stores the same way.
        JdbcPersistence.store(TABLE, COLUMNS, values(competence));
        competence.setNew(false);
        return competence;
    }

    public static Competence getCompetence(long competenceId) throws PortalException, SystemException {
        Competence competence = JdbcPersistence.fetch("SELECT * FROM Competence WHERE competenceId = ?", MAPPER, competenceId);
        // fetch gives null when there is no row, and this becomes NoSuchCompetenceException, so
        // the method never returns null.
        if (competence == null) {
            throw new NoSuchCompetenceException("No Competence exists with the primary key " + competenceId);
        }
        return competence;
    }

    public static List<Competence> getCompetencesByIds(List<Long> ids) throws PortalException, SystemException {
        return JdbcPersistence.findByIds(TABLE, "competenceId", ids, MAPPER);
    }

    /**
     * Alias of getCompetence, with the same exception.
     */
    public static Competence getBareCompetence(long competenceId) throws PortalException, SystemException {
        return getCompetence(competenceId);
    }

    public static List<Competence> getBareCompetencesByCompetenceMapId(long competenceMapId)
        throws PortalException, SystemException {
        // Alias of the plain finder; both return the same rows in competence-id order.
        return getCompetencesByCompetenceMapId(competenceMapId);
    }

    public static List<Competence> getCompetencesByCompetenceMapId(long competenceMapId) throws SystemException {
        return JdbcPersistence.find("SELECT * FROM Competence WHERE competenceMapId = ? ORDER BY competenceId", MAPPER,
            competenceMapId);
    }

    public static List<Competence> getCompetencesByCompetenceMapIdAndType(long competenceMapId, String type)
        throws SystemException {
        // The type is a bound parameter compared to type_, and rows are ordered by id like the
        // unfiltered finder.
        return JdbcPersistence.find("SELECT * FROM Competence WHERE competenceMapId = ? AND type_ = ? ORDER BY competenceId",
            MAPPER, competenceMapId, type);
    }

    public static int getCompetencesCount(long competenceMapId) throws SystemException {
        // Uses the same filter as getCompetencesByCompetenceMapId and returns the number of rows
        // as an int.
        return JdbcPersistence.count("SELECT COUNT(*) FROM Competence WHERE competenceMapId = ?", competenceMapId);
    }

    public static int getCompetencesCount(long competenceMapId, String type) throws SystemException {
        return JdbcPersistence.count("SELECT COUNT(*) FROM Competence WHERE competenceMapId = ? AND type_ = ?",
            competenceMapId, type);
    }
}
