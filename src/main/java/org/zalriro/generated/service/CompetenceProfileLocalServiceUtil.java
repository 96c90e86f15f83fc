/*
 * Maps CompetenceProfile rows to model objects and back, and offers static create, insert, store,
 * lookup, paged listing and counting through JdbcPersistence. COLUMNS names the table's columns,
 * values turns a model into one parameter per column in that same order, and MAPPER reads a result
 * row back by column name. createCompetenceProfile makes a profile and marks it new, then
 * addCompetenceProfile or updateCompetenceProfile writes it and clears the flag after the write.
 * All listing by competence map funnels into one query ordered by id, then sorts and slices in
 * memory.
 */
package org.zalriro.generated.service;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.util.OrderByComparator;

import java.util.Collections;
import java.util.List;

import org.zalriro.generated.NoSuchCompetenceProfileException;
import org.zalriro.generated.model.CompetenceProfile;
import org.zalriro.generated.model.impl.CompetenceProfileImpl;
import org.zalriro.generated.service.persistence.JdbcPersistence;
import org.zalriro.generated.service.persistence.JdbcPersistence.RowMapper;

/**
 * Local service of competence profiles (table CompetenceProfile).
 */
public final class CompetenceProfileLocalServiceUtil {

    static final String TABLE = "CompetenceProfile";

    /**
     * The order matters: values must return its entries in exactly this order, since insert and
     * store get the names and the values as two separate arrays.
     */
    private static final String[] COLUMNS = {"competenceProfileId", "userId", "companyId", "groupId",
            "competenceMapId", "title", "description"};

    /**
     * Reads by column name, so the column order of SELECT * does not matter; getLong gives 0 for a
     * NULL column.
     */
    static final RowMapper<CompetenceProfile> MAPPER = rs -> {
        CompetenceProfile competenceProfile = new CompetenceProfileImpl();
        competenceProfile.setCompetenceProfileId(rs.getLong("competenceProfileId"));
        competenceProfile.setUserId(rs.getLong("userId"));
        competenceProfile.setCompanyId(rs.getLong("companyId"));
        competenceProfile.setGroupId(rs.getLong("groupId"));
        competenceProfile.setCompetenceMapId(rs.getLong("competenceMapId"));
        competenceProfile.setTitle(rs.getString("title"));
        competenceProfile.setDescription(rs.getString("description"));
        return competenceProfile;
    };

    private CompetenceProfileLocalServiceUtil() {
    }

    private static Object[] values(CompetenceProfile competenceProfile) {
        return new Object[] {competenceProfile.getCompetenceProfileId(), competenceProfile.getUserId(),
            competenceProfile.getCompanyId(), competenceProfile.getGroupId(), competenceProfile.getCompetenceMapId(),
            competenceProfile.getTitle(), competenceProfile.getDescription()};
    }

    /**
     * A new CompetenceProfile with the given primary key, not stored yet.
     */
    public static CompetenceProfile createCompetenceProfile(long competenceProfileId) {
        CompetenceProfile competenceProfile = new CompetenceProfileImpl();
        // Marks the object as not written yet; addCompetenceProfile and updateCompetenceProfile
        // clear the flag.
        competenceProfile.setNew(true);
        competenceProfile.setPrimaryKey(competenceProfileId);
        return competenceProfile;
    }

    public static CompetenceProfile addCompetenceProfile(CompetenceProfile competenceProfile) throws PortalException, SystemException {
        JdbcPersistence.insert(TABLE, COLUMNS, values(competenceProfile));
        // Not reached when insert throws, so a failed insert leaves the object still marked new.
        competenceProfile.setNew(false);
        return competenceProfile;
    }

    /**
     * Stores the CompetenceProfile, inserting it when it is not stored yet.
     */
    public static CompetenceProfile updateCompetenceProfile(CompetenceProfile competenceProfile) throws PortalException, SystemException {
        JdbcPersistence.store(TABLE, COLUMNS, values(competenceProfile));
        competenceProfile.setNew(false);
        return competenceProfile;
    }

    public static CompetenceProfile getCompetenceProfile(long competenceProfileId) throws PortalException, SystemException {
        CompetenceProfile competenceProfile = JdbcPersistence.fetch("SELECT * FROM CompetenceProfile WHERE competenceProfileId = ?", MAPPER, competenceProfileId);
        // fetch yields null when no row matches, and that case becomes the checked
        // NoSuchCompetenceProfileException instead of a null return.
        if (competenceProfile == null) {
            throw new NoSuchCompetenceProfileException("No CompetenceProfile exists with the primary key " + competenceProfileId);
        }
        return competenceProfile;
    }

    public static List<CompetenceProfile> getCompetenceProfilesByCompetenceMapId(long competenceMapId) throws SystemException {
        return JdbcPersistence.find("SELECT * FROM CompetenceProfile WHERE competenceMapId = ? ORDER BY competenceProfileId",
            MAPPER, competenceMapId);
    }

    public static List<CompetenceProfile> getCompetenceProfilesByCompetenceMapId(long competenceMapId, int start, int end)
        throws SystemException {
        return getCompetenceProfilesByCompetenceMapId(competenceMapId, start, end, null);
    }

    /**
     * Rows start (inclusive) to end (exclusive), in the comparator's order when one is given.
     */
    @SuppressWarnings("unchecked")
    public static List<CompetenceProfile> getCompetenceProfilesByCompetenceMapId(long competenceMapId, int start, int end,
        OrderByComparator orderByComparator) throws SystemException {
        // Loads every profile of the map, ordered by id, and pages in memory, so the cost grows
        // with the size of the map, not with the size of the page.
        List<CompetenceProfile> all = getCompetenceProfilesByCompetenceMapId(competenceMapId);
        if (orderByComparator != null) {
            // Sorts the loaded list in place; without a comparator, the id order from the query
            // stands.
            Collections.sort(all, orderByComparator);
        }
        // Both bounds are clamped to the list size and end is raised to at least start, so
        // out-of-range pages come back empty. With 10 rows, (5, 20) gives rows 5 to 9, (12, 15)
        // gives subList(10, 10), and (4, 2) gives subList(4, 4). The result is a view backed by
        // the loaded list.
        return all.subList(Math.min(start, all.size()), Math.min(Math.max(start, end), all.size()));
    }

    public static int getCompetenceProfilesCount(long competenceMapId) throws SystemException {
        // Counts every profile of the map regardless of any paging, so it gives the total a pager
        // needs.
        return JdbcPersistence.count("SELECT COUNT(*) FROM CompetenceProfile WHERE competenceMapId = ?", competenceMapId);
    }
}
