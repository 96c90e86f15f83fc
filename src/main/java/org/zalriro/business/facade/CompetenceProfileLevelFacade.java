/*
 * Wraps the generated local service for CompetenceProfileLevel entities so that each write is
 * validated first, then stored, then recorded in the portfolio journal through PortfolioService.
 * Adds also register resource permissions through FacadeUtils. Reads pass straight through to the
 * local service. Versions form a chain: a new version copies the old level, points back to it
 * through parentId, and the reloaded old level is given the new level's key as childId.
 */
package org.zalriro.business.facade;

import com.liferay.counter.service.CounterLocalServiceUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.model.BaseModel;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.business.constants.EventType;
import org.zalriro.business.exceptions.CompetenceProfileLevelException;
import org.zalriro.business.facade.validators.CompetenceProfileLevelValidator;
import org.zalriro.business.services.PortfolioService;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.service.CompetenceProfileLevelLocalServiceUtil;

/**
 * Facade wrapper for CompetenceProfileLevels.
 * This facade wrapper offers some additional functionalities,
 * like a journal of actions in the portfolio, and keeping track 
 * of the permissions on entity level. 
 * 
 */
public final class CompetenceProfileLevelFacade {

	/**
	 * Private constructor, so the class is used only through its static methods.
	 */
	private CompetenceProfileLevelFacade() {
	}

	/**
	 * Creates a new, not yet stored, CompetenceProfileLevel with a fresh id.
	 * 
	 */
	public static CompetenceProfileLevel createCompetenceProfileLevel() throws SystemException {
	    // The key comes from the Liferay counter, so the entity has its final id before it is ever
	    // stored.
	    long id = CounterLocalServiceUtil.increment();
	    CompetenceProfileLevel result = CompetenceProfileLevelLocalServiceUtil.createCompetenceProfileLevel(id);
	    // Marks the model as not yet stored, so the later add or update call writes a new row.
	    result.setNew(true);
	    return result;
	}
	
	/**
	 * Adds a CompetenceProfileLevel
	 * 
	 */
	public static CompetenceProfileLevel addCompetenceProfileLevel(CompetenceProfileLevel competenceProfileLevel, ServiceContext ctx) throws SystemException, PortalException {
		
		// set first version
		competenceProfileLevel.setVersion(Constants.FIRST_VERSION);
		
		// validate entity
		validate(competenceProfileLevel, ctx);

		// Permissions and the journal entry below use the entity the service returns, not the
		// caller's object.
		CompetenceProfileLevel result = CompetenceProfileLevelLocalServiceUtil.addCompetenceProfileLevel(competenceProfileLevel);
		
		FacadeUtils.addPermissions(result, ctx);
		
		PortfolioService.addJournalEntry(result, EventType.CREATE, ctx);
		
		return result;
	}

	/**
	 * Add a second version of a CompetenceProfileLevel
	 * 
	 */
	public static CompetenceProfileLevel addCompetenceProfileLevelNewVersion(CompetenceProfileLevel oldLevel, ServiceContext ctx) throws SystemException, PortalException {
	    
	    // Kept apart because oldLevel is reassigned to a freshly loaded copy further down.
	    long parentId = oldLevel.getPrimaryKey();

	    // create a new level
	    CompetenceProfileLevel newLevel = createCompetenceProfileLevel();
	    newLevel.setUserId(oldLevel.getUserId());
	    newLevel.setGroupId(oldLevel.getGroupId());
	    newLevel.setCompanyId(oldLevel.getCompanyId());

	    // The entity id field is set to the counter key, so both hold the same value.
	    newLevel.setCompetenceProfileLevelId(newLevel.getPrimaryKey());
	    newLevel.setCompetenceProfileId(oldLevel.getCompetenceProfileId());
	    
	    newLevel.setParentId(parentId);
	    newLevel.setTitle(oldLevel.getTitle());
	    newLevel.setDescription(oldLevel.getDescription());
	    // The new version is one higher than the version it is copied from, so copying a first
	    // version (1) gives 2.
	    newLevel.setVersion(oldLevel.getVersion()+1);
	    newLevel.setVersionTag(oldLevel.getVersionTag());
	    newLevel.setIndex(oldLevel.getIndex());
	    newLevel.setLevelValueId(oldLevel.getLevelValueId());
	    
	    // The comma-separated id string is copied as it is, so both versions refer to the same
	    // CompetenceLevels.
	    newLevel.setCompetenceLevelIds(oldLevel.getCompetenceLevelIds());
	    
	    // validate the new level
	    validate(newLevel, ctx);
	    
	    // store the new level
	    updateCompetenceProfileLevel(newLevel, ctx);

	    // update old level
	    oldLevel = getCompetenceProfileLevel(parentId, ctx);
	    // The old level is reloaded by parentId before childId is set, so the link is written onto
	    // its stored state rather than onto the caller's copy.
	    oldLevel.setChildId(newLevel.getPrimaryKey());
	    // Saving through the facade validates again and writes an UPDATE journal entry for the old
	    // level as well.
	    updateCompetenceProfileLevel(oldLevel, ctx);
	    
	    FacadeUtils.addPermissions(newLevel, ctx);
	    // Together with the two updates above, one call to this method leaves two UPDATE entries
	    // and one CREATE_VERSION entry in the journal.
	    PortfolioService.addJournalEntry(newLevel, EventType.CREATE_VERSION, ctx);
	    
	    return newLevel;
	}
	
