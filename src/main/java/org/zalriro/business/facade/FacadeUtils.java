package org.zalriro.business.facade;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.model.BaseModel;
import com.liferay.portal.model.ResourceConstants;
import com.liferay.portal.service.ResourceLocalServiceUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.business.exceptions.CompetenceMapException;
import org.zalriro.business.utils.EntityUtils;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.CompetenceMap;
import org.zalriro.generated.model.CompetenceProfile;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.LevelValue;
import org.zalriro.generated.service.CompetenceLocalServiceUtil;
import org.zalriro.generated.service.CompetenceProfileLocalServiceUtil;

/**
 * Utils for Facade classes.
 * 
 */

public final class FacadeUtils {  
    
    /**
     * Marks a competence title that was cut to fit the maximum title length.
     */
    private static final String SUSPENSION_POINTS = "...";

    private FacadeUtils() {
    }
    
    /**
     * Adds permissions to an entity-element. Permissions are determined by the model interface.
     * 
     */
    protected static <T> void addPermissions(BaseModel<T> entity, ServiceContext ctx) throws PortalException, SystemException {
    	// The resource name is the entity's model interface name, so permissions are keyed by the
    	// interface.
    	String className = EntityUtils.getInterfaceFromEntity(entity);
    	// The resource API takes primary keys as strings.
    	String primaryKey = entity.getPrimaryKeyObj().toString();
    	addPermissions(className, primaryKey, ctx);
    }
    
    /**
     * Adds permissions to an entity-element. Permissions are determined by the model interface.
     * 
     */
    protected static void addPermissions(String className, String primaryKey, ServiceContext ctx) throws PortalException, SystemException {
    	// If ctx asks for default group or guest permissions, the boolean form is used. false
    	// marks this as a model resource rather than portlet actions.
    	if (ctx.isAddGroupPermissions() || ctx.isAddGuestPermissions()) {
    		ResourceLocalServiceUtil.addResources(ctx.getCompanyId(), ctx.getScopeGroupId(), ctx.getUserId(), className, primaryKey, false, ctx.isAddGroupPermissions(),
    				ctx.isAddGuestPermissions());
    	} else {
    		// Otherwise the explicit permission arrays from ctx are applied.
    		ResourceLocalServiceUtil.addModelResources(ctx.getCompanyId(), ctx.getScopeGroupId(), ctx.getUserId(), className, primaryKey, ctx.getGroupPermissions(),
    				ctx.getGuestPermissions());
    	}    
    }
  
    /**
     * Removes the individual resource of an entity-element. The resource is determined by the model interface.
     * 
     */
    protected static <T> void removePermissions(BaseModel<T> entity, ServiceContext ctx) throws PortalException, SystemException {    	
    	String className = EntityUtils.getInterfaceFromEntity(entity);
    	String primaryKey = entity.getPrimaryKeyObj().toString();
    	// Only the individual-scope resource of this entity is deleted.
    	ResourceLocalServiceUtil.deleteResource(ctx.getCompanyId(), className, ResourceConstants.SCOPE_INDIVIDUAL, primaryKey);
    }    
    
    /**
     * Appends a the competence title with level value title. If the competence title together with
     * the level value title is longer than 256 characters the competence title will be shortened.
     * 
     */    
    public static String appendTitle(Competence competence, LevelValue levelValue) {
        // The value title includes its leading space and brackets, so " (High)" is 7 characters.
        final String VALUE_TITLE = " (" + levelValue.getTitle() + ")";
        String newTitle = competence.getTitle() + VALUE_TITLE; 
        
        // check if the new title is too long
        if (newTitle.length() > Constants.MAX_TITLE_LENGTH) {
            // shorten the competence title
            int endOfSubString = Constants.MAX_TITLE_LENGTH - VALUE_TITLE.length() - SUSPENSION_POINTS.length();
            // only if there still is enough room
            if (endOfSubString > 0) {
                // Example: a 300-character competence title with " (High)" gives a cut of 256 - 7
                // - 3 = 246. The result is 246 + 3 + 7 = 256 characters.
                newTitle = competence.getTitle().substring(0, endOfSubString);
                newTitle = newTitle + SUSPENSION_POINTS + VALUE_TITLE;
            }
            else {
                // still to long, there is room for some value title
                newTitle = VALUE_TITLE.substring(0, Constants.MAX_TITLE_LENGTH - SUSPENSION_POINTS.length());
            }
        }
        // The result is never longer than 256 characters. In the fallback it is the first 253
        // characters of the value title, with no suspension points.
        return newTitle;
    }
    
    
    /**
     * Decodes the competence level ids from a comma separated string to a list of ids. The ids
     * are saved as comma separated in the entity. 
     * 
     */
    public static List<Long> decodeEntries(String entries) {
        List<Long> result = new ArrayList<Long>();
        
        // A null or empty string yields an empty list.
        if (Validator.isNotNull(entries)) {
            String[] children = entries.split(",");
            for (String child : children) {
                // Each part must be a plain number. Parts like " 2" in "1, 2", or an empty part in
                // "1,,2", throw NumberFormatException. Trailing commas are dropped by split.
                result.add(Long.parseLong(child));
            }
        }
        
        return result;
    }
    
    /**
     * Encodes a list of ids to a comma separated string. Competence level ids
     * are saved as comma separated in the entity.
     * 
     */
    public static String encodeEntries(List<Long> entries) {
        if ((entries == null) || (entries.isEmpty())) {
            // Returns null rather than an empty string for a null or empty list; decodeEntries
            // turns that back into an empty list.
            return null;
        }
        
        StringBuilder result = new StringBuilder();
        
        for (Long competenceLevelId : entries) {
            // A null element is written as the text null.
            result.append(competenceLevelId);
            result.append(',');
        }
        // remove the last comma
        String output = result.toString();
        // Drops the trailing comma, for example [3, 7] becomes "3,7," and then "3,7".
        return (output.substring(0, output.length() -1));
    }
    
    
    /**
     * Get the competenceMapId from the given entity. If it is the competence map entity
     * then it will return the primaryKey.
     * 
     */
    public static <T> long getCompetenceMapId(BaseModel<T> entity) throws PortalException, SystemException {
        // Every branch either sets the result or throws, so -1 is never returned.
        long result = -1;
        if (entity instanceof CompetenceMap) {
            result = ((CompetenceMap) entity).getPrimaryKey();
        }
        else if (entity instanceof Competence) {
            result = ((Competence) entity).getCompetenceMapId();
        }
        else if (entity instanceof CompetenceProfile) {
            result = ((CompetenceProfile) entity).getCompetenceMapId();
        }
        else if (entity instanceof CompetenceProfileLevel) {
            CompetenceProfileLevel competenceProfileLevel = (CompetenceProfileLevel) entity;
            CompetenceProfile competenceProfile = CompetenceProfileLocalServiceUtil.getCompetenceProfile(competenceProfileLevel.getCompetenceProfileId());
            // A profile level is resolved through its profile, which costs one extra lookup.
            result = getCompetenceMapId(competenceProfile);
        }
        else if (entity instanceof CompetenceLevel) {
            CompetenceLevel competenceLevel = (CompetenceLevel) entity;
            Competence competence = CompetenceLocalServiceUtil.getCompetence(competenceLevel.getCompetenceId());
            // A competence level is resolved through its competence, which costs one extra lookup.
            result = getCompetenceMapId(competence);
        }
        else {
           // Any other entity type cannot be mapped to a competence map.
           throw new CompetenceMapException("Not able to get the competenceMapId from entity:" + entity);
        }
        return result;        
    }

    

}
