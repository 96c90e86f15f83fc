/*
 * Stores portfolio journal entries and answers queries about a user's history through one query
 * builder, findEntries. It adds a condition for each filter that is set and orders by journalDate,
 * then by id. The public finders differ only in the filters they pass and in sort direction. The
 * finders that ask for the latest entries sort newest first and hand the result to latest, which
 * keeps the first entry per entity, or per entity and event type. list wraps a single class or
 * event type so it can pass through the same IN filter as a list.
 */
package org.zalriro.generated.service;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.zalriro.generated.model.PortfolioEntry;
import org.zalriro.generated.model.impl.PortfolioEntryImpl;
import org.zalriro.generated.service.persistence.JdbcPersistence;
import org.zalriro.generated.service.persistence.JdbcPersistence.RowMapper;

/**
 * Local service of portfolio (journal) entries (table PortfolioEntry).
 * In the finders a company or group of 0, and a null value, list or date, sets no condition.
 */
public final class PortfolioEntryLocalServiceUtil {

    static final String TABLE = "PortfolioEntry";

    /**
     * The order must match values; journalDate is bound as a java.util.Date and read back through
     * toDate.
     */
    private static final String[] COLUMNS = {"portfolioEntryId", "userId", "companyId", "groupId", "eventType",
            "journalDate", "entityClass", "entityId", "value_"};

    static final RowMapper<PortfolioEntry> MAPPER = rs -> {
        PortfolioEntry portfolioEntry = new PortfolioEntryImpl();
        portfolioEntry.setPortfolioEntryId(rs.getLong("portfolioEntryId"));
        portfolioEntry.setUserId(rs.getLong("userId"));
        portfolioEntry.setCompanyId(rs.getLong("companyId"));
        portfolioEntry.setGroupId(rs.getLong("groupId"));
        portfolioEntry.setEventType(rs.getString("eventType"));
        // entityId and value_ are held as strings, so the finders compare them as text.
        portfolioEntry.setJournalDate(JdbcPersistence.toDate(rs.getTimestamp("journalDate")));
        portfolioEntry.setEntityClass(rs.getString("entityClass"));
        portfolioEntry.setEntityId(rs.getString("entityId"));
        portfolioEntry.setValue(rs.getString("value_"));
        return portfolioEntry;
    };

    private PortfolioEntryLocalServiceUtil() {
    }

    private static Object[] values(PortfolioEntry portfolioEntry) {
        return new Object[] {portfolioEntry.getPortfolioEntryId(), portfolioEntry.getUserId(),
            portfolioEntry.getCompanyId(), portfolioEntry.getGroupId(), portfolioEntry.getEventType(),
            portfolioEntry.getJournalDate(), portfolioEntry.getEntityClass(), portfolioEntry.getEntityId(),
            portfolioEntry.getValue()};
    }

    /**
     * A new PortfolioEntry with the given primary key, not stored yet.
     */
    public static PortfolioEntry createPortfolioEntry(long portfolioEntryId) {
        PortfolioEntry portfolioEntry = new PortfolioEntryImpl();
        portfolioEntry.setNew(true);
        portfolioEntry.setPrimaryKey(portfolioEntryId);
        return portfolioEntry;
    }

    public static PortfolioEntry addPortfolioEntry(PortfolioEntry portfolioEntry) throws PortalException, SystemException {
        JdbcPersistence.insert(TABLE, COLUMNS, values(portfolioEntry));
        portfolioEntry.setNew(false);
        return portfolioEntry;
    }

    public static PortfolioEntry getLatestEntryByUserClassEventType(long userId, long companyId, long groupId,
        String entityClass, String entityId, String eventType, String value) throws SystemException {
        // A null entityClass or eventType becomes a null list and drops that filter; the
        // newest-first sort makes the first row the latest match, and an empty result gives null.
        List<PortfolioEntry> entries = findEntries(userId, companyId, groupId, list(entityClass), entityId, list(eventType),
            value, null, null, true);
        return entries.isEmpty() ? null : entries.get(0);
    }

    /**
     * The latest entry for each entity and event type.
     */
    public static List<PortfolioEntry> getLatestEntriesByUserClassEventTypes(long userId, long companyId, long groupId,
        String entityClass, List<String> eventTypes) throws SystemException {
        // Keyed per event type, so an entity with entries of two types yields two results.
        return latest(findEntries(userId, companyId, groupId, list(entityClass), null, eventTypes, null, null, null, true), true);
    }

    /**
     * The latest entry for each entity.
     */
    public static List<PortfolioEntry> getLatestEntriesByUserClassEventType(long userId, long companyId, long groupId,
        String entityClass, String eventType) throws SystemException {
        // Yields one result per entity, because the key leaves the event type out.
        return latest(findEntries(userId, companyId, groupId, list(entityClass), null, list(eventType), null, null, null, true),
            false);
    }

    public static List<PortfolioEntry> getEntriesByUser(long userId, long companyId, long groupId) throws SystemException {
        // Passes false, so all of the user's entries come oldest first.
        return findEntries(userId, companyId, groupId, null, null, null, null, null, null, false);
    }

