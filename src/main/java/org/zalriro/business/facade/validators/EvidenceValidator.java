/*
 * Validates an Evidence record with the shared general checks and requires a date.
 */
package org.zalriro.business.facade.validators;

import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.service.ServiceContext;

import java.util.List;

import org.zalriro.generated.model.Evidence;

public class EvidenceValidator extends GenericValidator {

	public static boolean validate(Evidence entity, List<String> errors, ServiceContext ctx) {

		if (Validator.isNull(entity)) {
			errors.add("Evidence required");
			return false;
		}

		//Invoke parent method
		boolean valid = validateGeneralPropertiesEntity(entity, errors);

		// Only a null date is rejected. The date's value itself is not checked.
		if (entity.getDate() == null) {
			errors.add("Date is empty");
			valid = false;
		}
		
		return valid;
	}

}
