package org.zalriro.generated.model.impl;

import com.liferay.portal.model.impl.BaseModelImpl;

import java.io.Serializable;

import org.zalriro.generated.model.Competence;

/**
 * Competence: one row of table Competence. Equal by primary key.
 */
public class CompetenceImpl extends BaseModelImpl<Competence> implements Competence {

    private long competenceId;
    private long userId;
    private long companyId;
    private long groupId;
    private long competenceMapId;
    private String title;
    private String description;
    private String type;
    private long testId;

    public long getPrimaryKey() {
        return competenceId;
    }

    public void setPrimaryKey(long primaryKey) {
        competenceId = primaryKey;
    }

    public Serializable getPrimaryKeyObj() {
        return Long.valueOf(competenceId);
    }

    public void setPrimaryKeyObj(Serializable primaryKeyObj) {
        setPrimaryKey(((Long) primaryKeyObj).longValue());
    }

    public Class<?> getModelClass() {
        return Competence.class;
    }

    public String getModelClassName() {
        return Competence.class.getName();
    }

    public long getCompetenceId() {
        return competenceId;
    }

    public void setCompetenceId(long competenceId) {
        this.competenceId = competenceId;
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

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTestId() {
        return testId;
    }

    public void setTestId(long testId) {
        this.testId = testId;
    }

    @Override
    public Object clone() {
        CompetenceImpl copy = new CompetenceImpl();
        copy.competenceId = competenceId;
        copy.userId = userId;
        copy.companyId = companyId;
        copy.groupId = groupId;
        copy.competenceMapId = competenceMapId;
        copy.title = title;
        copy.description = description;
        copy.type = type;
        copy.testId = testId;
        copy.setNew(isNew());
        return copy;
    }

    public int compareTo(Competence other) {
        return Long.compare(getPrimaryKey(), other.getPrimaryKey());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Competence && ((Competence) obj).getPrimaryKey() == getPrimaryKey();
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
