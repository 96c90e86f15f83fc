/*
 * Liferay model of one version of a competence profile's level, laid out like CompetenceLevel. It
 * points to its profile and to a level value by id, and has a title, a description, a version
 * number and tag, an index, and parent and child ids.
 */
package org.zalriro.generated.model;

import com.liferay.portal.model.BaseModel;

/**
 * The model of a versioned level of a competence profile.
 */
public interface CompetenceProfileLevel extends BaseModel<CompetenceProfileLevel> {

    long getPrimaryKey();

    void setPrimaryKey(long primaryKey);

    long getCompetenceProfileLevelId();

    void setCompetenceProfileLevelId(long competenceProfileLevelId);

    long getUserId();

    void setUserId(long userId);

    long getCompanyId();

    void setCompanyId(long companyId);

    long getGroupId();

    void setGroupId(long groupId);

    long getCompetenceProfileId();

    void setCompetenceProfileId(long competenceProfileId);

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

    /**
     * The competence level ids are kept together in one string, not as a typed list.
     */
    String getCompetenceLevelIds();

    void setCompetenceLevelIds(String competenceLevelIds);
}
