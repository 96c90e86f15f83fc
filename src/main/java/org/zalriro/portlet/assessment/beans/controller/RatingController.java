/*
 * Rating component that shows an assigned level against a required level and ignores clicks, so
 * the user cannot change the rating through it.
 */
package org.zalriro.portlet.assessment.beans.controller;

import java.util.List;

import org.zalriro.generated.model.LevelValue;
import org.zalriro.portlet.common.components.RatingComponentController;

public class RatingController extends RatingComponentController {

	public RatingController(List<LevelValue> levels, LevelValue assignedLevel, long requiredLevelId) {
		super(levels, assignedLevel, requiredLevelId, false, false, true);
	}

	@Override
	public void ratingComponentClicked() {
		// do nothing
	}  
	
}
