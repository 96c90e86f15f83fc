/*
 * Validates a CompetenceLevel in several steps. It runs the shared primary key, title, description
 * and user/company/group checks and the version field checks. It then loads the referenced
 * Competence and LevelValue through their facades with the caller's ServiceContext. Every step
 * runs and appends its messages, and the result is false if any step failed.
 */
package org.zalriro.business.facade.validators;

import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.service.ServiceContext;

import java.util.List;

import org.zalriro.business.facade.CompetenceFacade;
import org.zalriro.business.facade.Constants;
import org.zalriro.business.facade.LevelValueFacade;
import org.zalriro.generated.NoSuchCompetenceException;
import org.zalriro.generated.NoSuchLevelValueException;
import org.zalriro.generated.model.CompetenceLevel;

public class CompetenceLevelValidator extends GenericValidator {

	public static boolean validate(CompetenceLevel entity, List<String> errors, ServiceContext ctx) {
		if(Validator.isNull(entity)){
			errors.add("CompetenceLevel required");
			return false;
		}
		boolean valid = validateGeneralPropertiesEntity(entity, errors);

		if(Validator.isNull(entity.getVersion())){
			errors.add("Version required");
			valid = false;
		}

		if(Validator.isNull(entity.getVersionTag())){
			errors.add("VersionTag required");
			valid = false;
		}

		// This separate null guard is needed because the required check above does not return
		// early.
		if (entity.getVersionTag() != null && entity.getVersionTag().length() > Constants.MAX_VERSIONTAG_LENGTH) {
			errors.add("VersionTag longer then 75 characters");
			valid = false;
		}

		//Check competence existence
		try {
			// Only whether the lookup succeeds matters, and the loaded object is discarded. A
			// missing competence and any other failure produce different messages.
			CompetenceFacade.getCompetence(entity.getCompetenceId(), ctx);
		}
		catch (NoSuchCompetenceException e) {
			errors.add("Competence does not exist");
			valid = false;
		}
		catch (Exception e) {
			errors.add("Exception occurred when checking competence: " + e.getMessage());
			valid = false;
		}

		//Check levelvalue existence
		try {
			LevelValueFacade.getLevelValue(entity.getLevelValueId(), ctx);
		}
		catch (NoSuchLevelValueException e) {
			errors.add("CompetenceLevelValue does not exist");
			valid = false;
		}
		catch (Exception e) {
			errors.add("Exception occurred when checking CompetenceLevelValue: " + e.getMessage());
			valid = false;
		}

		//Check child and meta level ids
		valid &= validateEntities(entity.getChildLevelIds(), errors);
		valid &= validateEntities(entity.getMetaLevelIds(), errors);

		return valid;
	}

}
