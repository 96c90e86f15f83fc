/*
 * Holds one learning path row in memory: user, company and group ids, a URI, a type, a coeditor id
 * string and XML text, with the row key kept in ModelImpl and used alone for equality.
 */
package org.zalriro.generated.model.impl;

import org.zalriro.generated.model.LearningPath;

/**
 * LearningPath: one row of table LearningPath. Equal by primary key.
 */
public class LearningPathImpl extends ModelImpl<LearningPath> implements LearningPath {

    private long userId;
    private long companyId;
    private long groupId;
    private String uri;
    private String type;
    /**
     * One unparsed string; this class does not split it into ids or check their format.
     */
    private String coeditorIds;
    private String xmlData;

    public LearningPathImpl() {
        super(LearningPath.class);
    }

    /**
     * Alias for the ModelImpl key.
     */
    public long getLearningPathId() {
        return getPrimaryKey();
    }

    public void setLearningPathId(long learningPathId) {
        setPrimaryKey(learningPathId);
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

    /**
     * Each string getter here maps null to "", so a freshly built path reports an empty URI, type,
     * coeditor list and XML text.
     */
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
}
