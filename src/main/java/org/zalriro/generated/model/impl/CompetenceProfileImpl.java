/*
 * Holds one competence profile row in memory: user, company and group ids, a competence map id,
 * title and description, with the row key kept in ModelImpl. Its fields match CompetenceMapImpl
 * plus competenceMapId, which is stored as a bare long and not resolved or checked here.
 */
package org.zalriro.generated.model.impl;

import org.zalriro.generated.model.CompetenceProfile;

/**
 * CompetenceProfile: one row of table CompetenceProfile. Equal by primary key.
 */
public class CompetenceProfileImpl extends ModelImpl<CompetenceProfile> implements CompetenceProfile {

    private long userId;
    private long companyId;
    private long groupId;
    /**
     * 0 when unset, like the other long ids.
     */
    private long competenceMapId;
    private String title;
    private String description;

    public CompetenceProfileImpl() {
        super(CompetenceProfile.class);
    }

    /**
     * Alias of the ModelImpl key with no field of its own.
     */
    public long getCompetenceProfileId() {
        return getPrimaryKey();
    }

    public void setCompetenceProfileId(long competenceProfileId) {
        setPrimaryKey(competenceProfileId);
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

    /**
     * Maps null to an empty string; description does the same.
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
