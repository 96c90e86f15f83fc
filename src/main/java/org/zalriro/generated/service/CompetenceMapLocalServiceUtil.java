/*
 * Stores and reads CompetenceMap rows, the containers that competences point to through
 * competenceMapId. Writes pair COLUMNS with the positional array from values(), reads map rows
 * through MAPPER, and the lookup by key turns a missing row into NoSuchCompetenceMapException. The
 * company and group finders return lists ordered by map id.
 */
package org.zalriro.generated.service;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;

import java.util.List;

import org.zalriro.generated.NoSuchCompetenceMapException;
import org.zalriro.generated.model.CompetenceMap;
import org.zalriro.generated.model.impl.CompetenceMapImpl;
import org.zalriro.generated.service.persistence.JdbcPersistence;
import org.zalriro.generated.service.persistence.JdbcPersistence.RowMapper;

/**
 * Local service of competence maps (table CompetenceMap).
 */
public final class CompetenceMapLocalServiceUtil {

    static final String TABLE = "CompetenceMap";

    /**
     * Same order as values(). Both arrays are passed together, so a new column must go into both
     * at the same index.
     */
    private static final String[] COLUMNS = {"competenceMapId", "userId", "companyId", "groupId", "title",
            "description"};

    /**
     * Package-visible like the other services' mappers; it reads columns by name.
     */
    static final RowMapper<CompetenceMap> MAPPER = rs -> {
        CompetenceMap competenceMap = new CompetenceMapImpl();
        competenceMap.setCompetenceMapId(rs.getLong("competenceMapId"));
        competenceMap.setUserId(rs.getLong("userId"));
        competenceMap.setCompanyId(rs.getLong("companyId"));
        competenceMap.setGroupId(rs.getLong("groupId"));
        competenceMap.setTitle(rs.getString("title"));
        competenceMap.setDescription(rs.getString("description"));
        return competenceMap;
    };

    private CompetenceMapLocalServiceUtil() {
    }

    private static Object[] values(CompetenceMap competenceMap) {
        return new Object[] {competenceMap.getCompetenceMapId(), competenceMap.getUserId(),
            competenceMap.getCompanyId(), competenceMap.getGroupId(), competenceMap.getTitle(),
            competenceMap.getDescription()};
    }

    /**
     * A new CompetenceMap with the given primary key, not stored yet.
     */
    public static CompetenceMap createCompetenceMap(long competenceMapId) {
        CompetenceMap competenceMap = new CompetenceMapImpl();
        competenceMap.setNew(true);
        competenceMap.setPrimaryKey(competenceMapId);
        return competenceMap;
    }

    public static CompetenceMap addCompetenceMap(CompetenceMap competenceMap) throws PortalException, SystemException {
        JdbcPersistence.insert(TABLE, COLUMNS, values(competenceMap));
        // Set only after the insert returns, so the object stays new if the insert throws.
        competenceMap.setNew(false);
        return competenceMap;
    }

    /**
     * Stores the CompetenceMap, inserting it when it is not stored yet.
     */
    public static CompetenceMap updateCompetenceMap(CompetenceMap competenceMap) throws PortalException, SystemException {
        JdbcPersistence.store(TABLE, COLUMNS, values(competenceMap));
        competenceMap.setNew(false);
        return competenceMap;
    }

    public static CompetenceMap getCompetenceMap(long competenceMapId) throws PortalException, SystemException {
        CompetenceMap competenceMap = JdbcPersistence.fetch("SELECT * FROM CompetenceMap WHERE competenceMapId = ?", MAPPER, competenceMapId);
        // A null from fetch means no row. The exception replaces it, so callers get either a map
        // or an error.
        if (competenceMap == null) {
            throw new NoSuchCompetenceMapException("No CompetenceMap exists with the primary key " + competenceMapId);
        }
        return competenceMap;
    }

    public static List<CompetenceMap> getCompetenceMapByCompanyId(long companyId) throws PortalException, SystemException {
        // Despite the singular name, returns every map of the company as a list, possibly holding
        // several.
        return JdbcPersistence.find("SELECT * FROM CompetenceMap WHERE companyId = ? ORDER BY competenceMapId", MAPPER, companyId);
    }

    public static List<CompetenceMap> getCompetenceMapByGroupId(long groupId) throws PortalException, SystemException {
        // Works like the company finder but filters on groupId.
        return JdbcPersistence.find("SELECT * FROM CompetenceMap WHERE groupId = ? ORDER BY competenceMapId", MAPPER, groupId);
    }
}
