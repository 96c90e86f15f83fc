package org.zalriro.generated.model.impl;

import com.liferay.portal.model.impl.BaseModelImpl;

import java.io.Serializable;
import java.util.Date;

import org.zalriro.generated.model.PortfolioEntry;

/**
 * PortfolioEntry: one row of table PortfolioEntry. Equal by primary key.
 */
public class PortfolioEntryImpl extends BaseModelImpl<PortfolioEntry> implements PortfolioEntry {

    private long portfolioEntryId;
    private long userId;
    private long companyId;
    private long groupId;
    private String eventType;
    private Date journalDate;
    private String entityClass;
    private String entityId;
    private String value;

    public long getPrimaryKey() {
        return portfolioEntryId;
    }

    public void setPrimaryKey(long primaryKey) {
        portfolioEntryId = primaryKey;
    }

    public Serializable getPrimaryKeyObj() {
        return Long.valueOf(portfolioEntryId);
    }

    public void setPrimaryKeyObj(Serializable primaryKeyObj) {
        setPrimaryKey(((Long) primaryKeyObj).longValue());
    }

    public Class<?> getModelClass() {
        return PortfolioEntry.class;
    }

    public String getModelClassName() {
        return PortfolioEntry.class.getName();
    }

    public long getPortfolioEntryId() {
        return portfolioEntryId;
    }

    public void setPortfolioEntryId(long portfolioEntryId) {
        this.portfolioEntryId = portfolioEntryId;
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

    @Override
    public Object clone() {
        PortfolioEntryImpl copy = new PortfolioEntryImpl();
        copy.portfolioEntryId = portfolioEntryId;
        copy.userId = userId;
        copy.companyId = companyId;
        copy.groupId = groupId;
        copy.eventType = eventType;
        copy.journalDate = journalDate;
        copy.entityClass = entityClass;
        copy.entityId = entityId;
        copy.value = value;
        copy.setNew(isNew());
        return copy;
    }

    public int compareTo(PortfolioEntry other) {
        return Long.compare(getPrimaryKey(), other.getPrimaryKey());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof PortfolioEntry && ((PortfolioEntry) obj).getPrimaryKey() == getPrimaryKey();
    }

    @Override
    public int hashCode() {
        return (int) getPrimaryKey();
    }

    @Override
    public String toString() {
        return getModelClassName() + ":" + getPrimaryKey();
    }

    public String toXmlString() {
        return "<model><model-name>" + getModelClassName() + "</model-name><primary-key>" + getPrimaryKey()
            + "</primary-key></model>";
    }
}
