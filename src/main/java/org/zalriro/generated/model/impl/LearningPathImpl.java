package org.zalriro.generated.model.impl;

import com.liferay.portal.model.impl.BaseModelImpl;

import java.io.Serializable;

import org.zalriro.generated.model.LearningPath;

/**
 * LearningPath: one row of table LearningPath. Equal by primary key.
 */
public class LearningPathImpl extends BaseModelImpl<LearningPath> implements LearningPath {

    private long learningPathId;
    private long userId;
    private long companyId;
    private long groupId;
    private String uri;
    private String type;
    private String coeditorIds;
    private String xmlData;

    public long getPrimaryKey() {
        return learningPathId;
    }

    public void setPrimaryKey(long primaryKey) {
        learningPathId = primaryKey;
    }

    public Serializable getPrimaryKeyObj() {
        return Long.valueOf(learningPathId);
    }

    public void setPrimaryKeyObj(Serializable primaryKeyObj) {
        setPrimaryKey(((Long) primaryKeyObj).longValue());
    }

    public Class<?> getModelClass() {
        return LearningPath.class;
    }

    public String getModelClassName() {
        return LearningPath.class.getName();
    }

    public long getLearningPathId() {
        return learningPathId;
    }

    public void setLearningPathId(long learningPathId) {
        this.learningPathId = learningPathId;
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

    public String getUri() {
        return uri == null ? "" : uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCoeditorIds() {
        return coeditorIds == null ? "" : coeditorIds;
    }

    public void setCoeditorIds(String coeditorIds) {
        this.coeditorIds = coeditorIds;
    }

    public String getXmlData() {
        return xmlData == null ? "" : xmlData;
    }

    public void setXmlData(String xmlData) {
        this.xmlData = xmlData;
    }

    @Override
    public Object clone() {
        LearningPathImpl copy = new LearningPathImpl();
        copy.learningPathId = learningPathId;
        copy.userId = userId;
        copy.companyId = companyId;
        copy.groupId = groupId;
        copy.uri = uri;
        copy.type = type;
        copy.coeditorIds = coeditorIds;
        copy.xmlData = xmlData;
        copy.setNew(isNew());
        return copy;
    }

    public int compareTo(LearningPath other) {
        return Long.compare(getPrimaryKey(), other.getPrimaryKey());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LearningPath && ((LearningPath) obj).getPrimaryKey() == getPrimaryKey();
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
