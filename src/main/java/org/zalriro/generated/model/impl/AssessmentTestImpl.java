/*
 * Holds one assessment test row in memory: user, company and group ids, title, identifier and XML
 * text, with the row key held by ModelImpl. Its fields match AssessmentItemImpl, but equals in
 * ModelImpl also requires the other object to implement AssessmentTest, not just to share the key.
 */
package org.zalriro.generated.model.impl;

import org.zalriro.generated.model.AssessmentTest;

/**
 * AssessmentTest: one row of table AssessmentTest. Equal by primary key.
 */
public class AssessmentTestImpl extends ModelImpl<AssessmentTest> implements AssessmentTest {

    private long userId;
    private long companyId;
    private long groupId;
    private String title;
    private String identifier;
    private String xmlData;

    public AssessmentTestImpl() {
        super(AssessmentTest.class);
    }

    /**
     * Reads and writes the ModelImpl key; there is no separate assessmentTestId field.
     */
    public long getAssessmentTestId() {
        return getPrimaryKey();
    }

    public void setAssessmentTestId(long assessmentTestId) {
        setPrimaryKey(assessmentTestId);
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
     * Returns an empty string while title is null, which is its state until setTitle is given
     * text; identifier and XML data behave the same.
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
