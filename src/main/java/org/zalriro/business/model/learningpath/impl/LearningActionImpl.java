package org.zalriro.business.model.learningpath.impl;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.service.ServiceContext;

import org.zalriro.business.model.learningpath.ICursor;
import org.zalriro.business.model.learningpath.ILearningAction;
import org.zalriro.business.model.learningpath.ILearningPath;
import org.zalriro.services.jaxb.model.lp.LearningAction;

/**
 * A learning action of a path. Its journal entries carry the path's uri as value, so the action
 * is found again inside its path.
 */
public class LearningActionImpl extends LPElementImpl implements ILearningAction
{
	private final LearningAction action;

	public LearningActionImpl(LearningAction action, LearningPathImpl learningPath, ServiceContext ctx) throws SystemException, PortalException
	{
		super(learningPath, ctx);
		this.action = action;
		init();
	}

	public ILearningPath getLearningPath()
	{
		return getParentPath();
	}

	protected String getJournalValue()
	{
		return getParentPath().getUri();
	}

	public String getId()
	{
		return action.getId();
	}

	public String getUri()
	{
		return action.getUri();
	}

	public String getTitle()
	{
		return action.getTitle();
	}

	public String getDescription()
	{
		return action.getDescription();
	}

	protected Object getJAXBElement()
	{
		return action;
	}

	public boolean canSubscribe()
	{
		return true;
	}

	/**
	 * A completed action yields nothing; otherwise it is pushed and is the next action.
	 */
	public ICursor getNextLearningAction(ICursor cursor)
	{
		if (isCompleted())
			return null;
		cursor.push(this);
		return cursor;
	}
}
