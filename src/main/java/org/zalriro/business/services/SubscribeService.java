/*
 * Tracks whether a user is subscribed to an entity using journal entries written through
 * PortfolioService: each subscribe or unsubscribe appends an entry, and the current state comes
 * from comparing the newest SUBSCRIBE entry with the newest UNSUBSCRIBE entry for the same user,
 * class name, entity id and value. The BaseModel overloads turn an entity into a class name (its
 * first interface, from EntityUtils) and its primary key as text, then delegate to the
 * string-keyed versions. Subscribing and unsubscribing read the current state first, so an entry
 * is added only when it changes that state, except for the MULTIPLE subscribe type.
 */
package org.zalriro.business.services;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.model.BaseModel;
import com.liferay.portal.service.ServiceContext;

import org.zalriro.business.constants.EventType;
import org.zalriro.business.utils.EntityUtils;
import org.zalriro.generated.model.PortfolioEntry;

public final class SubscribeService {

    private SubscribeService() {
    }

    // A user is subscribed when the latest subscribe entry is newer than the latest unsubscribe entry.
    public static PortfolioEntry getSubscribedFromEntity(long userId, String className,
            String entityId, String value, ServiceContext ctx) throws com.liferay.portal.kernel.exception.SystemException {

        // Both look-ups use the same user, class name, entity id and value, so a subscription with
        // one value is independent of one with another value.
        PortfolioEntry subscribed = PortfolioService.getLatestEntryByUserEventType(userId, className, entityId, EventType.SUBSCRIBE, value);
        PortfolioEntry unsubscribed = PortfolioService.getLatestEntryByUserEventType(userId, className, entityId, EventType.UNSUBSCRIBE, value);

        // With no subscribe entry there is nothing to compare, and any unsubscribe entry on its
        // own does not matter.
        if (subscribed == null) {
            return null;
        } else if (subscribed != null && unsubscribed == null) {
            return subscribed;
        } else if (subscribed != null && unsubscribed != null
                && subscribed.getJournalDate().after(unsubscribed.getJournalDate())) {
            return subscribed;
        }
        return null;
    }

    /**
     * Passes null as value, the same value the BaseModel overload of unsubscribeFromEntity
     * records, so the two entity-based paths read and write the same key.
     */
    public static PortfolioEntry getSubscribedFromEntity(long userId, BaseModel<?> entity, ServiceContext ctx) throws com.liferay.portal.kernel.exception.SystemException {
        return getSubscribedFromEntity(userId, EntityUtils.getInterfaceFromEntity(entity),
                entity.getPrimaryKeyObj().toString(), null, ctx);
    }

    public static boolean isSubscribedToEntity(long userId, BaseModel<?> entity, ServiceContext ctx) throws com.liferay.portal.kernel.exception.SystemException {
        return getSubscribedFromEntity(userId, entity, ctx) != null;
    }

    public static boolean isSubscribedToEntity(long userId, String className,
            String entityId, String value, ServiceContext ctx) throws com.liferay.portal.kernel.exception.SystemException {
        return getSubscribedFromEntity(userId, className, entityId, value, ctx) != null;
    }

    public static void subscribeToEntity(long userId, BaseModel<?> entity,
            String value, ServiceContext ctx) throws com.liferay.portal.kernel.exception.SystemException,
            PortalException {
        // Defaults to ONCE, so a repeated call while already subscribed adds nothing.
        subscribeToEntity(userId, entity, PortfolioService.SubscribeType.ONCE, value, ctx);
    }

    public static void subscribeToEntity(long userId, String className, String entityId,
            String value, ServiceContext ctx) throws com.liferay.portal.kernel.exception.SystemException,
            PortalException {
        subscribeToEntity(userId, className, entityId, PortfolioService.SubscribeType.ONCE, value, ctx);
    }

    public static void subscribeToEntity(long userId, BaseModel<?> entity,
            PortfolioService.SubscribeType subscribeType, String value, ServiceContext ctx) throws com.liferay.portal.kernel.exception.SystemException,
            PortalException {

        subscribeToEntity(userId, EntityUtils.getInterfaceFromEntity(entity),
                entity.getPrimaryKeyObj().toString(), subscribeType, value, ctx);
    }

    public static void subscribeToEntity(long userId, String className, String entityId,
            PortfolioService.SubscribeType subscribeType, String value, ServiceContext ctx) throws com.liferay.portal.kernel.exception.SystemException,
            PortalException {

        // The state is read before writing. MULTIPLE adds a SUBSCRIBE entry on every call even
        // when already subscribed. ONCE adds one only when the user is not subscribed now.
        boolean isSubscribed = isSubscribedToEntity(userId, className, entityId, value, ctx);
        if (subscribeType == PortfolioService.SubscribeType.MULTIPLE || (subscribeType == PortfolioService.SubscribeType.ONCE && !isSubscribed)) {
            PortfolioService.addJournalEntry(userId, className, entityId, EventType.SUBSCRIBE, value, ctx);
        }
    }

    public static void unsubscribeFromEntity(long userId, BaseModel<?> entity, ServiceContext ctx) throws com.liferay.portal.kernel.exception.SystemException,
            PortalException {

        // An UNSUBSCRIBE entry is added only while the user is subscribed, so repeated calls do
        // not stack entries that would change nothing.
        if (isSubscribedToEntity(userId, entity, ctx)) {
            PortfolioService.addJournalEntry(userId, entity, EventType.UNSUBSCRIBE, null, ctx);
        }
    }

    public static void unsubscribeFromEntity(long userId, String className, String entityId,
            String value, ServiceContext ctx) throws com.liferay.portal.kernel.exception.SystemException,
            PortalException {
        // Same guard as the entity overload, but keyed by the given value, so only the
        // subscription with that value is ended.
        if (isSubscribedToEntity(userId, className, entityId, value, ctx)) {
            PortfolioService.addJournalEntry(userId, className, entityId, EventType.UNSUBSCRIBE, value, ctx);
        }
    }
}
