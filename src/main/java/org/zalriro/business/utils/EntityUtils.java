/*
 * Helpers for platform model entities: they read and set the common ids, name an entity by its
 * first implemented interface, load an entity from a class name and id, and turn an entity into
 * "interfaceName:primaryKey" text and back into the id. The id readers go through ClassUtils and
 * yield 0 when the property cannot be read, while the id setters use reflection directly and
 * rethrow any failure as SystemException. Loading by class name dispatches over six model types to
 * their facades.
 */
package org.zalriro.business.utils;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.model.BaseModel;
import com.liferay.portal.service.ServiceContext;

import java.lang.reflect.Method;

import org.zalriro.business.facade.CompetenceFacade;
import org.zalriro.business.facade.CompetenceLevelFacade;
import org.zalriro.business.facade.CompetenceProfileLevelFacade;
import org.zalriro.business.facade.EvidenceFacade;
import org.zalriro.business.facade.GoalFacade;
import org.zalriro.business.facade.LearningPathFacade;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.Evidence;
import org.zalriro.generated.model.Goal;
import org.zalriro.generated.model.LearningPath;

public final class EntityUtils {

    private EntityUtils() {
    }

    public static long getPrimaryKeyFromEntity(BaseModel<?> entity) throws com.liferay.portal.kernel.exception.SystemException {
        // Reads getPrimaryKey() through reflection; 0 stands for a key that could not be read.
        return ClassUtils.getProperty(entity, "primaryKey", 0L);
    }

    public static long getCompanyIdFromEntity(BaseModel<?> entity) throws com.liferay.portal.kernel.exception.SystemException {
        return ClassUtils.getProperty(entity, "companyId", 0L);
    }

    public static long getGroupIdFromEntity(BaseModel<?> entity) throws com.liferay.portal.kernel.exception.SystemException {
        return ClassUtils.getProperty(entity, "groupId", 0L);
    }

    public static long getUserIdFromEntity(BaseModel<?> entity) throws com.liferay.portal.kernel.exception.SystemException {
        return ClassUtils.getProperty(entity, "userId", 0L);
    }

    public static void setCompanyIdOnEntity(BaseModel<?> entity, long companyId) throws com.liferay.portal.kernel.exception.SystemException {
        setIdOnEntity(entity, "setCompanyId", companyId);
    }

    public static void setGroupIdOnEntity(BaseModel<?> entity, long groupId) throws com.liferay.portal.kernel.exception.SystemException {
        setIdOnEntity(entity, "setGroupId", groupId);
    }

    public static void setUserOnEntity(BaseModel<?> entity, long userId) throws com.liferay.portal.kernel.exception.SystemException {
        setIdOnEntity(entity, "setUserId", userId);
    }

    /**
     * Needs a public method with exactly one long parameter, such as setCompanyId(long); a missing
     * method or a failing call becomes a SystemException.
     */
    private static void setIdOnEntity(BaseModel<?> entity, String methodName, long id) throws com.liferay.portal.kernel.exception.SystemException {
        try {
            Method method = entity.getClass().getMethod(methodName, long.class);
            if (method != null) {
                method.invoke(entity, id);
            }
        } catch (Exception e) {
            throw new com.liferay.portal.kernel.exception.SystemException(e);
        }
    }

    /**
     * Uses only the interfaces the runtime class itself declares, taking the first in declared
     * order; returns null for a null entity or a class that declares none. SubscribeService uses
     * this name as the class name in journal entries.
     */
    public static <T> String getInterfaceFromEntity(BaseModel<T> entity) {
        if (entity != null && entity.getClass().getInterfaces().length > 0) {
            return entity.getClass().getInterfaces()[0].getName();
        }
        return null;
    }

    /**
     * Compares the name against six model interface names, the form getInterfaceFromEntity
     * produces when an entity's first interface is its model type; any other name gives null.
     */
    public static BaseModel<?> getEntityFromClassAndId(String className, long entityId,
            ServiceContext ctx, boolean logInJournal) throws com.liferay.portal.kernel.exception.SystemException, PortalException {
        BaseModel<?> entity = null;
        if (Goal.class.getName().equals(className)) {
            entity = GoalFacade.getGoal(entityId, ctx);
        } else if (CompetenceProfileLevel.class.getName().equals(className)) {
            entity = CompetenceProfileLevelFacade.getCompetenceProfileLevel(entityId, ctx);
        } else if (CompetenceLevel.class.getName().equals(className)) {
            entity = CompetenceLevelFacade.getCompetenceLevel(entityId, ctx);
        } else if (Competence.class.getName().equals(className)) {
            entity = CompetenceFacade.getCompetence(entityId, ctx);
        } else if (LearningPath.class.getName().equals(className)) {
            entity = LearningPathFacade.getLearningPath(entityId, ctx);
        } else if (Evidence.class.getName().equals(className)) {
            entity = EvidenceFacade.getEvidence(entityId, ctx);
        }

        return entity;
    }

    /**
     * For example, a Goal entity with key 42 whose first interface is Goal gives
     * "org.zalriro.generated.model.Goal:42".
     */
    public static <T> String encode(BaseModel<T> entity) {
        if (entity == null) {
            return null;
        }
        return getInterfaceFromEntity(entity) + ":" + entity.getPrimaryKeyObj().toString();
    }

    /**
     * Returns only the id part and reports bad input as 0, not null. For example "Goal:42" gives
     * 42, while "42", "a:b:c" and "Goal:x" all give 0.
     */
    public static Long decode(String data) {
        Long id = 0L;
        if (Validator.isNotNull(data)) {
            String[] values = data.split(":");
            if (values.length == 2) {
                try {
                    id = Long.parseLong(values[1]);
                } catch (NumberFormatException nfe) {
                    id = 0L;
                }
            }
        }
        return id;
    }
}
