package org.zalriro.business.services;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.model.BaseModel;
import com.liferay.portal.service.ServiceContext;
import com.liferay.portal.service.UserLocalServiceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zalriro.business.constants.EventType;
import org.zalriro.business.facade.AssessmentTestFacade;
import org.zalriro.business.facade.CompetenceFacade;
import org.zalriro.business.facade.GoalFacade;
import org.zalriro.business.facade.JournalEntryFacade;
import org.zalriro.business.facade.LearningPathFacade;
import org.zalriro.business.model.learningpath.ILPElement;
import org.zalriro.business.model.learningpath.ILearningAction;
import org.zalriro.business.model.learningpath.ILearningPath;
import org.zalriro.business.model.learningpath.ILearningPlan;
import org.zalriro.business.utils.ClassUtils;
import org.zalriro.business.utils.EntityUtils;
import org.zalriro.generated.model.AssessmentTest;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.Goal;
import org.zalriro.generated.model.LearningPath;
import org.zalriro.generated.model.LevelValue;
import org.zalriro.generated.model.PortfolioEntry;

/**
 * Services for managing the JournalEntries.
 * 
 */
public final class PortfolioService {

    /**
     * Logs at debug level the PortalExceptions that searches skip.
     */
    private static final Log LOG = LogFactoryUtil.getLog(PortfolioService.class);

    private PortfolioService() {
    }

    public enum SubscribeType {
        ONCE, MULTIPLE
    };

    /**
     * Searching through the portfolio itself is too slow when you want to create different types of lists of the items
     * in the portfolio. To keep the speed reasonable, retrieve the items found (most importantly, the students will
     * need to view those anyway) beforehand so that they can be more easily accessed, sorted etc. This class is the
     * actual result, which has access to the portfolio entry used, plus the {@link Entity}, {@link LPElement} or
     * {@link LearningAction} associated with it.
     */
    public static class PortfolioSearchResult {
        /**
         * The entry is the object passed in, so later changes to it show through this result.
         */
        private PortfolioEntry entry;
        private Object obj;

        /**
         * Create a new search result for the given journal entry and entity associated with the journal.
         * 
         * @param portfolio - the entry itself
         * @param obj - the associated entity
         */
        PortfolioSearchResult(PortfolioEntry portfolio, Object obj) {
            this.entry = portfolio;
            this.obj = obj;
        }

        /**
         * @return Returns the associated entity.
         */
        public Object getObj() {
            return obj;
        }

        /**
         * @return Returns the entry.
         */
        public PortfolioEntry getEntry() {
            return entry;
        }
    }

    // ===== FINDER METHODS WHICH RETURN PORTFOLIO ENTRIES ===== //
    /**
     * Get the latest (most recent) Portfolio Entry which has the specified userId, classname, entityId, eventtype and
     * value. Can return null when no value match.
     * 
     * @param userId The unique userid. Mandatory
     * @param className The className
     * @param entityId The entityId
     * @param type The event
     * @param value Can be null to search without this condition
     * @return
     */
    public static PortfolioEntry getLatestEntryByUserEventType(long userId, String className, String entityId,
        EventType type, String value) throws SystemException {

        // Company and group are passed as 0, the value that the finders below document as ignored.
        return JournalEntryFacade.getLatestEntryByUCGClassEntityIdEventTypeValue(userId, 0, 0, className, entityId,
            type.name(), value);
    }

    /**
     * Get the latest (most recent) Portfolio Entry which has the specified userId, classname, entityId and eventtype.
     * Can return null when no value match.
     * 
     * @param userId The unique userid. Mandatory
     * @param entity The entity, supplying the className and entityId
     * @param type The event
     * @param value Can be null to search without this condition
     * @return
     */
    public static PortfolioEntry getLatestEntryByUserEventType(long userId, BaseModel<?> entity, EventType type,
        String value) throws SystemException {

        // The class name and id are derived the same way as in addJournalEntry for a BaseModel, so
        // a lookup finds what that method stored. Change both together.
        return JournalEntryFacade.getLatestEntryByUCGClassEntityIdEventTypeValue(userId, 0, 0, EntityUtils
            .getInterfaceFromEntity(entity), entity.getPrimaryKeyObj().toString(), type.name(), value);
    }

    // ===== ADD METHODS FOR PORTFOLIO ENTRIES ===== //

