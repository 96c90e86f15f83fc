/*
 * Validates a LearningPath. It requires a type that matches a LearningPathType constant, valid
 * user, company and group ids, and a well-formed coeditor id list. Title and primary key are not
 * checked here.
 */
package org.zalriro.business.facade.validators;

import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.service.ServiceContext;

import java.util.List;

import org.zalriro.business.constants.LearningPathType;
import org.zalriro.generated.model.LearningPath;

public class LearningPathValidator extends GenericValidator {

	public static boolean validate(LearningPath entity, List<String> errors, ServiceContext ctx) {
		if (Validator.isNull(entity)) {
			errors.add("LearningPath required");
			return false;
		}
		boolean valid = true;

		if (Validator.isNull(entity.getType())) {
			errors.add("Type required");
			valid &= false;
		}
		else {
			try {
				// valueOf requires an exact, case-sensitive constant name, so a lowercase value
				// such as "path" would be rejected.
				LearningPathType.valueOf(entity.getType());
			}
			catch (IllegalArgumentException e) {
				errors.add("Type is not valid. Must be PATH or PLAN.");
				valid &= false;
			}
		}

		valid &= validateUCG(entity, errors);

		// Only the format of the coeditor ids is checked. The users they name are not loaded.
		valid &= validateEntities(entity.getCoeditorIds(), errors);
		
		return valid;
	}

}
