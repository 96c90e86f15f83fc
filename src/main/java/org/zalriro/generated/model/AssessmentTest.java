/*
 * Liferay model of a QTI assessment test, with the same fields as AssessmentItem: owner, company
 * and group ids, a title, an identifier and the test's XML as text.
 */
package org.zalriro.generated.model;

import com.liferay.portal.model.BaseModel;

/**
 * The model of a QTI assessment test.
 */
public interface AssessmentTest extends BaseModel<AssessmentTest> {

    long getPrimaryKey();

    void setPrimaryKey(long primaryKey);

    long getAssessmentTestId();

    void setAssessmentTestId(long assessmentTestId);

    long getUserId();

    void setUserId(long userId);

    long getCompanyId();

    void setCompanyId(long companyId);

    long getGroupId();

    void setGroupId(long groupId);

    String getTitle();

    void setTitle(String title);

    String getIdentifier();

    void setIdentifier(String identifier);

    /**
     * The test's XML is held as one plain string.
     */
    String getXmlData();

    void setXmlData(String xmlData);
}
