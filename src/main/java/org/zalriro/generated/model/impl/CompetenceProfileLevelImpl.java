/*
 * Holds one competence profile level row in memory: ownership ids, a competence profile id and
 * level value id, title and description, an int version and string tag, an int index, parent and
 * child ids, and one string of competence level ids. It stores values only: nothing parses that
 * string or checks that the ids refer to existing rows, and equality depends solely on the row key
 * in ModelImpl.
 */
package org.zalriro.generated.model.impl;

import org.zalriro.generated.model.CompetenceProfileLevel;

/**
 * CompetenceProfileLevel: one row of table CompetenceProfileLevel. Equal by primary key.
 */
public class CompetenceProfileLevelImpl extends ModelImpl<CompetenceProfileLevel> implements CompetenceProfileLevel {

    private long userId;
    private long companyId;
    private long groupId;
    /**
     * Plain long link by id, 0 until set; no profile object is loaded here.
     */
    private long competenceProfileId;
    private long levelValueId;
    private String title;
    private String description;
    /**
     * Primitive int, 0 until set; versionTag is a separate string that reads "" while null.
     */
    private int version;
    private String versionTag;
    /**
     * Stored as given with no range check, so negative or repeated values are not rejected here.
     */
    private int index;
    private long parentId;
    private long childId;
    /**
     * Kept as one unparsed string; its getter returns "" for null, so callers never see null from
     * it.
     */
    private String competenceLevelIds;

    public CompetenceProfileLevelImpl() {
        super(CompetenceProfileLevel.class);
    }

    /**
     * Reads the ModelImpl key; there is no separate id field.
     */
    public long getCompetenceProfileLevelId() {
        return getPrimaryKey();
    }

    public void setCompetenceProfileLevelId(long competenceProfileLevelId) {
        setPrimaryKey(competenceProfileLevelId);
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

    public long getCompetenceProfileId() {
        return competenceProfileId;
    }

    public void setCompetenceProfileId(long competenceProfileId) {
        this.competenceProfileId = competenceProfileId;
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

    public String getCompetenceLevelIds() {
        return competenceLevelIds == null ? "" : competenceLevelIds;
    }

    public void setCompetenceLevelIds(String competenceLevelIds) {
        this.competenceLevelIds = competenceLevelIds;
    }
}
