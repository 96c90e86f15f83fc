package org.zalriro.generated.model.impl;

import com.liferay.portal.model.BaseModel;
import com.liferay.portal.model.CacheModel;
import com.liferay.portal.service.ServiceContext;
import com.liferay.portlet.expando.model.ExpandoBridge;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

/**
 * Identity of one row of a model's table: its long primary key and new flag. Equal by primary key among
 * instances of the same model interface. Implements BaseModel itself (the portal's BaseModelImpl declares clone
 * abstract, which would hide Object.clone); the rest keeps BaseModelImpl's defaults.
 */
public abstract class ModelImpl<T extends BaseModel<T>> implements BaseModel<T> {

    private final Class<T> modelClass;
    private long primaryKey;
    private boolean isNew;
    private boolean cachedModel;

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

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isCachedModel() {
        return cachedModel;
    }

    public void setCachedModel(boolean cachedModel) {
        this.cachedModel = cachedModel;
    }

    public boolean isEscapedModel() {
        return false;
    }

    public Map<String, Object> getModelAttributes() {
        return Collections.emptyMap();
    }

    public void setModelAttributes(Map<String, Object> attributes) {
    }

    public void resetOriginalValues() {
    }

    public ExpandoBridge getExpandoBridge() {
        throw new UnsupportedOperationException();
    }

    public void setExpandoBridgeAttributes(ServiceContext serviceContext) {
        throw new UnsupportedOperationException();
    }

    public CacheModel<T> toCacheModel() {
        throw new UnsupportedOperationException();
    }

    public T toEscapedModel() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public int compareTo(T other) {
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
        return getModelClassName() + ":" + primaryKey;
    }

    public String toXmlString() {
        return "<model><model-name>" + getModelClassName() + "</model-name><primary-key>" + primaryKey
            + "</primary-key></model>";
    }
}
