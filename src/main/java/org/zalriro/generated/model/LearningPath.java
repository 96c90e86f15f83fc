/*
 * Liferay model that stores a learning path or plan: owner, company and group ids, a uri, a type
 * string, co-editor ids kept as one string, and the XML of the design.
 */
package org.zalriro.generated.model;

import com.liferay.portal.model.BaseModel;

/**
 * The model of a learning path or a learner's learning plan.
 */
public interface LearningPath extends BaseModel<LearningPath> {

    long getPrimaryKey();

    void setPrimaryKey(long primaryKey);

    long getLearningPathId();

    void setLearningPathId(long learningPathId);

    long getUserId();

    void setUserId(long userId);

    long getCompanyId();

    void setCompanyId(long companyId);

    long getGroupId();

    void setGroupId(long groupId);

    String getUri();

    void setUri(String uri);

    String getType();

    void setType(String type);

    String getCoeditorIds();

    void setCoeditorIds(String coeditorIds);

    String getXmlData();

    void setXmlData(String xmlData);
}
