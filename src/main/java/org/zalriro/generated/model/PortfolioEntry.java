/*
 * Declares the accessors of one journal entry row: a long key, user, company and group ids, an
 * event type, a journal date, and string entity class, entity id and value. PortfolioEntryImpl
 * backs them with fields.
 */
package org.zalriro.generated.model;

import com.liferay.portal.model.BaseModel;

import java.util.Date;

/**
 * The model of a portfolio journal entry (an event on an entity).
 */
public interface PortfolioEntry extends BaseModel<PortfolioEntry> {

    long getPrimaryKey();

    void setPrimaryKey(long primaryKey);

    /**
     * In PortfolioEntryImpl this is the same value as getPrimaryKey.
     */
    long getPortfolioEntryId();

    void setPortfolioEntryId(long portfolioEntryId);

    long getUserId();

    void setUserId(long userId);

    long getCompanyId();

    void setCompanyId(long companyId);

    long getGroupId();

    void setGroupId(long groupId);

    String getEventType();

    void setEventType(String eventType);

    Date getJournalDate();

    void setJournalDate(Date journalDate);

    String getEntityClass();

    void setEntityClass(String entityClass);

    String getEntityId();

    void setEntityId(String entityId);

    String getValue();

    void setValue(String value);
}
