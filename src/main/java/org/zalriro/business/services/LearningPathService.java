/*
 * Builds ILearningPath objects from the XML data of stored learning path records, either by
 * looking one up by URI or by scanning every stored path and keeping those that provide at least
 * one of a list of required competence levels.
 */
package org.zalriro.business.services;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.business.facade.LearningPathFacade;
import org.zalriro.business.model.learningpath.ILearningPath;
import org.zalriro.business.model.learningpath.impl.LearningPathImpl;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.LearningPath;

public final class LearningPathService {

	private LearningPathService() {
		
	}

	public static ILearningPath getLearningPath(String uri, ServiceContext ctx) throws PortalException, SystemException {
		LearningPath path = LearningPathFacade.getLearningPathByUri(uri, ctx);
		// A missing record gives null rather than an exception; otherwise a new LearningPathImpl
		// is parsed from the record's XML.
		return path != null ? new LearningPathImpl(path.getXmlData(), ctx) : null;
	}
	
	/**
	 * Returns all learning paths that provide at least one of the required levels.
	 */
	public static List<ILearningPath> searchLearningPaths(List<CompetenceLevel> requiredLevels, ServiceContext ctx) throws SystemException, PortalException {
		List<ILearningPath> list = new ArrayList<ILearningPath>();
		List<LearningPath> modelPaths = LearningPathFacade.getLearningPaths();
		
		
		for (LearningPath modelPath: modelPaths) {
			ILearningPath path = new LearningPathImpl(modelPath.getXmlData(), ctx);
			// c counts how many required levels this path provides, but only c > 0 matters, so an
			// empty requiredLevels list always yields an empty result.
			int c = 0;
			for (CompetenceLevel level: requiredLevels) {
				if (path.providesLevel(level)) {
					c++;
				}
			}
			if (c > 0) {
				list.add(path);
			}
		}
		
		return list;
	}
}
