package org.zalriro.business.facade;

import com.liferay.counter.service.CounterLocalServiceUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.model.User;
import com.liferay.portal.service.ServiceContext;
import com.liferay.portal.service.UserLocalServiceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.zalriro.business.constants.EventType;
import org.zalriro.business.constants.LearningPathType;
import org.zalriro.business.exceptions.LearningPathException;
import org.zalriro.business.facade.validators.LearningPathValidator;
import org.zalriro.business.services.PortfolioService;
import org.zalriro.generated.model.LearningPath;
import org.zalriro.generated.model.PortfolioEntry;
import org.zalriro.generated.service.LearningPathLocalServiceUtil;

/**
 * Static facade for learning paths and plans, which share one entity and differ by type.
 */
public final class LearningPathFacade
{

	private LearningPathFacade()
	{
	}

	// General methods
	public static LearningPath createLearningPath() throws SystemException
	{
		long id = CounterLocalServiceUtil.increment();
		LearningPath entity = LearningPathLocalServiceUtil.createLearningPath(id);
		entity.setNew(true);
		return entity;
	}

	/**
	 * The caller supplies the id and no counter is used, so the caller must make sure it is not
	 * already taken.
	 */
	public static LearningPath createLearningPath(long id) throws SystemException
	{
		LearningPath entity = LearningPathLocalServiceUtil.createLearningPath(id);
		entity.setNew(true);
		return entity;
	}

	public static LearningPath getLearningPath(long learningPathId, ServiceContext context) throws PortalException, SystemException
	{
		return LearningPathLocalServiceUtil.getLearningPath(learningPathId);
	}

	// Specialised for ZalriRo
	/**
	 * Retrieve the bare learningpath, including the coeditors but not the xml
	 * @param learningPathId
	 * @throws SystemException
	 * @throws PortalException
	 */
	public static LearningPath getBareLearningPath(long learningPathId) throws SystemException, PortalException
	{
		// return a learning path including the coeditors but not the xml data
		return LearningPathLocalServiceUtil.getBareLearningPath(learningPathId);
	}

	/**
	 * Retrieve all bare learning paths, including the coeditors but not the xml
	 * @throws SystemException
	 * @throws PortalException
	 */
	public static List<LearningPath> getAllBareLearningPaths() throws SystemException, PortalException
	{
		return LearningPathLocalServiceUtil.getAllBareLearningPaths();
	}

	/**
	 * Retrieve all bare learningpaths of type PATH, including the coeditors but not the xml data
	 * @throws SystemException
	 * @throws PortalException
	 */
	public static List<LearningPath> getBareLearningPaths() throws SystemException, PortalException
	{
		return LearningPathLocalServiceUtil.getBareLearningPathsByType(LearningPathType.PATH.name());
	}

	/**
	 * Retrieve bare learningpaths for the given ids, including the coeditors but not the xml data
	 * @param ids
	 * @throws SystemException
	 * @throws PortalException
	 */
	public static List<LearningPath> getBareLearningPathsByIds(List<Long> ids) throws SystemException, PortalException
	{
		// return learning paths including the coeditors but not the xml data
		return LearningPathLocalServiceUtil.getBareLearningPathsByIds(ids);
	}

	/**
	 * Fetch a collection of LearningPathEntities for the given list of ids.
	 * Note the returned LearningPaths will include all data, unlike {@link #getBareLearningPathsByIds(List)}.
	 * @param ids
	 * @param context
	 * @throws SystemException
	 * @throws PortalException
	 */
	public static List<LearningPath> getLearningPathsByIds(List<Long> ids, ServiceContext context) throws SystemException, PortalException
	{
		return LearningPathLocalServiceUtil.getLearningPathsByIds(ids);
	}

	/**
	 * Fetch all learningpaths
	 * @throws SystemException
	 * @throws PortalException
	 */
	public static List<LearningPath> getAllLearningPaths() throws SystemException, PortalException
	{
		return LearningPathLocalServiceUtil.getAllLearningPaths();
	}

