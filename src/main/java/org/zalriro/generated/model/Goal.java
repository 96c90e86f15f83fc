/*
 * Liferay model of a learner's goal within a competence map: owner, company and group ids, a
 * title, a motivation text, and a target given as a long id with a type string.
 */
package org.zalriro.generated.model;

import com.liferay.portal.model.BaseModel;

/**
 * The model of a learner's goal, aiming at a target entity.
 */
public interface Goal extends BaseModel<Goal> {

    long getPrimaryKey();

    void setPrimaryKey(long primaryKey);

    long getGoalId();

    void setGoalId(long goalId);

    long getUserId();

    void setUserId(long userId);

    long getCompanyId();

    void setCompanyId(long companyId);

    long getGroupId();

    void setGroupId(long groupId);

    String getTitle();

    void setTitle(String title);

    String getMotivation();

    void setMotivation(String motivation);

    /**
     * Like Evidence, a goal names its target by an id plus a type string.
     */
    long getTarget();

    void setTarget(long target);

    String getTargetType();

    void setTargetType(String targetType);

    long getCompetenceMapId();

    void setCompetenceMapId(long competenceMapId);
}
