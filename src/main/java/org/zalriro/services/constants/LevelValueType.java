package org.zalriro.services.constants;

/**
 * The two scales of a competence map, stored as LevelValue.type.
 */
public enum LevelValueType {
    Competence(1), CompetenceProfile(2);

    private final Integer id;

    private LevelValueType(int id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
