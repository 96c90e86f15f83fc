package org.zalriro.business.model.learningpath.impl;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.business.exceptions.LearningPlanException;
import org.zalriro.business.model.learningpath.ICursor;
import org.zalriro.business.model.learningpath.ILPElement;
import org.zalriro.business.model.learningpath.ILearningPath;
import org.zalriro.business.model.learningpath.ILearningPlan;

/**
 * A stack of elements over a plan. Its text form is the uris of the elements under the plan, one a
 * line; each is looked up in the nearest learning path above it.
 */
public class CursorImpl implements ICursor
{
	private final ILearningPlan plan;
	private final List<ILPElement> elements = new ArrayList<ILPElement>();

	public CursorImpl(ILearningPlan plan)
	{
		this.plan = plan;
		elements.add(plan);
	}

	/**
	 * Rebuilds a cursor from its toString text.
	 *
	 * @throws LearningPlanException when an element is no longer in the plan
	 */
	public CursorImpl(ILearningPlan plan, String text) throws PortalException, SystemException
	{
		this(plan);
		ILearningPath path = plan;
		for (String uri : text.split("\n"))
		{
			if (uri.length() == 0)
				continue;
			ILPElement element = path.getLPElementByUri(uri);
			if (element == null)
				throw new LearningPlanException("Cursor element " + uri + " not in learning plan " + plan.getUri());
			push(element);
			if (element instanceof ILearningPath)
				path = (ILearningPath) element;
		}
	}

	public void push(ILPElement element)
	{
		elements.add(element);
	}

	public ILPElement pop()
	{
		if (elements.size() > 1)
			elements.remove(elements.size() - 1);
		return getCurrentElement();
	}

	public ILPElement getCurrentElement()
	{
		return elements.get(elements.size() - 1);
	}

	public List<ILPElement> getElements()
	{
		return new ArrayList<ILPElement>(elements);
	}

	public ILearningPlan getLearningPlan()
	{
		return plan;
	}

	public void subScribe() throws PortalException, SystemException
	{
		for (ILPElement element : elements.subList(1, elements.size()))
		{
			element.setSubscribed(true);
		}
	}

	@Override
	public String toString()
	{
		StringBuilder text = new StringBuilder();
		for (ILPElement element : elements.subList(1, elements.size()))
		{
			text.append(element.getUri()).append('\n');
		}
		return text.toString();
	}
}
