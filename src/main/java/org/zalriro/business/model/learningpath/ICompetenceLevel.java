package org.zalriro.business.model.learningpath;

import org.zalriro.generated.model.Competence;

/**
 * A competence with the value of its level.
 */
public interface ICompetenceLevel
{
	Competence getCompetence();

	int getLevelValue();
}
