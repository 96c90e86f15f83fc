/*
 * Static entry points for activity wrappers that pair each persistence call with its side effects.
 * Creation draws an id from the portal counter. Adding and deleting also write a journal entry and
 * grant or revoke permissions. Each competence level change is journaled as UPDATE on the wrapper
 * before the link change runs. Reads pass straight through to the local service.
 */
package org.zalriro.business.facade;

import com.liferay.counter.service.CounterLocalServiceUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.service.ServiceContext;

import java.util.List;

import org.zalriro.business.constants.EventType;
import org.zalriro.business.services.PortfolioService;
import org.zalriro.generated.model.ActivityWrapper;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.service.ActivityWrapperLocalServiceUtil;

public final class ActivityWrapperFacade {

	private ActivityWrapperFacade() {
		super();
	}

	/**
	 * The id is the next value of the portal-wide counter. The entity is only built and marked new
	 * here; callers fill it and then hand it to addActivityWrapper.
	 */
	public static ActivityWrapper createActivityWrapper() throws SystemException {
		long id = CounterLocalServiceUtil.increment();
		ActivityWrapper entity = ActivityWrapperLocalServiceUtil.createActivityWrapper(id);
		entity.setNew(true);
		return entity;
	}

	/**
	 * The journal entry and permissions use the instance returned by the local service, not the
	 * argument, so they refer to the stored entity.
	 */
	public static ActivityWrapper addActivityWrapper(ActivityWrapper activityWrapper, ServiceContext ctx)
			throws SystemException, PortalException {
		// add activityWrapper
		ActivityWrapper newActivityWrapper = ActivityWrapperLocalServiceUtil.addActivityWrapper(activityWrapper);
		// add event to journal
		PortfolioService.addJournalEntry(newActivityWrapper, EventType.CREATE, ctx);
		// add permissions
		FacadeUtils.addPermissions(newActivityWrapper, ctx);
		return newActivityWrapper;
	}

	public static List<ActivityWrapper> getActivityWrappersById(List<Long> ids) throws SystemException {
		return ActivityWrapperLocalServiceUtil.getActivityWrappersByIds(ids);
	}

	/**
	 * The DELETE journal entry and the permission removal run before the delete, while the entity
	 * still exists.
	 */
	public static void deleteActivityWrapper(ActivityWrapper activityWrapper, ServiceContext ctx)
			throws SystemException, PortalException {
		// add event to journal
		PortfolioService.addJournalEntry(activityWrapper, EventType.DELETE, ctx);
		// remove permissions
		FacadeUtils.removePermissions(activityWrapper, ctx);
		// delete activityWrapper
		ActivityWrapperLocalServiceUtil.deleteActivityWrapper(activityWrapper);
	}

	public static List<CompetenceLevel> getCompetenceLevels(ActivityWrapper activityWrapper, ServiceContext ctx)
			throws SystemException, PortalException {
		return ActivityWrapperLocalServiceUtil.getCompetenceLevels(activityWrapper);
	}

	/**
	 * Only the wrapper is journaled, as one UPDATE, not each level. The given levels are linked
	 * after the entry is written.
	 */
	public static void addCompetenceLevels(ActivityWrapper activityWrapper, List<CompetenceLevel> competenceLevels,
			ServiceContext ctx) throws SystemException, PortalException {
		// update journal
		PortfolioService.addJournalEntry(activityWrapper, EventType.UPDATE, ctx);
		// add competencelevels
		ActivityWrapperLocalServiceUtil.addCompetenceLevels(activityWrapper, competenceLevels);
	}

	/**
	 * Uses the same pattern: first an UPDATE entry for the wrapper, then every competence level
	 * link of the wrapper is cleared.
	 */
	public static void clearCompetenceLevels(ActivityWrapper activityWrapper, ServiceContext ctx)
			throws SystemException, PortalException {
		// update journal
		PortfolioService.addJournalEntry(activityWrapper, EventType.UPDATE, ctx);
		// clear competencelevels
		ActivityWrapperLocalServiceUtil.clearCompetenceLevels(activityWrapper);
	}

	/**
	 * Removes only the listed levels from the wrapper, after writing an UPDATE journal entry for
	 * the wrapper.
	 */
	public static void removeCompetenceLevels(ActivityWrapper activityWrapper, List<CompetenceLevel> competenceLevels,
			ServiceContext ctx) throws SystemException, PortalException {
		// update journal
		PortfolioService.addJournalEntry(activityWrapper, EventType.UPDATE, ctx);
		// remove competencelevels
		ActivityWrapperLocalServiceUtil.removeCompetenceLevels(activityWrapper, competenceLevels);
	}

}
