/*
 * Validates a Competence with the shared general checks. It also confirms that its CompetenceMap
 * exists and that a type is set.
 */
package org.zalriro.business.facade.validators;

import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.service.ServiceContext;

import java.util.List;

import org.zalriro.generated.model.Competence;

public class CompetenceValidator extends GenericValidator {

	public static boolean validate(Competence entity, List<String> errors, ServiceContext ctx) {
		if (Validator.isNull(entity)) {
			errors.add("Competence required");
			return false;
		}

		boolean valid = validateGeneralPropertiesEntity(entity, errors);

		// Uses &= so that the type check below still runs after a map failure.
		valid &= validateCompetenceMap(entity.getCompetenceMapId(), errors, ctx);

		if (Validator.isNull(entity.getType())) {
			errors.add("type required");
			valid = false;
		}

		return valid;
	}

}