    /**
     * Adds an journal entry for the given BaseModel with the given event-type, NOT storing a value. The user is in this
     * case the current user logged in.
     * 
     * @param entity
     * @param eventType
     * @param ctx
     * @throws SystemException
     * @throws PortalException
     */
    public static <T> void addJournalEntry(BaseModel<T> entity, EventType eventType, ServiceContext ctx)
        throws SystemException, PortalException {
        // No value is stored, and the user is the one of the service context.
        addJournalEntry(ctx.getUserId(), entity, eventType, null, ctx);
    }

    /**
     * Adds an journal entry for the given BaseModel with the given event-type and value. The user is in this case the
     * current user logged in.
     * 
     * @param entity
     * @param eventType
     * @param ctx
     * @throws SystemException
     * @throws PortalException
     */
    public static <T> void addJournalEntry(BaseModel<T> entity, EventType eventType, String value, ServiceContext ctx)
        throws SystemException, PortalException {
        addJournalEntry(ctx.getUserId(), entity, eventType, value, ctx);
    }

    /**
     * Adds an journal entry for the given BaseModel with the given event-type and value for the given user.
     * 
     * @param userId
     * @param entity
     * @param eventType
     * @param ctx
     * @return
     * @throws SystemException
     * @throws PortalException
     */
    protected static <T> PortfolioEntry addJournalEntry(long userId, BaseModel<T> entity, EventType eventType,
        String value, ServiceContext ctx) throws SystemException, PortalException {
        // The class name comes from the entity's interface and the id from its primary key as
        // text. getLatestEntryByUserEventType derives them identically.
        return addJournalEntry(userId, EntityUtils.getInterfaceFromEntity(entity), entity.getPrimaryKeyObj().toString(),
            eventType, value, ctx);
    }

    /**
     * Creates and adds a new portfolioEntry for the given userId with the supplied parameters.
     * 
     * @param userId
     * @param className
     * @param entityId
     * @param eventType
     * @param value
     * @param ctx
     * @return the added entry.
     * @throws PortalException
     * @throws SystemException
     */
    public static PortfolioEntry addJournalEntry(long userId, String className, String entityId, EventType eventType,
        String value, ServiceContext ctx) throws SystemException, PortalException {

        // Create as new journalEntry
        PortfolioEntry portfolioEntry = JournalEntryFacade.createJournalEntry();
        // Group and company come from the context, while the user may be any given id.
        portfolioEntry.setGroupId(ctx.getScopeGroupId());
        portfolioEntry.setCompanyId(ctx.getCompanyId());
        portfolioEntry.setUserId(userId);
        portfolioEntry.setEventType(eventType.name());
        portfolioEntry.setJournalDate(new Date());

        portfolioEntry.setEntityClass(className);
        portfolioEntry.setEntityId(entityId);

        // With a null value, the new entry's value is left as created.
        if (value != null) {
            portfolioEntry.setValue(value);
        }
        // Every call creates a new entry. Existing entries are never updated.
        return JournalEntryFacade.addJournalEntry(portfolioEntry, ctx);
    }

    /**
     * @param assessmentId
     * @param userId
     * @param ctx
     * @throws SystemException
     * @throws PortalException
     */
    private static void checkInputValues(long assessmentId, long userId, ServiceContext ctx) throws SystemException,
        PortalException {
        // Check arguments to be valid
        AssessmentTestFacade.getAssessmentTest(assessmentId, ctx);
        // Validator treats 0 as a missing user id, and the lookup below throws for an unknown one.
        if (Validator.isNull(userId)) {
            throw new SystemException("User is invalid");
        }
        UserLocalServiceUtil.getUserById(userId);
    }

    /**
     * Returns the BaseModel for one journalEntry.
     * 
     * @param portfolio
     * @param ctx
     * @param logInJournal
     * @return The BaseModel (normally an {@link Entity}, but also Goal when the entityName equals
     *         {@link Goal#MODEL_NAME}. Can return <code>null</code> when the entry can no longer be found in the db, but
     *         the journal is not updated.
     * @throws SystemException
     * @throws PortalException
     */
    public static BaseModel<?> getEntityFromJournalEntry(PortfolioEntry portfolio, ServiceContext ctx,
        boolean logInJournal) throws SystemException, PortalException {
        // The entity id must parse as a long. LP element entries hold uris instead, so they go
        // through LPElementCache.
        return EntityUtils.getEntityFromClassAndId(portfolio.getEntityClass(), Long.parseLong(portfolio.getEntityId()),
            ctx, logInJournal);
    }

