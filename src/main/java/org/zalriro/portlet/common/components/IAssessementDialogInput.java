package org.zalriro.portlet.common.components;

import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.LevelValue;

/** Interface for the {@link AssessmentDialog} */
public interface IAssessementDialogInput {

	/** Pre-selects a level in the {@link AssessmentDialog} */
	CompetenceLevel getCompetenceLevel();

	/**
	 * Receives the level value chosen in the dialog.
	 */
	void doSave(LevelValue value);
}
