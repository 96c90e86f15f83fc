/*
 * Validates a LevelValue using only the shared primary key, title, description and
 * user/company/group checks, and returns false for a null value.
 */
package org.zalriro.business.facade.validators;

import com.liferay.portal.SystemException;
import com.liferay.portal.kernel.util.Validator;

import java.util.List;

import org.zalriro.generated.model.LevelValue;

public class LevelValueValidator extends GenericValidator{

	public static boolean validate(LevelValue entity, List<String> errors) throws SystemException {

		if(Validator.isNull(entity)){
			errors.add("LevelValue required");
			return false;
		}
		boolean valid = validateGeneralPropertiesEntity(entity, errors);

		return valid;

	}
}
