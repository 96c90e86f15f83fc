/*
 * Cluster element for the sequence type, built by LearningPathImpl for SEQUENCE clusters. Its
 * selection count is the number of refs in the cluster, so every referenced element counts, and it
 * cannot be subscribed to on its own.
 */
package org.zalriro.business.model.learningpath.impl;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.service.ServiceContext;

import org.zalriro.business.constants.ClusterType;
import org.zalriro.business.model.learningpath.ISequence;
import org.zalriro.services.jaxb.model.lp.LearningActionsCluster;

public class SequenceImpl extends ClusterImpl implements ISequence 
{
	
	public SequenceImpl(LearningActionsCluster cluster, LearningPathImpl learningPathImpl, ServiceContext ctx) throws SystemException, PortalException {
		super(cluster, learningPathImpl, ctx);
	}

	public boolean canSubscribe() {
		return false;
	}

	public int getNumberToSelect() {
		return cluster.getRefs().size();
	}

	public ClusterType getType() {
		return ClusterType.SEQUENCE;
	}

}
