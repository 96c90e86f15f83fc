/*
 * Holds one journal entry row in memory: user, company and group ids, an event type, a journal
 * date, and entity class, entity id and value strings, implementing the PortfolioEntry accessors
 * with the row key kept in ModelImpl. Equality and hashing use that key alone, so two entries
 * recording different events compare equal when their keys match.
 */
package org.zalriro.generated.model.impl;

import java.util.Date;

import org.zalriro.generated.model.PortfolioEntry;

/**
 * PortfolioEntry: one row of table PortfolioEntry. Equal by primary key.
 */
public class PortfolioEntryImpl extends ModelImpl<PortfolioEntry> implements PortfolioEntry {

    private long userId;
    private long companyId;
    private long groupId;
    private String eventType;
    /**
     * getJournalDate returns this field unchanged, so an unset date comes back as null rather than
     * a default.
     */
    private Date journalDate;
    private String entityClass;
    /**
     * A string, unlike the long ids elsewhere; stored as given and read back as "" when null.
     */
    private String entityId;
    private String value;

    public PortfolioEntryImpl() {
        super(PortfolioEntry.class);
    }

    /**
     * Alias of the ModelImpl key.
     */
    public long getPortfolioEntryId() {
        return getPrimaryKey();
    }

    public void setPortfolioEntryId(long portfolioEntryId) {
        setPrimaryKey(portfolioEntryId);
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getEventType() {
        return eventType == null ? "" : eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public Date getJournalDate() {
        return journalDate;
    }

    public void setJournalDate(Date journalDate) {
        this.journalDate = journalDate;
    }

    public String getEntityClass() {
        return entityClass == null ? "" : entityClass;
    }

    public void setEntityClass(String entityClass) {
        this.entityClass = entityClass;
    }

    public String getEntityId() {
        return entityId == null ? "" : entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