	/**
	 * Fetch all learningpaths - taken to mean authored (rather than conformance) learning paths, i.e. that have type PATH
	 * @throws SystemException
	 * @throws PortalException
	 */
	public static List<LearningPath> getLearningPaths() throws SystemException, PortalException
	{
		return LearningPathLocalServiceUtil.getLearningPathsByType(LearningPathType.PATH.name());
	}

	/**
	 * Fetch all learningpaths - taken to mean authored (rather than conformance) learning paths, i.e. that have type PATH
	 * @param groupId
	 * @throws SystemException
	 * @throws PortalException
	 */
	public static List<LearningPath> getLearningPathsByGroupId(long groupId) throws SystemException, PortalException
	{
		return LearningPathLocalServiceUtil.getLearningPathsByGroupAndType(groupId, LearningPathType.PATH.name());
	}

	/**
	 * Fetch all learningplans - that have type PLAN.
	 * @throws SystemException
	 * @throws PortalException
	 */
	public static List<LearningPath> getLearningPlans() throws SystemException, PortalException
	{
		return LearningPathLocalServiceUtil.getLearningPathsByType(LearningPathType.PLAN.name());
	}

	/**
	 * Fetch all learningplans - that have type PLAN.
	 * @param groupId
	 * @throws SystemException
	 * @throws PortalException
	 */
	public static List<LearningPath> getLearningPlansByGroupId(long groupId) throws SystemException, PortalException
	{
		return LearningPathLocalServiceUtil.getLearningPathsByGroupAndType(groupId, LearningPathType.PLAN.name());
	}

	/**
	 * Fetch an authored learningpath (type 'path') with the given URI
	 * @param uri
	 * @param context
	 * @throws SystemException
	 * @throws PortalException
	 */
	public static LearningPath getLearningPathByUri(String uri, ServiceContext context) throws SystemException, PortalException
	{
		return LearningPathLocalServiceUtil.getLearningPathByUriAndType(uri, LearningPathType.PATH.name());
	}

	public static LearningPath getLearningPlanByUri(String uri, ServiceContext context) throws SystemException, PortalException
	{
		return LearningPathLocalServiceUtil.getLearningPathByUriAndType(uri, LearningPathType.PLAN.name());
	}

	/**
	 * Used only by addLearningPath for its duplicate URI check.
	 */
	private static LearningPath getBareLearningPathByUriAndType(String uri, String type, ServiceContext context) throws SystemException, PortalException
	{
		return LearningPathLocalServiceUtil.getBareLearningPathByUriAndType(uri, type);
	}

	/**
	 * Retrieve a collection of LearningPaths created by the User of the given ServiceContext.
	 * @param userId
	 * @param context
	 * @param logInJournal
	 * @throws SystemException
	 * @throws PortalException
	 */
	public static List<LearningPath> getLearningPathsForUser(long userId, ServiceContext context, boolean logInJournal) throws SystemException, PortalException
	{
		List<PortfolioEntry> entries = JournalEntryFacade.getEntriesByUserClassEventType(context.getUserId(), LearningPath.class.getName(), EventType.CREATE.name());

		// Construct the collection of LearningPaths
		return PortfolioService.getEntitiesFromJournalEntries(entries, LearningPath.class, context, logInJournal);
	}

	/**
	 * Retrieve a collection of LearningPaths where the specified user is a coeditor.
	 */
	public static List<LearningPath> getCoEditedLearningPathsForUser(long userId, ServiceContext context) throws SystemException, PortalException
	{
		// Only bare paths of type PATH are scanned, so coeditorship of plans is not found here.
		List<LearningPath> list = getBareLearningPaths();
		if (list.isEmpty())
		{
			return Collections.emptyList();
		}

		List<Long> lpIds = new ArrayList<Long>();
		for (LearningPath learningPath : list)
		{
			// The boxed userId is matched with equals against the decoded coeditor ids.
			if (FacadeUtils.decodeEntries(learningPath.getCoeditorIds()).contains(userId))
			{
				lpIds.add(learningPath.getPrimaryKey());
			}
		}

		// The matches are fetched again so they come back with full data, xml included.
		return getLearningPathsByIds(lpIds, context);
	}

