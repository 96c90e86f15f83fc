package org.zalriro.generated.model;

import com.liferay.portal.model.BaseModel;

/**
 * The model of a wrapper of an outside learning activity, linked to competence levels.
 */
public interface ActivityWrapper extends BaseModel<ActivityWrapper> {

    long getPrimaryKey();

    void setPrimaryKey(long primaryKey);

    long getActivityWrapperId();

    void setActivityWrapperId(long activityWrapperId);
}