    /**
     * Cache for LP elements for speedup when retrieving the list of mixed PortfolioSearchResults.
     */
    private static class LPElementCache {

        /**
         * One cache exists per search call and is dropped afterwards, so its size is bounded by
         * the entries of that call.
         */
        private final HashMap<String, ILPElement> cache = new HashMap<String, ILPElement>();
        private final ServiceContext ctx;

        /**
         * This cache is constructed to keep LP elements in memory during the retrieval of PortFolio process, having a
         * long search result should not consume an overwhelming number of memory.
         * 
         * @param ctx The serviceContext during the search result
         */
        public LPElementCache(ServiceContext ctx) {
            this.ctx = ctx;
        }

        /**
         * Return the LPElement for the given Entry
         * 
         * @param portfolio
         * @param ctx
         * @return
         * @throws PortalException
         * @throws SystemException
         */
        public ILPElement getLPElementFromJournalEntry(PortfolioEntry portfolio, ServiceContext ctx)
            throws PortalException, SystemException {
            // Lookups use the context given to the constructor.
            return getLPElementFromCache(portfolio.getEntityClass(), portfolio.getEntityId(), portfolio.getValue());
        }

        /**
         * Get the ILearningElement from the cache. When its not available, it will try to retrieve it from the database
         * and put it in the cache.
         * 
         * @param className
         * @param uri
         * @param value
         * @return The requested LPElement, can return <code>null</code> when the element could not be found
         * @throws PortalException
         * @throws SystemException
         */
        private ILPElement getLPElementFromCache(String className, String uri, String value) throws PortalException,
            SystemException {
            // Keys are uris alone. A null returned for a plan or path is cached as well, so it is
            // not looked up again. An action not found in its path is never cached and is searched
            // again on each call. For any other class name nothing is cached and null is returned.
            if (!cache.containsKey(uri)) {
                if (ILearningPlan.class.getName().equals(className)) {
                    cache.put(uri, LearningPlanService.getLearningPlan(uri, ctx));
                } else if (ILearningPath.class.getName().equals(className)) {
                    cache.put(uri, LearningPathService.getLearningPath(uri, ctx));
                } else if (ILearningAction.class.getName().equals(className)) {
                    // For an action entry the value field holds the uri of its learning path. That
                    // path is loaded through this cache first so the action can be looked up
                    // inside it.
                    ILearningPath learningPath = (ILearningPath) this.getLPElementFromCache(ILearningPath.class
                        .getName(), value, null);
                    ILPElement element = learningPath != null ? learningPath.getLPElementByUri(uri) : null;
                    if (element != null) {
                        cache.put(uri, learningPath.getLPElementByUri(uri));
                    }
                }
            }
            return cache.get(uri);
        }
    }

