/*
 * Liferay model of one version of a competence's level. It names its competence and level value by
 * id, and carries a title, a description, a version number with a tag, an index, parent and child
 * ids, and two id lists kept as strings.
 */
package org.zalriro.generated.model;

import com.liferay.portal.model.BaseModel;

/**
 * The model of a versioned level of a competence.
 */
public interface CompetenceLevel extends BaseModel<CompetenceLevel> {

    long getPrimaryKey();

    void setPrimaryKey(long primaryKey);

    long getCompetenceLevelId();

    void setCompetenceLevelId(long competenceLevelId);

    long getUserId();

    void setUserId(long userId);

    long getCompanyId();

    void setCompanyId(long companyId);

    long getGroupId();

    void setGroupId(long groupId);

    /**
     * CompetenceLevelImpl resolves this id and getLevelValueId into a Competence and an int level
     * value.
     */
    long getCompetenceId();

    void setCompetenceId(long competenceId);

    long getLevelValueId();

    void setLevelValueId(long levelValueId);

    String getTitle();

    void setTitle(String title);

    String getDescription();

    void setDescription(String description);

    int getVersion();

    void setVersion(int version);

    String getVersionTag();

    void setVersionTag(String versionTag);

    int getIndex();

    void setIndex(int index);

    long getParentId();

    void setParentId(long parentId);

    long getChildId();

    void setChildId(long childId);

    String getChildLevelIds();

    void setChildLevelIds(String childLevelIds);

    String getMetaLevelIds();

    void setMetaLevelIds(String metaLevelIds);
}
