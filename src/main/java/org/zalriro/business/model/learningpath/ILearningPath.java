/*
 * A learning path is a cluster that also finds its elements by uri, lists its learning actions,
 * names the competence levels it leads to, and converts to and from its JAXB and XML forms.
 */
package org.zalriro.business.model.learningpath;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;

import java.util.List;

import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.services.jaxb.model.lp.ExternalLearningPath;

/**
 * A learning path: its root cluster's children, the competence levels it finishes with.
 */
public interface ILearningPath extends ICluster
{
	List<? extends ILPElement> getChildren();

	boolean providesLevel(CompetenceLevel competenceLevel);

	/**
	 * Returns null when no element has the uri, and CursorImpl then throws LearningPlanException.
	 */
	ILPElement getLPElementByUri(String uri);

	List<ILearningAction> getLearningActions();

	List<CompetenceLevel> getCompetenceLevels();

	ExternalLearningPath createJAXBRepresentation();

	void setXmlData(String xmlData) throws PortalException, SystemException;
}
