package org.zalriro.generated.model.impl;

import com.liferay.portal.model.impl.BaseModelImpl;

import java.io.Serializable;

import org.zalriro.generated.model.AssessmentItem;

/**
 * AssessmentItem: one row of table AssessmentItem. Equal by primary key.
 */
public class AssessmentItemImpl extends BaseModelImpl<AssessmentItem> implements AssessmentItem {

    private long assessmentItemId;
    private long userId;
    private long companyId;
    private long groupId;
    private String title;
    private String identifier;
    private String xmlData;

    public long getPrimaryKey() {
        return assessmentItemId;
    }

    public void setPrimaryKey(long primaryKey) {
        assessmentItemId = primaryKey;
    }

    public Serializable getPrimaryKeyObj() {
        return Long.valueOf(assessmentItemId);
    }

    public void setPrimaryKeyObj(Serializable primaryKeyObj) {
        setPrimaryKey(((Long) primaryKeyObj).longValue());
    }

    public Class<?> getModelClass() {
        return AssessmentItem.class;
    }

    public String getModelClassName() {
        return AssessmentItem.class.getName();
    }

    public long getAssessmentItemId() {
        return assessmentItemId;
    }

    public void setAssessmentItemId(long assessmentItemId) {
        this.assessmentItemId = assessmentItemId;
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

    @Override
    public Object clone() {
        AssessmentItemImpl copy = new AssessmentItemImpl();
        copy.assessmentItemId = assessmentItemId;
        copy.userId = userId;
        copy.companyId = companyId;
        copy.groupId = groupId;
        copy.title = title;
        copy.identifier = identifier;
        copy.xmlData = xmlData;
        copy.setNew(isNew());
        return copy;
    }

    public int compareTo(AssessmentItem other) {
        return Long.compare(getPrimaryKey(), other.getPrimaryKey());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AssessmentItem && ((AssessmentItem) obj).getPrimaryKey() == getPrimaryKey();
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
