package org.zalriro.business.facade;

import com.liferay.counter.service.CounterLocalServiceUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.util.OrderByComparator;
import com.liferay.portal.model.BaseModel;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.business.constants.EventType;
import org.zalriro.business.exceptions.CompetenceProfileException;
import org.zalriro.business.facade.validators.CompetenceProfileValidator;
import org.zalriro.business.services.PortfolioService;
import org.zalriro.generated.model.CompetenceProfile;
import org.zalriro.generated.service.CompetenceProfileLocalServiceUtil;

/**
 * Facade wrapper for CompetenceProfiles.
 * This facade wrapper offers some additional functionalities,
 * like a journal of actions in the portfolio, and keeping track 
 * of the permissions on entity level. 
 * 
 */
public final class CompetenceProfileFacade {

	/**
	 * Holds only static methods, so there are no instances.
	 */
	private CompetenceProfileFacade() {
	}

	/**
	 * Creates a new, not yet stored, CompetenceProfile with a fresh id.
	 * 
	 */
	public static CompetenceProfile createCompetenceProfile() throws SystemException {
	    // The id is taken from the portal counter, so it is used up even if the profile is never
	    // stored.
	    long id = CounterLocalServiceUtil.increment();
	    CompetenceProfile result = CompetenceProfileLocalServiceUtil.createCompetenceProfile(id);
	    // Marks the model as not yet persisted, so the later store inserts a row instead of
	    // updating one.
	    result.setNew(true);
	    return result;
	}
	
	/**
	 * Adds a competenceprofile
	 * 
	 */
	public static CompetenceProfile addCompetenceProfile(CompetenceProfile competenceProfile, ServiceContext ctx) throws SystemException, PortalException {
		// validate entity
		validate(competenceProfile, ctx);
		// Stored only after validation passes; an invalid profile throws before anything is
		// stored, journaled or given permissions.
		CompetenceProfile result = CompetenceProfileLocalServiceUtil.addCompetenceProfile(competenceProfile);
	    // Here the CREATE journal entry is written before the permissions are added.
	    PortfolioService.addJournalEntry(result, EventType.CREATE, ctx);
	    FacadeUtils.addPermissions(result, ctx);	    
		return result;
	}

	/**
	 * Updates a CompetenceProfile
	 * 
	 */
	public static CompetenceProfile updateCompetenceProfile(CompetenceProfile competenceProfile, ServiceContext ctx) throws SystemException, PortalException {
		// validate entity
		validate(competenceProfile, ctx);
		// Updating writes an UPDATE journal entry but leaves the permissions added at creation
		// unchanged.
		CompetenceProfile result = CompetenceProfileLocalServiceUtil.updateCompetenceProfile(competenceProfile);
		PortfolioService.addJournalEntry(result, EventType.UPDATE, ctx);
		return result;
	}

	/**
	 * Obtains the number of CompetenceProfiles for a given CompetenceMap.
	 * 
	 */
	public static int getCompetenceProfilesCount(long competenceMapId, ServiceContext ctx) throws SystemException {
		return CompetenceProfileLocalServiceUtil.getCompetenceProfilesCount(competenceMapId);
	}

	/**
	 * Obtains all CompetenceProfiles for a given CompetenceMap.
	 * 
	 */
	public static List<CompetenceProfile> getCompetenceProfilesByCompetenceMapId(long competenceMapId, ServiceContext ctx) throws SystemException {
		return CompetenceProfileLocalServiceUtil.getCompetenceProfilesByCompetenceMapId(competenceMapId);
	}

	/**
	 * Obatins the CompetenceProfiles for a given CompetenceMap.
	 * 
	 */
	public static List<CompetenceProfile> getCompetenceProfilesByCompetenceMapId(long competenceMapId, int start, int end, ServiceContext ctx) throws SystemException {
		// start and end are handed to the local service unchanged and follow its paging
		// convention: start inclusive, end exclusive.
		return CompetenceProfileLocalServiceUtil.getCompetenceProfilesByCompetenceMapId(competenceMapId, start, end);
	}

	/**
	 * Obtains the CompetenceProfiles for a given CompetenceMap.
	 * 
	 */
	public static List<CompetenceProfile> getCompetenceProfilesByCompetenceMapId(long competenceMapId, int start, int end, OrderByComparator orderByComparator, ServiceContext ctx)
			throws SystemException {
		return CompetenceProfileLocalServiceUtil.getCompetenceProfilesByCompetenceMapId(competenceMapId, start, end, orderByComparator);
	}

	/**
	 * Obtain the CompetenceProfile for a given id.
	 * 
	 */
	public static CompetenceProfile getCompetenceProfile(long competenceProfileId, ServiceContext ctx) throws SystemException, PortalException {
		// delegate to local service
		return CompetenceProfileLocalServiceUtil.getCompetenceProfile(competenceProfileId);
	}

	/**
	 * Validation of a CompetenceProfile
	 * 
	 */	
	private static void validate(CompetenceProfile competenceProfile, ServiceContext ctx) throws SystemException {
		// The validator fills this list with one message per problem.
		List<String> errors = new ArrayList<String>();
		if (!CompetenceProfileValidator.validate(competenceProfile, errors, ctx)) {
			// The message lists every collected error in List.toString form, for example "[a, b]".
			throw new CompetenceProfileException("Invalid CompetenceProfile : " + errors.toString());
		}
	}
}
