package org.zalriro.generated.model.impl;

import com.liferay.portal.model.impl.BaseModelImpl;

import java.io.Serializable;

import org.zalriro.generated.model.CompetenceMap;

/**
 * CompetenceMap: one row of table CompetenceMap. Equal by primary key.
 */
public class CompetenceMapImpl extends BaseModelImpl<CompetenceMap> implements CompetenceMap {

    private long competenceMapId;
    private long userId;
    private long companyId;
    private long groupId;
    private String title;
    private String description;

    public long getPrimaryKey() {
        return competenceMapId;
    }

    public void setPrimaryKey(long primaryKey) {
        competenceMapId = primaryKey;
    }

    public Serializable getPrimaryKeyObj() {
        return Long.valueOf(competenceMapId);
    }

    public void setPrimaryKeyObj(Serializable primaryKeyObj) {
        setPrimaryKey(((Long) primaryKeyObj).longValue());
    }

    public Class<?> getModelClass() {
        return CompetenceMap.class;
    }

    public String getModelClassName() {
        return CompetenceMap.class.getName();
    }

    public long getCompetenceMapId() {
        return competenceMapId;
    }

    public void setCompetenceMapId(long competenceMapId) {
        this.competenceMapId = competenceMapId;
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

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public Object clone() {
        CompetenceMapImpl copy = new CompetenceMapImpl();
        copy.competenceMapId = competenceMapId;
        copy.userId = userId;
        copy.companyId = companyId;
        copy.groupId = groupId;
        copy.title = title;
        copy.description = description;
        copy.setNew(isNew());
        return copy;
    }

    public int compareTo(CompetenceMap other) {
        return Long.compare(getPrimaryKey(), other.getPrimaryKey());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CompetenceMap && ((CompetenceMap) obj).getPrimaryKey() == getPrimaryKey();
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
