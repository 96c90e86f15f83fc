/*
 * Validates a CompetenceProfile with the shared general checks. It also confirms that its
 * CompetenceMap can be loaded through the facade.
 */
package org.zalriro.business.facade.validators;

import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.service.ServiceContext;

import java.util.List;

import org.zalriro.generated.model.CompetenceProfile;

public class CompetenceProfileValidator extends GenericValidator {

	public static boolean validate(CompetenceProfile entity,  List<String> errors, ServiceContext ctx) {
		if (Validator.isNull(entity)) {
			errors.add("CompetenceProfile required");
			return false;
		}

		boolean valid = validateGeneralPropertiesEntity(entity, errors);

		// A map id that does not resolve adds a message naming that id.
		valid &= validateCompetenceMap(entity.getCompetenceMapId(), errors, ctx);
		
		return valid;
	}
}
