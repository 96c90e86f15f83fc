/*
 * Holds one goal row in memory: user, company and group ids, title, motivation, a target id with
 * its type string, and a competence map id. ModelImpl keeps the row key and uses only it for
 * equality, hashing and comparison, so editing title or motivation never changes how a goal
 * compares.
 */
package org.zalriro.generated.model.impl;

import org.zalriro.generated.model.Goal;

/**
 * Goal: one row of table Goal. Equal by primary key.
 */
public class GoalImpl extends ModelImpl<Goal> implements Goal {

    private long userId;
    private long companyId;
    private long groupId;
    private String title;
    private String motivation;
    /**
     * target and competenceMapId are plain longs defaulting to 0; nothing here resolves them to
     * rows.
     */
    private long target;
    private String targetType;
    private long competenceMapId;

    public GoalImpl() {
        super(Goal.class);
    }

    /**
     * Returns the ModelImpl key; no goalId field exists.
     */
    public long getGoalId() {
        return getPrimaryKey();
    }

    public void setGoalId(long goalId) {
        setPrimaryKey(goalId);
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

    /**
     * A null motivation reads as an empty string, as do title and targetType.
     */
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
}
