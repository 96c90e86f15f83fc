/*
 * Learning plan built from the same XML as a learning path, whose children are only the learning
 * paths directly under the root cluster, narrowed further by setChildren to a selection. A cursor
 * into the plan is kept in the user's portfolio journal: setCursor writes it, and getCursor reads
 * the latest entry back once and caches it.
 */
package org.zalriro.business.model.learningpath.impl;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.business.constants.EventType;
import org.zalriro.business.model.learningpath.ICursor;
import org.zalriro.business.model.learningpath.ILPElement;
import org.zalriro.business.model.learningpath.ILearningPath;
import org.zalriro.business.model.learningpath.ILearningPlan;
import org.zalriro.business.services.PortfolioService;
import org.zalriro.generated.model.PortfolioEntry;

public class LearningPlanImpl extends LearningPathImpl implements
		ILearningPlan 
{
	private List<ILearningPath> children = new ArrayList<ILearningPath>();
	private ICursor cursor;
	private boolean cursorNeedsRefresh;
	
	public LearningPlanImpl(String xml, ServiceContext context) throws PortalException, SystemException
	{
		super(xml,context);
		// super.getChildren() is called because this class's getChildren returns the filtered list
		// being built here; top-level actions and clusters are dropped.
		for(ILPElement child : super.getChildren())
		{
			if (child instanceof ILearningPath)
			{
				children.add((ILearningPath)child);
			}
		}
		cursorNeedsRefresh = true;
	}

	public List<? extends ILPElement> getChildren() {
		return children;
	}

	/**
	 * Replaces the selection; getNumberToSelect and getNextLearningAction follow it.
	 */
	public void setChildren(List<ILearningPath> selectedLPs) {
		children = selectedLPs;
	}

	
	public void setCursor(ICursor cursor) throws PortalException, SystemException
	{
		// The journal entry is written first, so a failure there leaves the cached cursor
		// unchanged.
		PortfolioService.addJournalEntry(this.getContext().getUserId(), ILearningPlan.class.getName(), getUri(), EventType.LEARNING_PLAN_CURSOR, cursor.toString(), getContext());
		this.cursorNeedsRefresh = false;
		this.cursor = cursor;
	}

	/**
	 * Loads once: the flag is cleared even when the lookup or parsing fails, so after a failure
	 * the cursor stays null until setCursor is called.
	 */
	public ICursor getCursor() {
		if (cursorNeedsRefresh) 
		{
			PortfolioEntry entry = null;
			try {
				entry = PortfolioService.getLatestEntryByUserEventType(getContext().getUserId(), ILearningPlan.class.getName(), getUri(), EventType.LEARNING_PLAN_CURSOR, null);
			} catch (SystemException e) {
				e.printStackTrace();
			}
			if (entry != null)
			{
				String value = entry.getValue();
				if (value != null)
				{
					try {
						cursor = new CursorImpl(this,value);
					} catch (PortalException e) {
						e.printStackTrace();
					} catch (SystemException e) {
						e.printStackTrace();
					}
				}
			}
		}
		cursorNeedsRefresh = false;
		return cursor;
	}

	public int getNumberToSelect() {
		// Equals the number of selected paths.
		return children.size();
	}


	@Override
	public void setCompleted(boolean value) {
		// Completion is not recorded for a learning plan
	}


	public ICursor getNextLearningAction() 
	{
		// A fresh cursor rooted at the plan is used, so the search starts from the plan itself
		// rather than from the stored cursor.
		ICursor cursor = new CursorImpl(this);
		for (ILPElement lpe : getChildren())
		{
			
			if (!lpe.isCompleted())
			{
				ICursor result = ((LPElementImpl)lpe).getNextLearningAction(cursor);
				if (result != null)
					return result;
			}
		}
		return null;
	}
	
}
