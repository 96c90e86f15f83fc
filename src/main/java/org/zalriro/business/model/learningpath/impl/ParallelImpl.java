/*
 * Cluster element for the parallel type, created by LearningPathImpl for clusters of type
 * PARALLEL. Its selection count comes from the XML cluster's numberToSelect, or 0 when that is
 * absent, and it cannot be subscribed to on its own.
 */
package org.zalriro.business.model.learningpath.impl;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.service.ServiceContext;

import org.zalriro.business.constants.ClusterType;
import org.zalriro.business.model.learningpath.IParallel;
import org.zalriro.services.jaxb.model.lp.LearningActionsCluster;

public class ParallelImpl extends ClusterImpl implements IParallel
{

	public ParallelImpl(LearningActionsCluster cluster,
			LearningPathImpl learningPathImpl, ServiceContext ctx) throws SystemException, PortalException {
		super(cluster, learningPathImpl, ctx);
	}

	public boolean canSubscribe() {
		return false;
	}

	public int getNumberToSelect() {
		return cluster.getNumberToSelect() != null ? cluster.getNumberToSelect().intValue() : 0;
	}

	public ClusterType getType() {
		return ClusterType.PARALLEL;
	}
	
		

}
