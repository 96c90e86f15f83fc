/*
 * Checks an AssessmentTest before it is stored, appending a message to the caller's errors list
 * for each problem found. It returns false if the entity is null or any check fails.
 */
package org.zalriro.business.facade.validators;

import com.liferay.portal.kernel.util.Validator;

import java.util.List;

import org.zalriro.generated.model.AssessmentTest;

public class AssessmentTestValidator extends GenericValidator {

	public static boolean validate(AssessmentTest entity, List<String> errors) {

		if (Validator.isNull(entity)) {
			errors.add("AssessmentTest required");
			return false;
		}

		//Invoke parent method
		boolean valid = validateTitle(entity, errors);
		// The &= keeps the user, company and group checks running even after a title failure, so
		// every message is collected in one pass.
		valid &= validateUCG(entity, errors);

		if (Validator.isNull(entity.getIdentifier())) {
			errors.add("Identifier required");
			valid = false;
		}

		if (Validator.isNull(entity.getXmlData())) {
			errors.add("XmlData required");
			valid = false;
		}
		
		return valid;
	}
}
