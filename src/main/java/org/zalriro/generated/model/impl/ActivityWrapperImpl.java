package org.zalriro.generated.model.impl;

import com.liferay.portal.model.impl.BaseModelImpl;

import java.io.Serializable;

import org.zalriro.generated.model.ActivityWrapper;

/**
 * ActivityWrapper: one row of table ActivityWrapper. Equal by primary key.
 */
public class ActivityWrapperImpl extends BaseModelImpl<ActivityWrapper> implements ActivityWrapper {

    private long activityWrapperId;

    public long getPrimaryKey() {
        return activityWrapperId;
    }

    public void setPrimaryKey(long primaryKey) {
        activityWrapperId = primaryKey;
    }

    public Serializable getPrimaryKeyObj() {
        return Long.valueOf(activityWrapperId);
    }

    public void setPrimaryKeyObj(Serializable primaryKeyObj) {
        setPrimaryKey(((Long) primaryKeyObj).longValue());
    }

    public Class<?> getModelClass() {
        return ActivityWrapper.class;
    }

    public String getModelClassName() {
        return ActivityWrapper.class.getName();
    }

    public long getActivityWrapperId() {
        return activityWrapperId;
    }

    public void setActivityWrapperId(long activityWrapperId) {
        this.activityWrapperId = activityWrapperId;
    }

    @Override
    public Object clone() {
        ActivityWrapperImpl copy = new ActivityWrapperImpl();
        copy.activityWrapperId = activityWrapperId;
        copy.setNew(isNew());
        return copy;
    }

    public int compareTo(ActivityWrapper other) {
        return Long.compare(getPrimaryKey(), other.getPrimaryKey());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ActivityWrapper && ((ActivityWrapper) obj).getPrimaryKey() == getPrimaryKey();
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
