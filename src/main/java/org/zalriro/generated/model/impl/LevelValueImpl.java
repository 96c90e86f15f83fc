/*
 * Holds one level value row in memory: user, company and group ids, a competence map id, title,
 * description, and two ints, value and type. The row key is kept in ModelImpl, which uses it alone
 * for equality and hashing.
 */
package org.zalriro.generated.model.impl;

import org.zalriro.generated.model.LevelValue;

/**
 * LevelValue: one row of table LevelValue. Equal by primary key.
 */
public class LevelValueImpl extends ModelImpl<LevelValue> implements LevelValue {

    private long userId;
    private long companyId;
    private long groupId;
    private long competenceMapId;
    private String title;
    private String description;
    /**
     * Primitive int, 0 until set, with no range check in this class.
     */
    private int value;
    /**
     * An int here, not a string as in CompetenceImpl and LearningPathImpl; also 0 until set.
     */
    private int type;

    public LevelValueImpl() {
        super(LevelValue.class);
    }

    /**
     * Alias of the ModelImpl key; no levelValueId field exists.
     */
    public long getLevelValueId() {
        return getPrimaryKey();
    }

    public void setLevelValueId(long levelValueId) {
        setPrimaryKey(levelValueId);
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

    public long getCompetenceMapId() {
        return competenceMapId;
    }

    public void setCompetenceMapId(long competenceMapId) {
        this.competenceMapId = competenceMapId;
    }

    /**
     * A null title reads as ""; description follows the same rule.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
