package org.zalriro.generated.model.impl;

import org.zalriro.generated.model.ActivityWrapper;

/**
 * ActivityWrapper: one row of table ActivityWrapper. Equal by primary key.
 */
public class ActivityWrapperImpl extends ModelImpl<ActivityWrapper> implements ActivityWrapper {

    public ActivityWrapperImpl() {
        super(ActivityWrapper.class);
    }

    public long getActivityWrapperId() {
        return getPrimaryKey();
    }

    public void setActivityWrapperId(long activityWrapperId) {
        setPrimaryKey(activityWrapperId);
    }
}
