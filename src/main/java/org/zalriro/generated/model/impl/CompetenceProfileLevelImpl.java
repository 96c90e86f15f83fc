package org.zalriro.generated.model.impl;

import com.liferay.portal.model.impl.BaseModelImpl;

import java.io.Serializable;

import org.zalriro.generated.model.CompetenceProfileLevel;

/**
 * CompetenceProfileLevel: one row of table CompetenceProfileLevel. Equal by primary key.
 */
public class CompetenceProfileLevelImpl extends BaseModelImpl<CompetenceProfileLevel> implements CompetenceProfileLevel {

    private long competenceProfileLevelId;
    private long userId;
    private long companyId;
    private long groupId;
    private long competenceProfileId;
    private long levelValueId;
    private String title;
    private String description;
    private int version;
    private String versionTag;
    private int index;
    private long parentId;
    private long childId;
    private String competenceLevelIds;

    public long getPrimaryKey() {
        return competenceProfileLevelId;
    }

    public void setPrimaryKey(long primaryKey) {
        competenceProfileLevelId = primaryKey;
    }

    public Serializable getPrimaryKeyObj() {
        return Long.valueOf(competenceProfileLevelId);
    }

    public void setPrimaryKeyObj(Serializable primaryKeyObj) {
        setPrimaryKey(((Long) primaryKeyObj).longValue());
    }

    public Class<?> getModelClass() {
        return CompetenceProfileLevel.class;
    }

    public String getModelClassName() {
        return CompetenceProfileLevel.class.getName();
    }

    public long getCompetenceProfileLevelId() {
        return competenceProfileLevelId;
    }

    public void setCompetenceProfileLevelId(long competenceProfileLevelId) {
        this.competenceProfileLevelId = competenceProfileLevelId;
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

    public long getCompetenceProfileId() {
        return competenceProfileId;
    }

    public void setCompetenceProfileId(long competenceProfileId) {
        this.competenceProfileId = competenceProfileId;
    }

    public long getLevelValueId() {
        return levelValueId;
    }

    public void setLevelValueId(long levelValueId) {
        this.levelValueId = levelValueId;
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

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getVersionTag() {
        return versionTag == null ? "" : versionTag;
    }

    public void setVersionTag(String versionTag) {
        this.versionTag = versionTag;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public String getCompetenceLevelIds() {
        return competenceLevelIds == null ? "" : competenceLevelIds;
    }

    public void setCompetenceLevelIds(String competenceLevelIds) {
        this.competenceLevelIds = competenceLevelIds;
    }

    @Override
    public Object clone() {
        CompetenceProfileLevelImpl copy = new CompetenceProfileLevelImpl();
        copy.competenceProfileLevelId = competenceProfileLevelId;
        copy.userId = userId;
        copy.companyId = companyId;
        copy.groupId = groupId;
        copy.competenceProfileId = competenceProfileId;
        copy.levelValueId = levelValueId;
        copy.title = title;
        copy.description = description;
        copy.version = version;
        copy.versionTag = versionTag;
        copy.index = index;
        copy.parentId = parentId;
        copy.childId = childId;
        copy.competenceLevelIds = competenceLevelIds;
        copy.setNew(isNew());
        return copy;
    }

    public int compareTo(CompetenceProfileLevel other) {
        return Long.compare(getPrimaryKey(), other.getPrimaryKey());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CompetenceProfileLevel && ((CompetenceProfileLevel) obj).getPrimaryKey() == getPrimaryKey();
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
