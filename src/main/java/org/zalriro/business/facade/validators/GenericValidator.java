/*
 * Provides the shared checks that each entity validator combines. Entity getters are called by
 * name through reflection, so any BaseModel with the right getter methods can be checked. Every
 * check appends readable messages to a caller-supplied list and returns a boolean, and callers
 * combine these with &= so all problems are reported together. User, company and group ids are
 * checked against Liferay's local services. Competence maps are checked through
 * CompetenceMapFacade.
 */
package org.zalriro.business.facade.validators;

import com.liferay.portal.NoSuchCompanyException;
import com.liferay.portal.NoSuchGroupException;
import com.liferay.portal.NoSuchUserException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.model.BaseModel;
import com.liferay.portal.service.CompanyLocalServiceUtil;
import com.liferay.portal.service.GroupLocalServiceUtil;
import com.liferay.portal.service.ServiceContext;
import com.liferay.portal.service.UserLocalServiceUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.zalriro.business.facade.CompetenceMapFacade;
import org.zalriro.business.facade.Constants;
import org.zalriro.business.utils.EntityUtils;
import org.zalriro.generated.NoSuchCompetenceMapException;

/**
 * Validator class for all entities.
 *
 */
public class GenericValidator {

	private static final Log LOG = LogFactoryUtil.getLog(GenericValidator.class);

	protected GenericValidator() {
		//Nothing to initialize here
	}

