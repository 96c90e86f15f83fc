/*
 * Liferay model of one step of a competence map's scale: owner, company and group ids, the map's
 * id, a title, a description, an int value and an int type.
 */
package org.zalriro.generated.model;

import com.liferay.portal.model.BaseModel;

/**
 * The model of one step of a competence map's scale.
 */
public interface LevelValue extends BaseModel<LevelValue> {

    long getPrimaryKey();

    void setPrimaryKey(long primaryKey);

    long getLevelValueId();

    void setLevelValueId(long levelValueId);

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

    /**
     * CompetenceLevelImpl keeps this int as a level's value.
     */
    int getValue();

    void setValue(int value);

    int getType();

    void setType(int type);
}
