package org.zalriro.business.facade;

import com.liferay.counter.service.CounterLocalServiceUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.zalriro.generated.model.PortfolioEntry;
import org.zalriro.generated.service.PortfolioEntryLocalServiceUtil;

/**
 * Static facade over the portfolio entry service. It only delegates, and the private constructor
 * stops instances being made.
 */
public final class JournalEntryFacade
{

	private JournalEntryFacade()
	{
	}


	// General methods
	public static PortfolioEntry createJournalEntry() throws SystemException
	{
		// The id comes from the same counter the other facades use, so ids do not clash across
		// these entity types.
		long id = CounterLocalServiceUtil.increment();
		PortfolioEntry result = PortfolioEntryLocalServiceUtil.createPortfolioEntry(id);
		// The entry exists only in memory until addJournalEntry stores it; marking it new lets
		// persistence insert it rather than update it.
		result.setNew(true);
		return result;
	}

	public static PortfolioEntry addJournalEntry(PortfolioEntry portfolioEntry, ServiceContext ctx) throws SystemException,
			PortalException
	{

		// The ServiceContext is not used, and the entry is stored as given with no validation.
		return PortfolioEntryLocalServiceUtil.addPortfolioEntry(portfolioEntry);

	}

	/**
	 * Fetch the most recent PortfolioEntry indexed by the given tuple.
	 * @param userId
	 * @param companyId
	 * @param groupId
	 * @param entityClass
	 * @param entityId
	 * @param eventType
	 * @param value
	 * @throws SystemException
	 */
	public static PortfolioEntry getLatestEntryByUCGClassEntityIdEventTypeValue(long userId, long companyId, long groupId, String entityClass, String entityId, String eventType,
			String value) throws SystemException
	{
		return PortfolioEntryLocalServiceUtil.getLatestEntryByUserClassEventType(userId, companyId, groupId, entityClass, entityId, eventType, value);
	}

	/**
	 * Fetch the most recent PortfolioEntries indexed by the given tuples.
	 * @param userId
	 * @param companyId
	 * @param groupId
	 * @param entityClass
	 * @param events
	 * @throws SystemException
	 */
	public static List<PortfolioEntry> getLatestEntriesByUCGClassEventTypes(long userId, long companyId, long groupId, String entityClass, List<String> events) throws SystemException
	{
		return PortfolioEntryLocalServiceUtil.getLatestEntriesByUserClassEventTypes(userId, companyId, groupId, entityClass, events);
	}

	/**
	 * Fetch the most recent PortfolioEntries indexed by the given tuple.
	 * @param context
	 * @throws SystemException
	 */
	public static List<PortfolioEntry> getLatestEntriesByUserClassEventType(String entityClass, String event, ServiceContext context) throws SystemException
	{
		// User, company and group all come from the context, with the scope group used as the
		// group.
		return PortfolioEntryLocalServiceUtil.getLatestEntriesByUserClassEventType(context.getUserId(), context.getCompanyId(), context.getScopeGroupId(), entityClass, event);
	}

	/**
	 * Fetch all PortfolioEntries for the given User.
	 * @param userId
	 * @param companyId
	 * @param groupId
	 * @throws SystemException
	 */
	public static List<PortfolioEntry> getEntriesByUCG(long userId, long companyId, long groupId) throws SystemException
	{
		return PortfolioEntryLocalServiceUtil.getEntriesByUser(userId, companyId, groupId);
	}

	public static List<PortfolioEntry> getEntriesByUCGEntityIdEventTypesDateRange(long userId, long companyId, long groupId, String entityId, List<String> eventTypes, Date startDate,
			Date endDate, boolean sortByDateDescending) throws SystemException
	{
		return PortfolioEntryLocalServiceUtil.getEntriesByUserEntityIdEventTypesDateRange(userId, companyId, groupId, entityId, eventTypes, startDate, endDate, sortByDateDescending);
	}

	/**
	 * Fetch all PortfolioEntries for the given learner, entity and event.
	 * @param userId
	 * @param entityClass
	 * @param eventType
	 * @throws SystemException
	 */
	public static List<PortfolioEntry> getEntriesByUserClassEventType(long userId, String entityClass, String eventType) throws SystemException
	{
		// Company and group are passed as 0 and the value as null, so this overload cannot narrow
		// the query by company, group or value.
		return getEntriesByUCGClassEventTypeValue(userId, 0, 0, entityClass, eventType, null);
	}

	/**
	 * Fetch all journal entries for the given learner, entity class, event type and value
	 * @param userId
	 * @param companyId
	 * @param groupId
	 * @param entityClass
	 * @param eventType
	 * @param value
	 * @throws SystemException
	 */
	public static List<PortfolioEntry> getEntriesByUCGClassEventTypeValue(long userId, long companyId, long groupId, String entityClass, String eventType, String value) throws SystemException
	{
		return PortfolioEntryLocalServiceUtil.getEntriesByUserClassEventTypeValue(userId, companyId, groupId, entityClass, eventType, value);
	}

