/*
 * Validates a Goal. It checks the title, the motivation, and the user/company/group ids. It also
 * requires that targetType and target are either both set or both unset.
 */
package org.zalriro.business.facade.validators;

import com.liferay.portal.kernel.util.Validator;

import java.util.List;

import org.zalriro.generated.model.Goal;

public final class GoalValidator extends GenericValidator {
	private GoalValidator() {}

	public static boolean validate(Goal entity, List<String> errors) {
		boolean valid = true;
		if (Validator.isNull(entity)) {
			errors.add("Goal required");
			return false;
		}
		valid &= validateTitle(entity, errors);

		// Only a null motivation is rejected here. Unlike the title, an empty string passes.
		if (entity.getMotivation() == null) {
			errors.add("Motivation required");
			valid = false;
		}

		valid &= validateUCG(entity, errors);

		//If one is set then both need to be set.
		// 1. both are null
		// 2. both are not null

		if ((Validator.isNotNull(entity.getTargetType()) && Validator.isNull(entity.getTarget()))
				|| Validator.isNull(entity.getTargetType()) && Validator.isNotNull(entity.getTarget())) {
			// For example, a targetType with no target fails, and so does a target with no
			// targetType.
			errors.add("Target fields are either both required or both left null");
			valid = false;
		}

		return valid;
	}

}
