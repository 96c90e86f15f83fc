package org.zalriro.portlet.modeleditor.common;

import java.util.List;

import org.zalriro.generated.model.LevelValue;
import org.zalriro.portlet.common.components.RatingComponentController;

/**
 * Rating component for the model editor. Clicks are ignored, so the shown level cannot be changed
 * through it.
 */
public class ModelEditorRatingComponentController extends RatingComponentController {

	/**
	 * Constructor: ModelEditorRatingComponentController
	 *
	 * @param levelValues
	 * @param assignedLevelValue
	 * @param requiredLevelId
	 * @param modifiable
	 * @param largeSizedComponent
	 */
	public ModelEditorRatingComponentController(List<LevelValue> levelValues, LevelValue assignedLevelValue, long requiredLevelId, boolean modifiable, boolean largeSizedComponent) {
		// The extra final argument is always true for this subclass.
		super(levelValues, assignedLevelValue, requiredLevelId, modifiable, largeSizedComponent, true);
	}

	/**
	 * Clicks on the rating component are ignored in the model editor.
	 */
	@Override
	public void ratingComponentClicked()
	{

	}

}
