/*
 * Validates a CompetenceProfileLevel in several steps. It applies the shared checks and the
 * required version fields. It then confirms that the referenced CompetenceProfile and LevelValue
 * can be loaded with the caller's ServiceContext, and checks the format of its competence level id
 * list. Each failure adds its own message, and the method still runs all remaining checks.
 */
package org.zalriro.business.facade.validators;

import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.service.ServiceContext;

import java.util.List;

import org.zalriro.business.facade.CompetenceProfileFacade;
import org.zalriro.business.facade.LevelValueFacade;
import org.zalriro.generated.NoSuchCompetenceProfileException;
import org.zalriro.generated.NoSuchLevelValueException;
import org.zalriro.generated.model.CompetenceProfileLevel;

public class CompetenceProfileLevelValidator extends GenericValidator {

	public static boolean validate(CompetenceProfileLevel entity, List<String> errors, ServiceContext ctx) {
		if (Validator.isNull(entity)) {
			errors.add("CompetenceProfileLevel required");
			return false;
		}
		
		boolean valid = validateGeneralPropertiesEntity(entity, errors);

		if (Validator.isNull(entity.getVersion())) {
			errors.add("Version required");
			valid = false;
		}

		if (Validator.isNull(entity.getVersionTag())) {
			errors.add("VersionTag required");
			valid = false;
		}

		//Check competenceprofile existence
		try {
			// The returned profile is discarded, because the call only proves the profile exists.
			// A missing profile and any other exception each produce their own message.
			CompetenceProfileFacade.getCompetenceProfile(entity.getCompetenceProfileId(), ctx);
		}
		catch (NoSuchCompetenceProfileException e) {
			errors.add("CompetenceProfile does not exist");
			valid = false;
		}
		catch (Exception e) {
			errors.add("Exception occurred when checking CompetenceProfile: " + e.getMessage());
			valid = false;
		}

		//Check LevelValue existence
		try {
			LevelValueFacade.getLevelValue(entity.getLevelValueId(), ctx);
		}
		catch (NoSuchLevelValueException e) {
			errors.add("LevelValue does not exist");
			valid = false;
		}
		catch (Exception e) {
			errors.add("Exception occurred when checking LevelValue: " + e.getMessage());
			valid = false;
		}

		// Only the syntax of the comma-separated ids is checked. The referenced competence levels
		// are not loaded.
		valid &= validateEntities(entity.getCompetenceLevelIds(), errors);

		return valid;
	}
}
