/*
 * Holds one competence row in memory: user, company and group ids, a competence map id, title,
 * description, a type string and a test id, with the row key kept in ModelImpl. The two extra ids
 * are plain longs; nothing here loads or checks the rows they name, and equality depends only on
 * the competence's own key.
 */
package org.zalriro.generated.model.impl;

import org.zalriro.generated.model.Competence;

/**
 * Competence: one row of table Competence. Equal by primary key.
 */
public class CompetenceImpl extends ModelImpl<Competence> implements Competence {

    private long userId;
    private long companyId;
    private long groupId;
    private long competenceMapId;
    private String title;
    private String description;
    private String type;
    private long testId;

    public CompetenceImpl() {
        super(Competence.class);
    }

    /**
     * Same value as getPrimaryKey; the id lives only in ModelImpl.
     */
    public long getCompetenceId() {
        return getPrimaryKey();
    }

    public void setCompetenceId(long competenceId) {
        setPrimaryKey(competenceId);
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

    /**
     * A null type reads as an empty string, as do title and description.
     */
    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 0 until set, since the field is a primitive long with no initializer.
     */
    public long getTestId() {
        return testId;
    }

    public void setTestId(long testId) {
        this.testId = testId;
    }
}
