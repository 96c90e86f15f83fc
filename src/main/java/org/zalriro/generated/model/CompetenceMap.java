/*
 * Liferay model of a competence map: an id, the owning user, company and group, a title and a
 * description. Competence, CompetenceProfile, Goal and LevelValue each carry a competenceMapId.
 */
package org.zalriro.generated.model;

import com.liferay.portal.model.BaseModel;

/**
 * The model of the competence map of a community.
 */
public interface CompetenceMap extends BaseModel<CompetenceMap> {

    long getPrimaryKey();

    void setPrimaryKey(long primaryKey);

    long getCompetenceMapId();

    void setCompetenceMapId(long competenceMapId);

    long getUserId();

    void setUserId(long userId);

    long getCompanyId();

    void setCompanyId(long companyId);

    long getGroupId();

    void setGroupId(long groupId);

    String getTitle();

    void setTitle(String title);

    String getDescription();

    void setDescription(String description);
}
