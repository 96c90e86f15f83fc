package org.zalriro.generated.model.impl;

import com.liferay.portal.model.impl.BaseModelImpl;

import java.io.Serializable;
import java.util.Date;

import org.zalriro.generated.model.Evidence;

/**
 * Evidence: one row of table Evidence. Equal by primary key.
 */
public class EvidenceImpl extends BaseModelImpl<Evidence> implements Evidence {

    private long evidenceId;
    private long userId;
    private long companyId;
    private long groupId;
    private String title;
    private String description;
    private Date date;
    private String targetType;
    private long target;

    public long getPrimaryKey() {
        return evidenceId;
    }

    public void setPrimaryKey(long primaryKey) {
        evidenceId = primaryKey;
    }

    public Serializable getPrimaryKeyObj() {
        return Long.valueOf(evidenceId);
    }

    public void setPrimaryKeyObj(Serializable primaryKeyObj) {
        setPrimaryKey(((Long) primaryKeyObj).longValue());
    }

    public Class<?> getModelClass() {
        return Evidence.class;
    }

    public String getModelClassName() {
        return Evidence.class.getName();
    }

    public long getEvidenceId() {
        return evidenceId;
    }

    public void setEvidenceId(long evidenceId) {
        this.evidenceId = evidenceId;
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

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getTargetType() {
        return targetType == null ? "" : targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public long getTarget() {
        return target;
    }

    public void setTarget(long target) {
        this.target = target;
    }

    @Override
    public Object clone() {
        EvidenceImpl copy = new EvidenceImpl();
        copy.evidenceId = evidenceId;
        copy.userId = userId;
        copy.companyId = companyId;
        copy.groupId = groupId;
        copy.title = title;
        copy.description = description;
        copy.date = date;
        copy.targetType = targetType;
        copy.target = target;
        copy.setNew(isNew());
        return copy;
    }

    public int compareTo(Evidence other) {
        return Long.compare(getPrimaryKey(), other.getPrimaryKey());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Evidence && ((Evidence) obj).getPrimaryKey() == getPrimaryKey();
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
