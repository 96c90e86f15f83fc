/*
 * Liferay model of a competence profile that belongs to one competence map by its id, with owner,
 * company and group ids, a title and a description. CompetenceProfileLevel entries carry its
 * competenceProfileId.
 */
package org.zalriro.generated.model;

import com.liferay.portal.model.BaseModel;

/**
 * The model of a competence profile of a competence map.
 */
public interface CompetenceProfile extends BaseModel<CompetenceProfile> {

    long getPrimaryKey();

    void setPrimaryKey(long primaryKey);

    long getCompetenceProfileId();

    void setCompetenceProfileId(long competenceProfileId);

    long getUserId();

    void setUserId(long userId);

    long getCompanyId();

    void setCompanyId(long companyId);

    long getGroupId();

    void setGroupId(long groupId);

    long getCompetenceMapId();

    void setCompetenceMapId(long competenceMapId);

    String getTitle();

    void setTitle(String title);

    String getDescription();

    void setDescription(String description);
}