    /**
     * Returns the entities for the supplied list of {@link PortfolioService} as mixed List.
     * 
     * @param entries
     * @param ctx
     * @param logInJournal
     * @return
     * @throws SystemException
     * @throws PortalException
     */
    public static List<BaseModel<?>> getMixedEntitiesFromJournalEntries(List<PortfolioEntry> entries,
        ServiceContext ctx, boolean logInJournal) throws SystemException, PortalException {
        // Entities that no longer exist come back as null and are left out. The rest keep the
        // order of the entries.
        List<BaseModel<?>> list = new ArrayList<BaseModel<?>>();
        for (PortfolioEntry entry : entries) {
            BaseModel<?> entity = PortfolioService.getEntityFromJournalEntry(entry, ctx, logInJournal);
            if (entity != null) {
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * Filters the list of portfolioEntries to create a list of {@link PortfolioSearchResult}s. Contrary to
     * {@link #getEntitiesFromJournalEntries(List, Class, ServiceContext, boolean)}, which can only return a list of
     * entries with the same class for the entities, this method has no restrictions on the type of entry.
     * 
     * @param entries
     * @param filter the filter to use on the results. When it is <code>null</code> or an empty string, the filter does
     *            nothing.
     * @param ctx
     * @return
     */
    public static List<PortfolioSearchResult> getFilteredPortfolioSearchResults(List<PortfolioEntry> entries,
        String filter, ServiceContext ctx) throws SystemException {
        List<PortfolioSearchResult> resultList = new ArrayList<PortfolioSearchResult>();
        // Cache for the various Entities used and the saved searchResults
        Map<String, Object> cachedEntities = new HashMap<String, Object>();

        LPElementCache cache = new LPElementCache(ctx);

        for (PortfolioEntry entry : entries) {
            try {
                Object entity;
                // The class is part of the key: entries of two classes may carry the same id.
                String key = entry.getEntityClass() + ":" + entry.getEntityId();
                if (cachedEntities.containsKey(key)) {
                    entity = cachedEntities.get(key);
                } else if (isBaseModelEntity(entry.getEntityClass())) {
                    // It is not cached yet
                    entity = getEntityFromJournalEntry(entry, ctx, false);
                    // A null entity is cached too, so a missing entity is looked up only once per
                    // call.
                    cachedEntities.put(key, entity);
                } else if (isLPElement(entry.getEntityClass())) {
                    entity = cache.getLPElementFromJournalEntry(entry, ctx);
                    cachedEntities.put(key, entity);
                } else {
                    // IllegalArgumentException is not caught below, so a single entry with an
                    // unknown class ends the whole search.
                    throw new IllegalArgumentException("Classname not found : " + entry.getEntityClass());
                }

                if (entity != null) {
                    // create a SearchResult element for the current entry
                    if (Validator.isNull(filter)) {
                        resultList.add(new PortfolioSearchResult(entry, entity));
                    } else {
                        // If filtering is required, check it for the title of the current entry
                        String title = ClassUtils.getProperty(entity, "title", "");
                        if (title.toLowerCase().contains(filter.toLowerCase())) {
                            resultList.add(new PortfolioSearchResult(entry, entity));
                        }
                    }
                }
            } catch (PortalException e) {
                // This exception is thrown when the entity was not found, so we ignore this one
                LOG.debug(e);
            }
        }
        return resultList;
    }

    /**
     * Finds the entries matching the given parameters and wraps them in filtered search results.
     * 
     * @param userId
     * @param companyId
     * @param groupId
     * @param entityClasses
     * @param eventTypes
     * @param minDate , null removes this condition
     * @param maxDate , null removes this condition
     * @param filter optional for removing irrelevant entities
     * @param ctx
     * @return
     * @throws SystemException
     */
    public static List<PortfolioSearchResult> getFilteredEntriesByUCGClassesEventTypesDateRange(long userId,
        long companyId, long groupId, List<String> entityClasses, List<String> eventTypes, Date minDate, Date maxDate,
        String filter, ServiceContext ctx) throws SystemException {
        // Entries come from a different finder than in
        // getFilteredEntitiesByUCGClassesEventTypesDateRange, and no post-processing is applied.
        List<PortfolioEntry> entries = JournalEntryFacade.getEntriesByUCGClassesEventTypesDateRange(userId, companyId,
            groupId, entityClasses, eventTypes, minDate, maxDate);

        return getFilteredPortfolioSearchResults(entries, filter, ctx);
    }

    /**
     * Find all competences, goals or actions for a given a user. All entries found can have multiple occurrences and so
     * appear multiple times in the list. For each competence value the latest values will be used instead of all the
     * values. For each Action, the status of subscribe or complete will be set instead of all events.
     * 
     * ###ACTION: uri of action without path
     * 
     * @param userId View items for what user?
     * @param companyId Ignored when 0, otherwise must be a positive number
     * @param groupId Ignored when 0, otherwise must be a positive number
     * @param entityClasses The classes of entities for which to list entries.
     * @param eventTypes Filter on events
     * @param minDate The start of the period of the portfolio activities
     * @param maxDate The end of the period of the portfolio activities
     * @param filter optional for removing irrelevant entities
     * @param ctx The {@link ServiceContext}
     * @return List of PortfolioSearchResults, can be empty but not null
     * 
     * @throws SystemException
     * 
     */
    public static List<PortfolioSearchResult> getFilteredEntitiesByUCGClassesEventTypesDateRange(long userId,
        long companyId, long groupId, List<String> entityClasses, List<String> eventTypes, Date minDate, Date maxDate,
        String filter, ServiceContext ctx) throws SystemException {
        // Get all the entries matching the search parameters
        List<PortfolioEntry> entries = JournalEntryFacade.getEntitiesByUCGClassesEventTypes(userId, companyId, groupId,
            entityClasses, eventTypes, minDate, maxDate);

        // Wrap all the entries in search results while applying the filter
        List<PortfolioSearchResult> resultList = getFilteredPortfolioSearchResults(entries, filter, ctx);

        // Post-processing steps
        for (PortfolioSearchResult result : resultList) {
            // Post-processing changes the entry objects themselves, so every holder of the same
            // entries sees the new event type and value.
            PortfolioEntry entry = result.getEntry();

            // Add level value to competence entries
            if (entry.getEntityClass().equalsIgnoreCase(Competence.class.getName())) {
                try {
                    Competence competence = (Competence) getEntityFromJournalEntry(entry, ctx, false);
                    LevelValue level = PdpService.getAttainedLevelForUser(userId, competence, ctx);
                    if (level != null) {
                        // The logged value is replaced by the key of the latest attained level, so
                        // the result shows the current level rather than the one this entry
                        // recorded.
                        entry.setValue(String.valueOf(level.getPrimaryKey()));
                        entry.setEventType(EventType.ATTAINED_COMPETENCE_LEVEL.toString());
                    }
                } catch (PortalException e) {
                    // If the competence or its level cannot be loaded, the entry keeps its logged
                    // event type and value.
                    LOG.debug(e);
                }
            }

            // Take care of actions so that only the events complete or subscribed are considered
            if (result.getObj() instanceof ILearningAction) {
                ILearningAction action = (ILearningAction) result.getObj();
                // Completion wins over subscription. An action that is neither keeps its logged
                // event type.
                if (action.isCompleted()) {
                    entry.setEventType(EventType.COMPLETE.name());
                } else if (action.isSubscribed()) {
                    entry.setEventType(EventType.SUBSCRIBE.name());
                }
                // The value, which held the learning path uri, is cleared for every action entry.
                entry.setValue("");
            }
        }
        return resultList;

    }

    /**
     * Get all entities of a given type. Will not work with other entites than the supplied list. Will only work for
     * entry types of the same class.
     * 
     * @param <T>
     * @param entries
     * @param clazz
     * @param ctx
     * @param logInJournal
     * @return
     * @throws SystemException
     * @throws PortalException
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getEntitiesFromJournalEntries(List<PortfolioEntry> entries, Class<T> clazz,
        ServiceContext ctx, boolean logInJournal) throws SystemException, PortalException {
        // Determine the class
        String clazzName = clazz.getName();
        // Convert to list of same type
        List<Long> ids = JournalEntryFacade.convertToIdList(entries, clazzName);
        // Test for each classtype
        if (Goal.class == clazz) {
            // Classes are compared by identity. Anything other than Goal, LearningPath and
            // Competence falls through to an empty list, even when ids were found.
            return (List<T>) GoalFacade.getGoalsByIds(ids);
        }
        if (LearningPath.class == clazz) {
            return (List<T>) LearningPathFacade.getLearningPathsByIds(ids, ctx);
        }
        if (Competence.class == clazz) {
            return (List<T>) CompetenceFacade.getCompetenceByIds(ids, ctx);
        }
        // Unknown class
        return Collections.emptyList();
    }

    /**
     * Test whether we have a BaseModel entity based on the given classname
     * 
     * @param className
     * @return
     */
    private static boolean isBaseModelEntity(String className) {
        // Any class in the generated model package counts as a BaseModel. This test runs before
        // the LP element test.
        return className.startsWith("org.zalriro.generated.model");
    }

    /**
     * Test whether the given className has an LPElement associated with it.
     * 
     * @param className
     * @return
     */
    private static boolean isLPElement(String className) {
        // Only an exact name match against the three learning path interfaces counts.
        return ILearningPlan.class.getName().equals(className) || ILearningPath.class.getName().equals(className)
            || ILearningAction.class.getName().equals(className);
    }

    /**
     * Returns the latest percentage of the test.
     * 
     * @param assessmentId
     * @param userId
     * @param ctx
     * @return
     * @throws SystemException
     * @throws PortalException
     */
    public static Integer getTestResultForUser(long assessmentId, long userId, ServiceContext ctx)
        throws SystemException, PortalException {
        // Throws when the assessment test cannot be loaded or the user id is 0 or unknown, before
        // any lookup.
        checkInputValues(assessmentId, userId, ctx);
        Integer result = null;

        PortfolioEntry portfolioEntry = JournalEntryFacade.getLatestEntryByUCGClassEntityIdEventTypeValue(userId, 0, 0,
            AssessmentTest.class.getName(), String.valueOf(assessmentId), EventType.ATTAINED_TEST.name(), null);
        if (portfolioEntry != null) {
            // The value holds the percentage as a decimal integer string, and other text makes
            // Integer.valueOf throw NumberFormatException. Null means no test result was recorded.
            result = Integer.valueOf(portfolioEntry.getValue());
        }
        return result;
    }
}
