/*
 * Liferay model of a QTI assessment item: ids for the entity and its owner, company and group,
 * plus a title, an identifier and the item's XML as text.
 */
package org.zalriro.generated.model;

import com.liferay.portal.model.BaseModel;

/**
 * The model of a QTI assessment item (a question).
 */
public interface AssessmentItem extends BaseModel<AssessmentItem> {

    long getPrimaryKey();

    void setPrimaryKey(long primaryKey);

    long getAssessmentItemId();

    void setAssessmentItemId(long assessmentItemId);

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
     * The item's XML is held as one plain string.
     */
    String getXmlData();

    void setXmlData(String xmlData);
}
