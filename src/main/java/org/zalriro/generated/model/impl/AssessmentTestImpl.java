package org.zalriro.generated.model.impl;

import com.liferay.portal.model.impl.BaseModelImpl;

import java.io.Serializable;

import org.zalriro.generated.model.AssessmentTest;

/**
 * AssessmentTest: one row of table AssessmentTest. Equal by primary key.
 */
public class AssessmentTestImpl extends BaseModelImpl<AssessmentTest> implements AssessmentTest {

    private long assessmentTestId;
    private long userId;
    private long companyId;
    private long groupId;
    private String title;
    private String identifier;
    private String xmlData;

    public long getPrimaryKey() {
        return assessmentTestId;
    }

    public void setPrimaryKey(long primaryKey) {
        assessmentTestId = primaryKey;
    }

    public Serializable getPrimaryKeyObj() {
        return Long.valueOf(assessmentTestId);
    }

    public void setPrimaryKeyObj(Serializable primaryKeyObj) {
        setPrimaryKey(((Long) primaryKeyObj).longValue());
    }

    public Class<?> getModelClass() {
        return AssessmentTest.class;
    }

    public String getModelClassName() {
        return AssessmentTest.class.getName();
    }

    public long getAssessmentTestId() {
        return assessmentTestId;
    }

    public void setAssessmentTestId(long assessmentTestId) {
        this.assessmentTestId = assessmentTestId;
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
        AssessmentTestImpl copy = new AssessmentTestImpl();
        copy.assessmentTestId = assessmentTestId;
        copy.userId = userId;
        copy.companyId = companyId;
        copy.groupId = groupId;
        copy.title = title;
        copy.identifier = identifier;
        copy.xmlData = xmlData;
        copy.setNew(isNew());
        return copy;
    }

    public int compareTo(AssessmentTest other) {
        return Long.compare(getPrimaryKey(), other.getPrimaryKey());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AssessmentTest && ((AssessmentTest) obj).getPrimaryKey() == getPrimaryKey();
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
