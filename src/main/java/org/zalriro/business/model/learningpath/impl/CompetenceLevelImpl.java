/*
 * Turns a stored CompetenceLevel into its Competence and the int value of its level. Both are
 * looked up once, through the facades, when the object is built, and the getters only return what
 * was read then.
 */
package org.zalriro.business.model.learningpath.impl;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.service.ServiceContext;

import org.zalriro.business.facade.CompetenceFacade;
import org.zalriro.business.facade.LevelValueFacade;
import org.zalriro.business.model.learningpath.ICompetenceLevel;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.CompetenceLevel;

/**
 * A competence level read as its competence and the value of its level.
 */
public class CompetenceLevelImpl implements ICompetenceLevel
{
	private final Competence competence;
	private final int levelValue;

	/**
	 * Any exception from either lookup leaves the constructor, so no half-filled object exists.
	 */
	public CompetenceLevelImpl(CompetenceLevel level, ServiceContext ctx) throws SystemException, PortalException
	{
		competence = CompetenceFacade.getCompetence(level.getCompetenceId(), ctx);
		// Only the int of the LevelValue is kept, not the LevelValue itself.
		levelValue = LevelValueFacade.getLevelValue(level.getLevelValueId(), ctx).getValue();
	}

	public Competence getCompetence()
	{
		return competence;
	}

	public int getLevelValue()
	{
		return levelValue;
	}
}
