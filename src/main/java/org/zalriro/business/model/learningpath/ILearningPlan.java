package org.zalriro.business.model.learningpath;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;

import java.util.List;

/**
 * A user's plan: a learning path over chosen learning paths, with a stored cursor.
 */
public interface ILearningPlan extends ILearningPath
{
	void setChildren(List<ILearningPath> selectedLPs);

	ICursor getCursor();

	void setCursor(ICursor cursor) throws PortalException, SystemException;

	/**
	 * @return a new cursor on the next learning action, or null when nothing is left to do
	 */
	ICursor getNextLearningAction();
}
