/*
 * Holds one competence map row in memory: user, company and group ids plus title and description,
 * with the row key kept in ModelImpl and used alone for equality and hashing.
 */
package org.zalriro.generated.model.impl;

import org.zalriro.generated.model.CompetenceMap;

/**
 * CompetenceMap: one row of table CompetenceMap. Equal by primary key.
 */
public class CompetenceMapImpl extends ModelImpl<CompetenceMap> implements CompetenceMap {

    /**
     * Primitive ids read 0 until set.
     */
    private long userId;
    private long companyId;
    private long groupId;
    private String title;
    private String description;

    public CompetenceMapImpl() {
        super(CompetenceMap.class);
    }

    /**
     * Returns the ModelImpl key; setCompetenceMapId and setPrimaryKey write the same value.
     */
    public long getCompetenceMapId() {
        return getPrimaryKey();
    }

    public void setCompetenceMapId(long competenceMapId) {
        setPrimaryKey(competenceMapId);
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
     * Null, the unset default, reads as an empty string; description follows the same rule.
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
}