	/**
	 * Updates a CompetenceProfileLevel
	 * 
	 */
	public static CompetenceProfileLevel updateCompetenceProfileLevel(CompetenceProfileLevel competenceProfileLevel, ServiceContext ctx) throws SystemException, PortalException {
		// validate entity
		validate(competenceProfileLevel, ctx);

		// The update path leaves permissions as they were; only adds register them.
		CompetenceProfileLevel result = CompetenceProfileLevelLocalServiceUtil.updateCompetenceProfileLevel(competenceProfileLevel);
		PortfolioService.addJournalEntry(result, EventType.UPDATE, ctx);
		return result;
	}

	/**
	 * Obtainer CompetenceProfileLevels for a CompetenceMap
	 * 
	 */
	public static List<CompetenceProfileLevel> getCompetenceProfileLevelsByCompetenceMapId(long competenceMapId, ServiceContext ctx) throws SystemException, PortalException {
		return CompetenceProfileLevelLocalServiceUtil.getCompetenceProfileLevelsByCompetenceMapId(competenceMapId);
	}
	
	/**
	 * Obtain a CompetenceProfileLevels for a CompetenceProfile
	 * 
	 */
	public static List<CompetenceProfileLevel> getCompetenceProfileLevelsByCompetenceProfileId(long competenceProfileId, ServiceContext ctx) throws SystemException, PortalException {
		return CompetenceProfileLevelLocalServiceUtil.getCompetenceProfileLevelsByCompetenceProfileId(competenceProfileId);
	}

	/**
	 * Obtain the CompetenceProfileLevel for a given id.
	 * 
	 */
	public static CompetenceProfileLevel getCompetenceProfileLevel(long competenceProfileLevelId, ServiceContext ctx) throws SystemException, PortalException {
		// A missing id makes the local service throw, and addCompetenceProfileLevelNewVersion
		// relies on this when it reloads the old level.
		return CompetenceProfileLevelLocalServiceUtil.getCompetenceProfileLevel(competenceProfileLevelId);
	}

	/**
	 * Obtain the CompetenceProfileLevels for given ids.
	 * 
	 */
	public static List<CompetenceProfileLevel> getCompetenceProfileLevelsByIds(List<Long> entityIds) throws SystemException {
		return CompetenceProfileLevelLocalServiceUtil.getCompetenceProfileLevelsByIds(entityIds);
	}	
	
	/**
	 * Get the CompetenceLevels for a CompetenceProfileLevel
	 * 
	 */
	public static List<CompetenceLevel> getCompetenceLevels(long competenceProfileLevelId, ServiceContext ctx) throws SystemException, PortalException {
	    // get the entity
	    CompetenceProfileLevel competenceProfileLevel = CompetenceProfileLevelFacade.getCompetenceProfileLevel(competenceProfileLevelId, ctx);
	    // decode the ids
	    List<Long> ids = FacadeUtils.decodeEntries(competenceProfileLevel.getCompetenceLevelIds());
	    // get the CompetenceLevels by Ids
	    List<CompetenceLevel> result = CompetenceLevelFacade.getCompetenceLevelsByIds(ids, ctx);
	    
	    // A level with no stored ids decodes to an empty list before CompetenceLevelFacade is
	    // asked for matches.
	    return result;
	}

	/**
	 * Validation of a CompetenceProfileLevel.
	 * 
	 */	
	private static void validate(CompetenceProfileLevel competenceProfileLevel, ServiceContext ctx) throws SystemException {
		// The validator fills this list with messages and returns false when it finds a problem.
		List<String> errors = new ArrayList<String>();
		if (!CompetenceProfileLevelValidator.validate(competenceProfileLevel, errors, ctx)) {
			// All messages are joined into one exception text, for example "[a, b]", and nothing
			// is stored.
			throw new CompetenceProfileLevelException("Invalid CompetenceProfileLevel : " + errors.toString());
		}
	}
}
