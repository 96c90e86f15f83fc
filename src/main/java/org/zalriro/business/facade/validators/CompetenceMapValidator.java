/*
 * Validates a CompetenceMap using only the shared primary key, title, description and
 * user/company/group checks. It returns false for a null map.
 */
package org.zalriro.business.facade.validators;

import com.liferay.portal.kernel.util.Validator;

import java.util.List;

import org.zalriro.generated.model.CompetenceMap;

public class CompetenceMapValidator extends GenericValidator {

	public static boolean validate(CompetenceMap entity, List<String> errors) {
		if(Validator.isNull(entity)){
			errors.add("CompetenceMap required");
			return false;
		}
		boolean valid = validateGeneralPropertiesEntity(entity, errors);
		
		return valid;
	}

}
