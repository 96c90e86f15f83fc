/*
 * Holds one assessment item row in memory: user, company and group ids, title, identifier and XML
 * text, while ModelImpl keeps the row key. Equality, hashing and ordering come from ModelImpl and
 * look only at that key, so two items with the same key but different XML are equal.
 */
package org.zalriro.generated.model.impl;

import org.zalriro.generated.model.AssessmentItem;

/**
 * AssessmentItem: one row of table AssessmentItem. Equal by primary key.
 */
public class AssessmentItemImpl extends ModelImpl<AssessmentItem> implements AssessmentItem {

    private long userId;
    private long companyId;
    private long groupId;
    private String title;
    private String identifier;
    private String xmlData;

    public AssessmentItemImpl() {
        super(AssessmentItem.class);
    }

    /**
     * Alias for the ModelImpl key with no field of its own; setAssessmentItemId(5) makes
     * getPrimaryKey() return 5.
     */
    public long getAssessmentItemId() {
        return getPrimaryKey();
    }

    public void setAssessmentItemId(long assessmentItemId) {
        setPrimaryKey(assessmentItemId);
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

    /**
     * Maps a null field, which is the unset default, to an empty string; identifier and XML data
     * follow the same rule.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIdentifier() {
        return identifier == null ? "" : identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getXmlData() {
        return xmlData == null ? "" : xmlData;
    }

    public void setXmlData(String xmlData) {
        this.xmlData = xmlData;
    }
}
