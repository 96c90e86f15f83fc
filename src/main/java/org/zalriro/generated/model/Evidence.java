/*
 * Liferay model of a piece of portfolio evidence: owner, company and group ids, a title, a
 * description and a date, plus a target given as a type string and a long id.
 */
package org.zalriro.generated.model;

import com.liferay.portal.model.BaseModel;

import java.util.Date;

/**
 * The model of a piece of portfolio evidence for a target entity.
 */
public interface Evidence extends BaseModel<Evidence> {

    long getPrimaryKey();

    void setPrimaryKey(long primaryKey);

    long getEvidenceId();

    void setEvidenceId(long evidenceId);

    long getUserId();

    void setUserId(long userId);

    long getCompanyId();

    void setCompanyId(long companyId);

    long getGroupId();

    void setGroupId(long groupId);

    String getTitle();

    void setTitle(String title);

    String getDescription();

    void setDescription(String description);

    Date getDate();

    void setDate(Date date);

    /**
     * The target id is read together with this type string.
     */
    String getTargetType();

    void setTargetType(String targetType);

    long getTarget();

    void setTarget(long target);
}
