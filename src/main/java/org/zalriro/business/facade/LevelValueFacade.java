/*
 * Wraps the generated LevelValue service in static methods, adding validation and journalling on
 * the update path only. Creation takes a fresh id from the portal counter and marks the unsaved
 * entity as new; the caller fills it in and then persists it through addLevelValue or
 * updateLevelValue. An update is validated first, then persisted, then recorded in the portfolio
 * journal through PortfolioService. All read and count methods pass the competence map id straight
 * to the service and ignore the ServiceContext.
 */
package org.zalriro.business.facade;

import com.liferay.counter.service.CounterLocalServiceUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.business.constants.EventType;
import org.zalriro.business.exceptions.LevelValueException;
import org.zalriro.business.facade.validators.LevelValueValidator;
import org.zalriro.business.services.PortfolioService;
import org.zalriro.generated.model.LevelValue;
import org.zalriro.generated.service.LevelValueLocalServiceUtil;

/**
 * Holds no state; the private constructor leaves only static use.
 */
public final class LevelValueFacade
{

	private LevelValueFacade()
	{
	}

	// General methods
	public static LevelValue createLevelValue() throws SystemException
	{
		// The counter yields an id before any row exists, so the entity can be built and filled in
		// before it is saved.
		long id = CounterLocalServiceUtil.increment();
		LevelValue result = LevelValueLocalServiceUtil.createLevelValue(id);
		result.setNew(true);
		return result;
	}

	/**
	 * Saves without running LevelValueValidator and without writing a journal entry, unlike
	 * updateLevelValue.
	 */
	protected static LevelValue addLevelValue(LevelValue value, ServiceContext context) throws SystemException
	{
		return LevelValueLocalServiceUtil.addLevelValue(value);
	}

	public static LevelValue getLevelValue(long levelValueId, ServiceContext context) throws PortalException, SystemException
	{
		return LevelValueLocalServiceUtil.getLevelValue(levelValueId);
	}

	
	public static LevelValue updateLevelValue(LevelValue levelValue, boolean merge, ServiceContext context) throws SystemException, PortalException
	{
		// Validate
		List<String> errors = new ArrayList<String>();
		// The validator appends its messages to errors, so the exception text lists all of them,
		// e.g. "Invalid LevelValue : [a, b]".
		if (!LevelValueValidator.validate(levelValue, errors))
		{
			throw new LevelValueException("Invalid LevelValue : " + errors.toString());
		}
		// The update is journalled as a CREATE event
		LevelValue lv = LevelValueLocalServiceUtil.updateLevelValue(levelValue, merge);
		// Runs only after the update returns, so a failed validation or save leaves no journal
		// entry; the journal records the saved instance lv, not the argument.
		PortfolioService.addJournalEntry(lv, EventType.CREATE, context);
		return lv;
	}

	public static LevelValue updateLevelValue(LevelValue levelValue, ServiceContext context) throws SystemException, PortalException
	{
		// Passes merge as false to the three-argument overload, so both paths validate and journal
		// in the same way.
		return updateLevelValue(levelValue, false, context);
	}

	public static List<LevelValue> getCompetenceProfileLevelValues(long competenceMapId, ServiceContext context) throws SystemException, PortalException
	{
		return LevelValueLocalServiceUtil.getCompetenceProfileLevelValues(competenceMapId);
	}

	public static List<LevelValue> getRequirableCompetenceLevelValues(long competenceMapId, ServiceContext context) throws SystemException, PortalException
	{
		return LevelValueLocalServiceUtil.getRequirableCompetenceLevelValues(competenceMapId);
	}

	public static List<LevelValue> getAttainableCompetenceLevelValues(long competenceMapId, ServiceContext context) throws SystemException, PortalException
	{
		return LevelValueLocalServiceUtil.getAttainableCompetenceLevelValues(competenceMapId);
	}

	public static long getCompetenceProfileLevelValuesCount(long competenceMapId, ServiceContext context) throws SystemException
	{
		return LevelValueLocalServiceUtil.getCompetenceProfileLevelValuesCount(competenceMapId);
	}

	public static long getRequiredCompetenceLevelValuesCount(long competenceMapId, ServiceContext context) throws SystemException
	{
		return LevelValueLocalServiceUtil.getRequiredCompetenceLevelValuesCount(competenceMapId);
	}

	public static long getAttainedCompetenceLevelValuesCount(long competenceMapId, ServiceContext context) throws SystemException
	{
		return LevelValueLocalServiceUtil.getAttainedCompetenceLevelValuesCount(competenceMapId);
	}

	public static List<LevelValue> getLevelValuesByCompetenceMapIdAndType(long competenceMapId, Integer type, ServiceContext context) throws SystemException
	{
		return LevelValueLocalServiceUtil.geLevelValuesByCompetenceMapIdAndType(competenceMapId, type);
	}

}
