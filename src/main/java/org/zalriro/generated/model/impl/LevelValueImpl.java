package org.zalriro.generated.model.impl;

import com.liferay.portal.model.impl.BaseModelImpl;

import java.io.Serializable;

import org.zalriro.generated.model.LevelValue;

/**
 * LevelValue: one row of table LevelValue. Equal by primary key.
 */
public class LevelValueImpl extends BaseModelImpl<LevelValue> implements LevelValue {

    private long levelValueId;
    private long userId;
    private long companyId;
    private long groupId;
    private long competenceMapId;
    private String title;
    private String description;
    private int value;
    private int type;

    public long getPrimaryKey() {
        return levelValueId;
    }

    public void setPrimaryKey(long primaryKey) {
        levelValueId = primaryKey;
    }

    public Serializable getPrimaryKeyObj() {
        return Long.valueOf(levelValueId);
    }

    public void setPrimaryKeyObj(Serializable primaryKeyObj) {
        setPrimaryKey(((Long) primaryKeyObj).longValue());
    }

    public Class<?> getModelClass() {
        return LevelValue.class;
    }

    public String getModelClassName() {
        return LevelValue.class.getName();
    }

    public long getLevelValueId() {
        return levelValueId;
    }

    public void setLevelValueId(long levelValueId) {
        this.levelValueId = levelValueId;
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

    @Override
    public Object clone() {
        LevelValueImpl copy = new LevelValueImpl();
        copy.levelValueId = levelValueId;
        copy.userId = userId;
        copy.companyId = companyId;
        copy.groupId = groupId;
        copy.competenceMapId = competenceMapId;
        copy.title = title;
        copy.description = description;
        copy.value = value;
        copy.type = type;
        copy.setNew(isNew());
        return copy;
    }

    public int compareTo(LevelValue other) {
        return Long.compare(getPrimaryKey(), other.getPrimaryKey());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LevelValue && ((LevelValue) obj).getPrimaryKey() == getPrimaryKey();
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
