package org.zalriro.business.model.learningpath;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;

import java.util.List;

/**
 * A position in a learning plan: the stack of elements from the plan down to the current one.
 * toString gives the text form that CursorImpl reads back.
 */
public interface ICursor
{
	void push(ILPElement element);

	/**
	 * Removes the current element, never the plan itself.
	 *
	 * @return the new current element
	 */
	ILPElement pop();

	ILPElement getCurrentElement();

	/**
	 * @return the elements from the plan (index 0) to the current one
	 */
	List<ILPElement> getElements();

	ILearningPlan getLearningPlan();

	/**
	 * Subscribes the user to every element under the plan that can be subscribed to.
	 */
	void subScribe() throws PortalException, SystemException;
}