	public static LearningPath addLearningPath(LearningPath learningPath, ServiceContext context) throws SystemException, PortalException
	{
		// Validate
		List<String> errors = new ArrayList<String>();
		if (!LearningPathValidator.validate(learningPath, errors, context))
		{
			throw new LearningPathException("Invalid learningpath : " + errors.toString());
		}

		// Check if the LearningPath's URI exists;
		// if it does, forbid.
		// otherwise, allow as created successfully
		String uri = learningPath.getUri();
		// The URI is required even after validation because the duplicate check below is keyed on
		// it.
		if (Validator.isNull(uri))
		{
			throw new LearningPathException("Invalid learningpath : Uri required");
		}

		LearningPath check = null;
		// The check covers both URI and type, so the same URI may exist once per type. A bare
		// fetch avoids loading the xml just to test existence.
		check = getBareLearningPathByUriAndType(learningPath.getUri(), learningPath.getType(), context);
		if (check != null)
		{
			throw new LearningPathException("Invalid learningpath : There is already an existing LearningPath with uri: " + uri);
		}

		// Everything above throws before anything is stored, so a rejected path leaves no row,
		// permissions or journal entry.
		LearningPath entity = LearningPathLocalServiceUtil.addLearningPath(learningPath);

		// Permissions and the CREATE journal entry are attached to the stored entity returned by
		// the add, not to the argument.
		FacadeUtils.addPermissions(entity, context);

		// Create a journal entry
		PortfolioService.addJournalEntry(entity, EventType.CREATE, context);

		return entity;
	}

	public static LearningPath copyLearningPath(LearningPath currentPath, String newUri, ServiceContext context) throws SystemException, PortalException
	{
		LearningPath newLP = createLearningPath();
		newLP.setCoeditorIds(currentPath.getCoeditorIds());
		newLP.setCompanyId(currentPath.getCompanyId());
		newLP.setGroupId(currentPath.getGroupId());
		newLP.setUri(newUri);
		newLP.setUserId(currentPath.getUserId());
		newLP.setXmlData(currentPath.getXmlData());
		// Only the fields set above are carried over to a fresh counter id. Going through
		// addLearningPath means the copy is validated and rejected if newUri is already taken for
		// its type.
		return addLearningPath(newLP, context);
	}

	public static void deleteLearningPath(LearningPath learningPath, ServiceContext context) throws SystemException, PortalException
	{
		// Permissions and the DELETE journal entry are handled while the path still exists; the
		// row is deleted last.
		FacadeUtils.removePermissions(learningPath, context);

		// Create a journal entry
		PortfolioService.addJournalEntry(learningPath, EventType.DELETE, context);

		LearningPathLocalServiceUtil.deleteLearningPath(learningPath);
	}
	
	public static LearningPath updateLearningPath(LearningPath learningPath, ServiceContext context) throws SystemException, PortalException
	{
		// Validate
		List<String> errors = new ArrayList<String>();
		if (!LearningPathValidator.validate(learningPath, errors, context))
		{
			throw new LearningPathException("Invalid learningpath : " + errors.toString());
		}

		// Unlike addLearningPath, no URI uniqueness check is made, so an update can change the URI
		// freely.
		LearningPath entity = LearningPathLocalServiceUtil.updateLearningPath(learningPath);

		// Create a journal entry
		PortfolioService.addJournalEntry(entity, EventType.UPDATE, context);

		return entity;
	}

	/**
	 * Convenience method to fetch User entities for all coeditors of a LearningPath
	 * @param learningPathId
	 * @throws SystemException
	 * @throws PortalException
	 */
	public static List<User> getCoEditors(long learningPathId) throws SystemException, PortalException
	{
		LearningPath learningPath = LearningPathFacade.getBareLearningPath(learningPathId);

		List<Long> ids = FacadeUtils.decodeEntries(learningPath.getCoeditorIds());

		List<User> users = new ArrayList<User>();
		for (Long userId : ids)
		{
			// Users are returned in the decoded id order, one lookup each. Any lookup that throws
			// aborts the whole list.
			users.add(UserLocalServiceUtil.getUserById(userId));
		}
		return users;
	}

}