	/**
	 * Fetch all PortfolioEntries for the given User, which have an entity in the list of classes, an event in
	 * the list of event types, and a creation date within the range given.
	 * The results are sorted, with newest entries first.
	 * @param userId
	 * @param companyId
	 * @param groupId
	 * @param entityClasses
	 * @param eventTypes
	 * @param startDate
	 * @param endDate
	 * @throws SystemException
	 */
	public static List<PortfolioEntry> getEntriesByUCGClassesEventTypesDateRange(long userId, long companyId, long groupId, List<String> entityClasses, List<String> eventTypes, Date startDate,
			Date endDate) throws SystemException
	{
		return PortfolioEntryLocalServiceUtil.getEntriesByUserClassesEventTypesDateRange(userId, companyId, groupId, entityClasses, eventTypes, startDate, endDate, true);
	}

	/**
	 * Fetch all PortfolioEntries for the context's User, which have one of a set of event types in the given date range.
	 * The results are sorted chronologically, descending.
	 * @param eventTypes
	 * @param startDate
	 * @param endDate
	 * @param context
	 * @throws SystemException
	 */
	public static List<PortfolioEntry> getEntriesByUserEventTypes(List<String> eventTypes, Date startDate, Date endDate, ServiceContext context) throws SystemException
	{
		// Null entity classes means only event types and dates are given as criteria; true keeps
		// newest first.
		return PortfolioEntryLocalServiceUtil.getEntriesByUserClassesEventTypesDateRange(context.getUserId(), context.getCompanyId(), context.getScopeGroupId(), null, eventTypes, startDate, endDate, true);
	}

	/**
	 * Fetch all PortfolioEntries for the given User, Company and Group, which have an entity in the list of classes
	 * and a creation date within the range given.
	 * The results are sorted chronologically, descending.
	 * @param userId
	 * @param companyId
	 * @param groupId
	 * @param entityClasses
	 * @param startDate
	 * @param endDate
	 * @throws SystemException
	 */
	public static List<PortfolioEntry> getEntriesByUCGClassesDateRange(long userId, long companyId, long groupId, List<String> entityClasses, Date startDate, Date endDate) throws SystemException
	{
		// Null event types means only entity classes and dates are given as criteria; true keeps
		// newest first.
		return PortfolioEntryLocalServiceUtil.getEntriesByUserClassesEventTypesDateRange(userId, companyId, groupId, entityClasses, null, startDate, endDate, true);
	}

	/**
	 * Converts the given PortfolioEntries to the list of their entity ids, without filtering by entity class.
	 * @param list
	 */
	public static List<Long> convertToIdList(List<PortfolioEntry> list)
	{
		// A null class means every entry's entity id is included.
		return convertToIdList(list, null);
	}

	/**
	 * Fetch all PortfolioEntries for the given User, Company and Group,
	 * which have an entity in the list of classes, an event in
	 * the list of event types, and a creation date within the range given.
	 * @param userId
	 * @param companyId
	 * @param groupId
	 * @param entityClasses
	 * @param eventTypes
	 * @param startDate
	 * @param endDate
	 * @throws SystemException
	 */
	public static List<PortfolioEntry> getEntitiesByUCGClassesEventTypes(long userId, long companyId, long groupId, List<String> entityClasses, List<String> eventTypes, Date startDate, Date endDate)
			throws SystemException
	{
		return PortfolioEntryLocalServiceUtil.getEntitiesByUserClassesEventTypes(userId, companyId, groupId, entityClasses, eventTypes, startDate, endDate);
	}

	/**
	 * Converts the given PortfolioEntries with a particular entity class to the list of their entity ids.
	 * If the given class is null, all entity ids will be returned.
	 * @param list
	 * @param entityClass
	 */
	public static List<Long> convertToIdList(List<PortfolioEntry> list, String entityClass)
	{
		// A null list gives an empty immutable list instead of an exception, so callers must not
		// add to that result.
		if (list == null)
		{
			return Collections.emptyList();
		}
		List<Long> idList = new ArrayList<Long>();
		for (PortfolioEntry entry : list)
		{
			// skip entries that don't match the given class filter
			if (entityClass != null && !entityClass.equals(entry.getEntityClass()))
			{
				// An entry whose entity class is null is always skipped when a filter is given,
				// since equals on it returns false.
				continue;
			}
			// Long.parseLong throws NumberFormatException if an entity id is null or not a decimal
			// long, and that aborts the whole conversion. Order is kept and duplicate ids are not
			// removed.
			idList.add(Long.parseLong(entry.getEntityId()));
		}
		return idList;
	}

}