    public static List<PortfolioEntry> getEntriesByUserEntityIdEventTypesDateRange(long userId, long companyId, long groupId,
        String entityId, List<String> eventTypes, Date startDate, Date endDate, boolean sortByDateDescending)
        throws SystemException {
        // startDate and endDate are both inclusive, and a null on either side leaves that side
        // open.
        return findEntries(userId, companyId, groupId, null, entityId, eventTypes, null, startDate, endDate,
            sortByDateDescending);
    }

    public static List<PortfolioEntry> getEntriesByUserClassEventTypeValue(long userId, long companyId, long groupId,
        String entityClass, String eventType, String value) throws SystemException {
        return findEntries(userId, companyId, groupId, list(entityClass), null, list(eventType), value, null, null, false);
    }

    public static List<PortfolioEntry> getEntriesByUserClassesEventTypesDateRange(long userId, long companyId, long groupId,
        List<String> entityClasses, List<String> eventTypes, Date startDate, Date endDate, boolean sortByDateDescending)
        throws SystemException {
        return findEntries(userId, companyId, groupId, entityClasses, null, eventTypes, null, startDate, endDate,
            sortByDateDescending);
    }

    /**
     * The latest entry for each entity (class and id), newest first.
     */
    public static List<PortfolioEntry> getEntitiesByUserClassesEventTypes(long userId, long companyId, long groupId,
        List<String> entityClasses, List<String> eventTypes, Date startDate, Date endDate) throws SystemException {
        // Newest first is needed here because latest keeps the first entry per key; in
        // oldest-first order it would keep the earliest entry instead.
        return latest(findEntries(userId, companyId, groupId, entityClasses, null, eventTypes, null, startDate, endDate, true),
            false);
    }

    private static List<String> list(String value) {
        // A null stays null so that findEntries skips the filter; a single value becomes a
        // one-element list for the IN clause.
        return value == null ? null : Collections.singletonList(value);
    }

    private static List<PortfolioEntry> findEntries(long userId, long companyId, long groupId, List<String> entityClasses,
        String entityId, List<String> eventTypes, String value, Date startDate, Date endDate, boolean newestFirst)
        throws SystemException {
        // userId is the only condition always present; every other filter adds its SQL and its
        // parameter together, so placeholders and values stay in the same order.
        StringBuilder sql = new StringBuilder("SELECT * FROM PortfolioEntry WHERE userId = ?");
        List<Object> params = new ArrayList<Object>();
        params.add(userId);
        if (companyId != 0) {
            sql.append(" AND companyId = ?");
            params.add(companyId);
        }
        if (groupId != 0) {
            sql.append(" AND groupId = ?");
            params.add(groupId);
        }
        // An empty list is treated like null and adds no condition, which also keeps an empty IN
        // () out of the SQL.
        if (entityClasses != null && !entityClasses.isEmpty()) {
            sql.append(" AND entityClass IN (").append(JdbcPersistence.marks(entityClasses.size())).append(")");
            params.addAll(entityClasses);
        }
        if (entityId != null) {
            sql.append(" AND entityId = ?");
            params.add(entityId);
        }
        if (eventTypes != null && !eventTypes.isEmpty()) {
            sql.append(" AND eventType IN (").append(JdbcPersistence.marks(eventTypes.size())).append(")");
            params.addAll(eventTypes);
        }
        if (value != null) {
            sql.append(" AND value_ = ?");
            params.add(value);
        }
        if (startDate != null) {
            // Both date bounds are inclusive.
            sql.append(" AND journalDate >= ?");
            params.add(startDate);
        }
        if (endDate != null) {
            sql.append(" AND journalDate <= ?");
            params.add(endDate);
        }
        String order = newestFirst ? " DESC" : "";
        // The direction applies to both keys, so entries with equal journalDate are ordered by id
        // the same way: newest first gives journalDate DESC, portfolioEntryId DESC.
        sql.append(" ORDER BY journalDate").append(order).append(", portfolioEntryId").append(order);
        // For user 3, company 0, group 9 and one event type, the SQL holds userId, groupId and
        // eventType conditions, and the values are [3, 9, type].
        return JdbcPersistence.find(sql.toString(), MAPPER, params.toArray());
    }

    /**
     * The first entry for each entity (and event type) of a list sorted newest first.
     */
    private static List<PortfolioEntry> latest(List<PortfolioEntry> entries, boolean perEventType) {
        Map<String, PortfolioEntry> latest = new LinkedHashMap<String, PortfolioEntry>();
        for (PortfolioEntry entry : entries) {
            // The key is class and id, plus the event type when asked for: class X, id 7 and type
            // view give X:7:view. A null field appears as the text null.
            String key = entry.getEntityClass() + ":" + entry.getEntityId() + (perEventType ? ":" + entry.getEventType() : "");
            // Keeps only the first entry seen for each key, which is the latest only when the
            // input is sorted newest first.
            if (!latest.containsKey(key)) {
                latest.put(key, entry);
            }
        }
        // LinkedHashMap keeps first-seen order, so the result stays in the order of the input
        // list.
        return new ArrayList<PortfolioEntry>(latest.values());
    }
}
