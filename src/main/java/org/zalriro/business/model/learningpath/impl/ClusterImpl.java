package org.zalriro.business.model.learningpath.impl;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.business.constants.ClusterType;
import org.zalriro.business.model.learningpath.ICluster;
import org.zalriro.business.model.learningpath.ICursor;
import org.zalriro.business.model.learningpath.ILPElement;
import org.zalriro.services.jaxb.model.lp.ExternalLearningPath;
import org.zalriro.services.jaxb.model.lp.LearningAction;
import org.zalriro.services.jaxb.model.lp.LearningActionsCluster;
import org.zalriro.services.jaxb.model.lp.LearningPathXML.LearningPathDesign.DesignLearningActions;

/**
 * A cluster of its path. Its children are resolved from the refs on each call, since elements
 * later in the XML don't exist yet while it is built. It is completed once getNumberToSelect
 * children are; its own state is not kept in the journal.
 */
public abstract class ClusterImpl extends LPElementImpl implements ICluster
{
	protected final LearningActionsCluster cluster;

	public ClusterImpl(LearningActionsCluster cluster, LearningPathImpl learningPathImpl, ServiceContext ctx) throws SystemException, PortalException
	{
		super(learningPathImpl, ctx);
		this.cluster = cluster;
	}

	public String getId()
	{
		return cluster.getId();
	}

	/**
	 * Clusters have no uri of their own: the path's uri, '#' and the cluster id.
	 */
	public String getUri()
	{
		return getParentPath().getUri() + "#" + getId();
	}

	public String getTitle()
	{
		return cluster.getMetadata() != null ? cluster.getMetadata().getTitle() : null;
	}

	public String getDescription()
	{
		return cluster.getMetadata() != null ? cluster.getMetadata().getDescription() : null;
	}

	protected Object getJAXBElement()
	{
		return cluster;
	}

	/**
	 * The elements the refs name, in ref order; refs to unknown elements are left out.
	 */
	public List<ILPElement> getChildren()
	{
		List<ILPElement> children = new ArrayList<ILPElement>();
		for (Object ref : cluster.getRefs())
		{
			Object target = null;
			if (ref instanceof LearningActionsCluster.ExternalLearningPathRef)
				target = ((LearningActionsCluster.ExternalLearningPathRef) ref).getRef();
			else if (ref instanceof DesignLearningActions.LearningActionRef)
				target = ((DesignLearningActions.LearningActionRef) ref).getRef();
			else if (ref instanceof DesignLearningActions.LearningActionsClusterRef)
				target = ((DesignLearningActions.LearningActionsClusterRef) ref).getRef();

			String id = null;
			if (target instanceof ExternalLearningPath)
				id = ((ExternalLearningPath) target).getId();
			else if (target instanceof LearningAction)
				id = ((LearningAction) target).getId();
			else if (target instanceof LearningActionsCluster)
				id = ((LearningActionsCluster) target).getId();

			ILPElement child = getParentPath().getLPElementById(id);
			if (child != null)
				children.add(child);
		}
		return children;
	}

	public boolean isCompleted()
	{
		int done = 0;
		for (ILPElement child : getChildren())
		{
			if (child.isCompleted())
				done++;
		}
		return done >= getNumberToSelect();
	}

	/**
	 * A completed child can't be performed. In a sequence only the first child not completed can;
	 * in a selection a child that isn't subscribed only while fewer than getNumberToSelect children
	 * are subscribed or completed; in a parallel cluster any.
	 */
	public boolean canPerform(ILPElement element)
	{
		if (element.isCompleted())
			return false;
		List<ILPElement> children = getChildren();
		switch (getType())
		{
			case SEQUENCE:
				for (ILPElement child : children)
				{
					if (!child.isCompleted())
						return child == element;
				}
				return false;
			case FREE_ORDER:
				if (element.isSubscribed())
					return true;
				int taken = 0;
				for (ILPElement child : children)
				{
					if (child.isCompleted() || child.isSubscribed())
						taken++;
				}
				return taken < getNumberToSelect();
			default:
				return true;
		}
	}

	public boolean isAdvisedOrder()
	{
		return getType() == ClusterType.SEQUENCE;
	}

	/**
	 * Pushes this cluster and descends into the first child it can perform that yields an action;
	 * without one the cursor is taken back to where it was and null returned.
	 */
	public ICursor getNextLearningAction(ICursor cursor)
	{
		cursor.push(this);
		for (ILPElement child : getChildren())
		{
			if (canPerform(child))
			{
				ICursor result = ((LPElementImpl) child).getNextLearningAction(cursor);
				if (result != null)
					return result;
			}
		}
		while (cursor.getElements().contains(this))
			cursor.pop();
		return null;
	}
}
