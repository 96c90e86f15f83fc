package org.zalriro.generated.model.impl;

import com.liferay.portal.model.impl.BaseModelImpl;

import java.io.Serializable;

import org.zalriro.generated.model.CompetenceProfile;

/**
 * CompetenceProfile: one row of table CompetenceProfile. Equal by primary key.
 */
public class CompetenceProfileImpl extends BaseModelImpl<CompetenceProfile> implements CompetenceProfile {

    private long competenceProfileId;
    private long userId;
    private long companyId;
    private long groupId;
    private long competenceMapId;
    private String title;
    private String description;

    public long getPrimaryKey() {
        return competenceProfileId;
    }

    public void setPrimaryKey(long primaryKey) {
        competenceProfileId = primaryKey;
    }

    public Serializable getPrimaryKeyObj() {
        return Long.valueOf(competenceProfileId);
    }

    public void setPrimaryKeyObj(Serializable primaryKeyObj) {
        setPrimaryKey(((Long) primaryKeyObj).longValue());
    }

    public Class<?> getModelClass() {
        return CompetenceProfile.class;
    }

    public String getModelClassName() {
        return CompetenceProfile.class.getName();
    }

    public long getCompetenceProfileId() {
        return competenceProfileId;
    }

    public void setCompetenceProfileId(long competenceProfileId) {
        this.competenceProfileId = competenceProfileId;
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

    @Override
    public Object clone() {
        CompetenceProfileImpl copy = new CompetenceProfileImpl();
        copy.competenceProfileId = competenceProfileId;
        copy.userId = userId;
        copy.companyId = companyId;
        copy.groupId = groupId;
        copy.competenceMapId = competenceMapId;
        copy.title = title;
        copy.description = description;
        copy.setNew(isNew());
        return copy;
    }

    public int compareTo(CompetenceProfile other) {
        return Long.compare(getPrimaryKey(), other.getPrimaryKey());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CompetenceProfile && ((CompetenceProfile) obj).getPrimaryKey() == getPrimaryKey();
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
