package org.zalriro.business.facade;

import com.liferay.counter.service.CounterLocalServiceUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.model.BaseModel;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.business.constants.EventType;
import org.zalriro.business.exceptions.EvidenceException;
import org.zalriro.business.facade.validators.EvidenceValidator;
import org.zalriro.business.services.PortfolioService;
import org.zalriro.generated.model.Evidence;
import org.zalriro.generated.service.EvidenceLocalServiceUtil;

/**
 * Facade wrapper for Evidence entities.
 * This facade backend offers some additional functionalities,
 * like a journal of actions in the portfolio, and keeping track 
 * of the permissions on entity level. 
 * 
 */

public final class EvidenceFacade {

	/**
	 * Holds only static methods, so there are no instances.
	 */
	private EvidenceFacade() {
	}
	
	/**
	 * Creates a new, not yet stored, Evidence with a fresh id.
	 * 
	 */
	public static Evidence createEvidence() throws SystemException {
	    // The id is taken from the portal counter and is used up even if the evidence is never
	    // stored.
	    long id = CounterLocalServiceUtil.increment();
	    Evidence result = EvidenceLocalServiceUtil.createEvidence(id);
	    // Marks the model as not yet persisted, so the later store inserts it.
	    result.setNew(true);
	    return result;
	}

	/**
	 * Adds an Evidence :
	 * 
	 */
	public static Evidence addEvidence(Evidence evidence, ServiceContext ctx) throws SystemException, PortalException {
	    
		// Validate Entity
		validate(evidence, ctx);

		// Stored only after validation passes. Permissions are then added before the CREATE
		// journal entry.
		Evidence result = EvidenceLocalServiceUtil.addEvidence(evidence);
		
		FacadeUtils.addPermissions(result, ctx);	
		
	    PortfolioService.addJournalEntry(result, EventType.CREATE, ctx);
	    
		return result;
	}

	/**
	 * Edits an Evidence :
	 * 
	 */
	public static Evidence updateEvidence(Evidence evidence, ServiceContext ctx) throws SystemException, PortalException {
		// Validate Entity
	    validate(evidence, ctx);
		
		// Updating journals the change but does not touch permissions.
		Evidence result = EvidenceLocalServiceUtil.updateEvidence(evidence);
		
		PortfolioService.addJournalEntry(result, EventType.UPDATE, ctx);
		
		return result;
	}
	
	

	/**
	 * Obtain an evidence
	 * 
	 */
	public static Evidence getEvidence(long evidenceId, ServiceContext ctx) throws SystemException, PortalException {
		// delegate to local service
		return EvidenceLocalServiceUtil.getEvidence(evidenceId);
	}

	/**
	 * Validation of an Evidence
	 * 
	 */
	private static void validate(Evidence evidence, ServiceContext ctx) throws SystemException {
		List<String> errors = new ArrayList<String>();
		if (!EvidenceValidator.validate(evidence, errors, ctx)) {
			// The message lists all collected validation errors.
			throw new EvidenceException("Invalid Evidence entity: " + errors.toString());
		}
	}
	

	/**
	 * Get all Evidences based on User and TargetType
	 *  
	 */
	public static List<Evidence> getEvidencesByUserTargetTypes(long userId, String targetType) throws SystemException {
		// This overload takes one target type and delegates to the singular-named service method.
		return EvidenceLocalServiceUtil.getEvidencesByUserTargetType(userId, targetType);
	}
	
	/**
	 * Get all Evidences based on User and TargetType
	 * 
	 */
	public static List<Evidence> getEvidencesByUserTargetTypes(long userId, List<String> targetTypes) throws SystemException {
		// This overload matches any of the given target types.
		return EvidenceLocalServiceUtil.getEvidencesByUserTargetTypes(userId, targetTypes);
	}
	
	/**
	 * Get the Evidence entries based on userId targetType and targetId 
	 * 
	 */
	public static List<Evidence> getEvidencesByUserTargetTypeTargetId(long userId, String targetType, Long targetId) throws SystemException {
	    return EvidenceLocalServiceUtil.getEvidencesByUserTargetTypeTargetId(userId, targetType, targetId);
	}
	
	/**
	 * Get the ids of the entities for the evidences based on evidenceId
	 * 
	 */
	public static List<Long> getEntityIdsByEvidenceId(long evidenceId, String targetType) throws SystemException {
	    // Returns the ids of the target entities of the given type that are linked to this
	    // evidence.
	    return EvidenceLocalServiceUtil.getEntityIdsByEvidenceId(evidenceId, targetType);
	}

}
