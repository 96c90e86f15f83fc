package org.zalriro.generated.model.impl;

import com.liferay.portal.model.impl.BaseModelImpl;

import java.io.Serializable;

import org.zalriro.generated.model.Goal;

/**
 * Goal: one row of table Goal. Equal by primary key.
 */
public class GoalImpl extends BaseModelImpl<Goal> implements Goal {

    private long goalId;
    private long userId;
    private long companyId;
    private long groupId;
    private String title;
    private String motivation;
    private long target;
    private String targetType;
    private long competenceMapId;

    public long getPrimaryKey() {
        return goalId;
    }

    public void setPrimaryKey(long primaryKey) {
        goalId = primaryKey;
    }

    public Serializable getPrimaryKeyObj() {
        return Long.valueOf(goalId);
    }

    public void setPrimaryKeyObj(Serializable primaryKeyObj) {
        setPrimaryKey(((Long) primaryKeyObj).longValue());
    }

    public Class<?> getModelClass() {
        return Goal.class;
    }

    public String getModelClassName() {
        return Goal.class.getName();
    }

    public long getGoalId() {
        return goalId;
    }

    public void setGoalId(long goalId) {
        this.goalId = goalId;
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

    public String getMotivation() {
        return motivation == null ? "" : motivation;
    }

    public void setMotivation(String motivation) {
        this.motivation = motivation;
    }

    public long getTarget() {
        return target;
    }

    public void setTarget(long target) {
        this.target = target;
    }

    public String getTargetType() {
        return targetType == null ? "" : targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public long getCompetenceMapId() {
        return competenceMapId;
    }

    public void setCompetenceMapId(long competenceMapId) {
        this.competenceMapId = competenceMapId;
    }

    @Override
    public Object clone() {
        GoalImpl copy = new GoalImpl();
        copy.goalId = goalId;
        copy.userId = userId;
        copy.companyId = companyId;
        copy.groupId = groupId;
        copy.title = title;
        copy.motivation = motivation;
        copy.target = target;
        copy.targetType = targetType;
        copy.competenceMapId = competenceMapId;
        copy.setNew(isNew());
        return copy;
    }

    public int compareTo(Goal other) {
        return Long.compare(getPrimaryKey(), other.getPrimaryKey());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Goal && ((Goal) obj).getPrimaryKey() == getPrimaryKey();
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
