package org.zalriro.generated.model.impl;

import com.liferay.portal.model.impl.BaseModelImpl;

import java.io.Serializable;

import org.zalriro.generated.model.CompetenceLevel;

/**
 * CompetenceLevel: one row of table CompetenceLevel. Equal by primary key.
 */
public class CompetenceLevelImpl extends BaseModelImpl<CompetenceLevel> implements CompetenceLevel {

    private long competenceLevelId;
    private long userId;
    private long companyId;
    private long groupId;
    private long competenceId;
    private long levelValueId;
    private String title;
    private String description;
    private int version;
    private String versionTag;
    private int index;
    private long parentId;
    private long childId;
    private String childLevelIds;
    private String metaLevelIds;

    public long getPrimaryKey() {
        return competenceLevelId;
    }

    public void setPrimaryKey(long primaryKey) {
        competenceLevelId = primaryKey;
    }

    public Serializable getPrimaryKeyObj() {
        return Long.valueOf(competenceLevelId);
    }

    public void setPrimaryKeyObj(Serializable primaryKeyObj) {
        setPrimaryKey(((Long) primaryKeyObj).longValue());
    }

    public Class<?> getModelClass() {
        return CompetenceLevel.class;
    }

    public String getModelClassName() {
        return CompetenceLevel.class.getName();
    }

    public long getCompetenceLevelId() {
        return competenceLevelId;
    }

    public void setCompetenceLevelId(long competenceLevelId) {
        this.competenceLevelId = competenceLevelId;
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

    public long getCompetenceId() {
        return competenceId;
    }

    public void setCompetenceId(long competenceId) {
        this.competenceId = competenceId;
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

    public String getChildLevelIds() {
        return childLevelIds == null ? "" : childLevelIds;
    }

    public void setChildLevelIds(String childLevelIds) {
        this.childLevelIds = childLevelIds;
    }

    public String getMetaLevelIds() {
        return metaLevelIds == null ? "" : metaLevelIds;
    }

    public void setMetaLevelIds(String metaLevelIds) {
        this.metaLevelIds = metaLevelIds;
    }

    @Override
    public Object clone() {
        CompetenceLevelImpl copy = new CompetenceLevelImpl();
        copy.competenceLevelId = competenceLevelId;
        copy.userId = userId;
        copy.companyId = companyId;
        copy.groupId = groupId;
        copy.competenceId = competenceId;
        copy.levelValueId = levelValueId;
        copy.title = title;
        copy.description = description;
        copy.version = version;
        copy.versionTag = versionTag;
        copy.index = index;
        copy.parentId = parentId;
        copy.childId = childId;
        copy.childLevelIds = childLevelIds;
        copy.metaLevelIds = metaLevelIds;
        copy.setNew(isNew());
        return copy;
    }

    public int compareTo(CompetenceLevel other) {
        return Long.compare(getPrimaryKey(), other.getPrimaryKey());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CompetenceLevel && ((CompetenceLevel) obj).getPrimaryKey() == getPrimaryKey();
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
