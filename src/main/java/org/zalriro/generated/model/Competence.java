/*
 * Liferay model of a competence, tied to a competence map by its id and carrying a title, a
 * description, a type string and a test id. CompetenceLevelImpl gets one by id through
 * CompetenceFacade.
 */
package org.zalriro.generated.model;

import com.liferay.portal.model.BaseModel;

/**
 * The model of a competence of a competence map.
 */
public interface Competence extends BaseModel<Competence> {

    long getPrimaryKey();

    void setPrimaryKey(long primaryKey);

    long getCompetenceId();

    void setCompetenceId(long competenceId);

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

    String getType();

    void setType(String type);

    long getTestId();

    void setTestId(long testId);
}