	/**
	 * Looks up a public no-argument getter by name and invokes it. It returns true only when
	 * Liferay's Validator.isNotNull accepts the result. Any exception, such as a missing method,
	 * yields false rather than propagating.
	 */
	protected static boolean checkMethod(BaseModel<?> object, String methodName) {
		try {
			Method method = object.getClass().getMethod(methodName);
			if (method == null)
				return false;
			return Validator.isNotNull(method.invoke(object));
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * The title is checked first, and then the description is checked with the same getter
	 * approach.
	 */
	protected static boolean validateTitleAndDescription(BaseModel<?> entity, List<String> errors) {
		boolean valid = true;

		valid = validateTitle(entity, errors);

		if (!checkMethod(entity, "getDescription")) {
			errors.add("Description required");
			valid = false;
		}

		return valid;
	}

	/**
	 * Runs two checks on the title. The first rejects a title that is absent according to
	 * checkMethod. The second rejects a title longer than Constants.MAX_TITLE_LENGTH.
	 */
	protected static boolean validateTitle(BaseModel<?> entity, List<String> errors) {
		boolean valid = true;

		if (!checkMethod(entity, "getTitle")) {
			errors.add("Title required");
			valid = false;
		}

		// The getter is resolved a second time so that its string value can be measured. A
		// reflection failure here makes the result false without adding a message, and the
		// exception is logged only at debug level.
		try {
			Method method = entity.getClass().getMethod("getTitle");
			if (method != null) {
				String result = (String) method.invoke(entity);
				if (result != null && result.length() > Constants.MAX_TITLE_LENGTH) {
					errors.add("Title longer then 256 characters");
					valid = false;
				}
			}
		}
		catch (SecurityException e) {
			valid = false;
			doDebugLog(e);
		}
		catch (NoSuchMethodException e) {
			valid = false;
			doDebugLog(e);
		}
		catch (IllegalArgumentException e) {
			valid = false;
			doDebugLog(e);
		}
		catch (IllegalAccessException e) {
			valid = false;
			doDebugLog(e);
		}
		catch (InvocationTargetException e) {
			valid = false;
			doDebugLog(e);
		}

		return valid;
	}

	private static void doDebugLog(Exception e) {
		if (LOG.isDebugEnabled()) {
			LOG.debug(e);
		}
	}

	/**
	 * The primary key, title and description, and the user/company/group checks all run, even when
	 * an earlier one fails.
	 */
	protected static boolean validateGeneralPropertiesEntity(BaseModel<?> entity, List<String> errors) {
		boolean valid = true;

		//check primary key
		if (!checkMethod(entity, "getPrimaryKey")) {
			errors.add("PrimaryKey required");
			valid = false;
		}

		valid &= validateTitleAndDescription(entity, errors);

		valid &= validateUCG(entity, errors);

		return valid;
	}

	/**
	 * The user, company and group ids are each handled in an independent try block. A failure in
	 * one, such as an unknown user, therefore does not skip the others. An id of 0 means the value
	 * is not set. A nonzero id is loaded through the Liferay local service. A not-found result and
	 * any other exception produce different messages.
	 */
	protected static boolean validateUCG(BaseModel<?> entity, List<String> errors) {
		boolean valid = true;

		//Check userId
		try {
			long userId = EntityUtils.getUserIdFromEntity(entity);
			if (userId == 0) {
				errors.add("UserId required");
				valid = false;
			}
			else {
				try {
					UserLocalServiceUtil.getUserById(userId);
				}
				catch (NoSuchUserException e) {
					errors.add("User is invalid");
					valid = false;
				}
			}
		}
		catch (Exception e) {
			errors.add("Exception occurred when checking user id: " + e.getMessage());
			valid = false;
		}

		//Check companyId
		try {
			long companyId = EntityUtils.getCompanyIdFromEntity(entity);
			if (companyId == 0) {
				errors.add("CompanyId required");
				valid = false;
			}
			else {
				try {
					CompanyLocalServiceUtil.getCompanyById(companyId);
				}
				catch (NoSuchCompanyException e) {
					errors.add("Company is invalid");
					valid = false;
				}
			}
		}
		catch (Exception e) {
			errors.add("Exception occurred when checking company id: " + e.getMessage());
			valid = false;
		}

		//Check groupId
		try {
			long groupId = EntityUtils.getGroupIdFromEntity(entity);
			if (groupId == 0) {
				errors.add("GroupId required");
				valid = false;
			}
			else {
				try {
					GroupLocalServiceUtil.getGroup(groupId);
				}
				catch (NoSuchGroupException e) {
					errors.add("Group is invalid");
					valid = false;
				}
			}
		}
		catch (Exception e) {
			errors.add("Exception occurred when checking group id: " + e.getMessage());
			valid = false;
		}

		return valid;
	}

	/**
	 * Checks that a comma-separated id string holds only positive longs. A null or blank string
	 * passes with no message. For example, "3,7" passes. ",3" adds "Invalid id passed" for its
	 * empty first piece. "3, 7" fails on " 7" because Long.parseLong does not trim. "0" and "-2"
	 * are reported as invalid numbers. Because String.split drops trailing empty strings, "3,7,"
	 * passes.
	 */
	protected static boolean validateEntities(String entities, List<String> errors) {
		boolean valid = true;

		if (entities != null && !("".equals(entities.trim()))) {
			String[] ids = entities.split(",");
			for (String id : ids) {
				if ("".equals(id)) {
					errors.add("Invalid id passed");
					valid = false;
				}
				else {
					try {
						Long number = Long.parseLong(id);
						if (number <= 0) {
							errors.add(String.format("id '%s' is not a valid number", id));
							valid = false;
						}
					}
					catch (java.lang.NumberFormatException e) {
						errors.add(String.format("id '%s' is not a number", id));
						valid = false;
					}
				}
			}
		}

		return valid;
	}

	/**
	 * Loads the map only to prove it exists, and the loaded map is discarded.
	 */
	protected static boolean validateCompetenceMap(long mapId, List<String> errors, ServiceContext ctx) {
		boolean valid = true;

		//Check CompetenceMap existence
		try {
			CompetenceMapFacade.getCompetenceMap(mapId, ctx);
		}
		catch (NoSuchCompetenceMapException e) {
			errors.add(String.format("CompetenceMap %d does not exist", mapId));
			valid = false;
		}
		catch (Exception e) {
			errors.add("Exception occurred when checking CompetenceMap: " + e.getMessage());
			valid = false;
		}

		return valid;
	}

}
