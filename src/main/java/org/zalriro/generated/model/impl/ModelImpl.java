/*
 * Keeps the long primary key and the model interface class for every model implementation shown,
 * and builds equality, hashing, ordering, string forms and cloning on them. Subclasses pass their
 * interface to the constructor and add column fields, which only clone reads.
 */
package org.zalriro.generated.model.impl;

import com.liferay.portal.model.BaseModel;
import com.liferay.portal.model.impl.BaseModelImpl;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Identity of one row of a model's table: its long primary key. Equal by primary key among
 * instances of the same model interface.
 */
public abstract class ModelImpl<T extends BaseModel<T>> extends BaseModelImpl<T> {

    private final Class<T> modelClass;
    private long primaryKey;

    protected ModelImpl(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    public long getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(long primaryKey) {
        this.primaryKey = primaryKey;
    }

    public Serializable getPrimaryKeyObj() {
        return Long.valueOf(primaryKey);
    }

    public void setPrimaryKeyObj(Serializable primaryKeyObj) {
        setPrimaryKey(((Long) primaryKeyObj).longValue());
    }

    public Class<?> getModelClass() {
        return modelClass;
    }

    public String getModelClassName() {
        return modelClass.getName();
    }

    /** A copy of the same class with the same column values and new flag. */
    @Override
    public Object clone() {
        try {
            // Needs a public no-argument constructor on the runtime class, or the resulting
            // ReflectiveOperationException becomes an IllegalStateException.
            ModelImpl<?> copy = getClass().newInstance();
            // Walks up to but excluding BaseModelImpl, copying subclass columns and primaryKey;
            // final modelClass comes from the constructor instead, and objects such as a Date are
            // shared, not duplicated.
            for (Class<?> type = getClass(); type != BaseModelImpl.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, field.get(this));
                    }
                }
            }
            // BaseModelImpl's own state is outside the loop, so the new flag is carried over here.
            copy.setNew(isNew());
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public int compareTo(T other) {
        // Needs the other key object to be a Long; for keys 3 and 7 it returns a negative value.
        return Long.compare(primaryKey, ((Long) other.getPrimaryKeyObj()).longValue());
    }

    @Override
    public boolean equals(Object obj) {
        return modelClass.isInstance(obj) && ((BaseModel<?>) obj).getPrimaryKeyObj().equals(getPrimaryKeyObj());
    }

    @Override
    public int hashCode() {
        return (int) primaryKey;
    }

    @Override
    public String toString() {
        // Uses the interface name, e.g. org.zalriro.generated.model.Goal:7 for a GoalImpl with key
        // 7.
        return getModelClassName() + ":" + primaryKey;
    }

    public String toXmlString() {
        return "<model><model-name>" + getModelClassName() + "</model-name><primary-key>" + primaryKey
            + "</primary-key></model>";
    }
}
