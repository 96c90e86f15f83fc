/*
 * Manages CompetenceLevel records: creation with counter ids, validated add and update,
 * versioning, lookups by competence, map or id list, and traversal of the level hierarchy. Every
 * write validates first and then records a journal entry through PortfolioService, and adds also
 * set permissions. A new version is a copy whose parent is the old level, while the old level's
 * child is set to the copy. Levels form a tree through childLevelIds. findLeafs walks that tree
 * from a competence profile's levels, and getHighestLeafCompetenceLevelsByCompetenceProfileId
 * reduces the leaves to the highest-valued one per competence.
 */
package org.zalriro.business.facade;

import com.liferay.counter.service.CounterLocalServiceUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zalriro.business.constants.EventType;
import org.zalriro.business.constants.ServiceConstants;
import org.zalriro.business.exceptions.CompetenceLevelException;
import org.zalriro.business.exceptions.EndlessLoopException;
import org.zalriro.business.facade.validators.CompetenceLevelValidator;
import org.zalriro.business.services.PortfolioService;
import org.zalriro.generated.model.ActivityWrapper;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.LevelValue;
import org.zalriro.generated.service.CompetenceLevelLocalServiceUtil;

public final class CompetenceLevelFacade {

   
   private CompetenceLevelFacade() {
      // Private constructor
   }
   
   
   /**
    * Protected, so callers in this package such as CompetenceFacade can build levels; the object
    * is marked new and is not stored until addCompetenceLevel runs.
    */
   protected static CompetenceLevel createCompetenceLevel() throws SystemException {
      long id = CounterLocalServiceUtil.increment();
      
      CompetenceLevel result = CompetenceLevelLocalServiceUtil.createCompetenceLevel(id);
      result.setNew(true);
      
      return result;
   }
   
   public static CompetenceLevel addCompetenceLevel(CompetenceLevel competenceLevel,
         ServiceContext ctx) throws SystemException, PortalException {
      List<String> errors = new ArrayList<String>();
      // Validation errors are joined into the exception message, and nothing is stored on failure.
      if (!CompetenceLevelValidator.validate(competenceLevel, errors, ctx)) {
         throw new CompetenceLevelException("Invalid Competence : "
               + errors.toString());
      }

      CompetenceLevel result = CompetenceLevelLocalServiceUtil
            .addCompetenceLevel(competenceLevel);

      // Permissions are set on the object passed in, while the journal entry uses the stored
      // result.
      FacadeUtils.addPermissions(competenceLevel, ctx);
      PortfolioService.addJournalEntry(result, EventType.CREATE, ctx);
      
      return result;
   }
   
   public static CompetenceLevel getBareCompetenceLevel(long competenceLevelId) throws SystemException, PortalException {
      return CompetenceLevelLocalServiceUtil.getBareCompetenceLevel(competenceLevelId);
   }
   
   public static List<CompetenceLevel> getBareCompetenceLevelsByCompetenceId(long competenceId) throws SystemException, PortalException {
      return CompetenceLevelLocalServiceUtil.getBareCompetenceLevelsByCompetenceId(competenceId);
   }
   
   public static CompetenceLevel getBareCompetenceLevelByCompetenceIdLevelValueId(long competenceId, long levelValueId) throws PortalException, SystemException {
      return CompetenceLevelLocalServiceUtil.getBareCompetenceLevelByCompetenceIdLevelValueId(competenceId, levelValueId);
   }
   
   public static List<CompetenceLevel> getBareCompetenceLevelsByCompetenceMapId(long mapId) throws SystemException, PortalException {
      return CompetenceLevelLocalServiceUtil.getBareCompetenceLevelsByCompetenceMapId(mapId);
   }
   
   public static CompetenceLevel addCompetenceLevelNewVersion(CompetenceLevel competenceLevel,
         ServiceContext ctx) throws SystemException, PortalException {
      List<String> errors = new ArrayList<String>();
      // The source level's key becomes the parent of the copy and later receives the copy's key as
      // its child, linking the two versions in both directions.
      long primaryKey = competenceLevel.getPrimaryKey();
      
      CompetenceLevel newLevel = createCompetenceLevel();      
      newLevel.setUserId(competenceLevel.getUserId());
      newLevel.setGroupId(competenceLevel.getGroupId());
      newLevel.setCompanyId(competenceLevel.getCompanyId());
      newLevel.setCompetenceLevelId(newLevel.getPrimaryKey());
      newLevel.setCompetenceId(competenceLevel.getCompetenceId());
      newLevel.setParentId(primaryKey);
      newLevel.setTitle(competenceLevel.getTitle());
      newLevel.setDescription(competenceLevel.getDescription());
      // Only the version number grows and the tag is carried over unchanged, so a version 2 level
      // becomes version 3 with the same tag.
      newLevel.setVersion(competenceLevel.getVersion() + 1);
      newLevel.setVersionTag(competenceLevel.getVersionTag());
      newLevel.setIndex(competenceLevel.getIndex());
      newLevel.setLevelValueId(competenceLevel.getLevelValueId());
      
      // Child and meta level ids are taken over so the new version keeps the place in the
      // hierarchy that findLeafs walks.
      newLevel.setChildLevelIds(competenceLevel.getChildLevelIds());
      newLevel.setMetaLevelIds(competenceLevel.getMetaLevelIds());
      
      if (!CompetenceLevelValidator.validate(newLevel, errors, ctx)) {
         throw new CompetenceLevelException("Invalid CompetenceLevel : "
               + errors.toString());
      }

      // Stored through updateCompetenceLevel, which validates a second time and writes an UPDATE
      // journal entry before the CREATE_VERSION entry below.
      updateCompetenceLevel(newLevel, ctx);

      FacadeUtils.addPermissions(newLevel, ctx);
      PortfolioService.addJournalEntry(newLevel, EventType.CREATE_VERSION, ctx);
      
      // Update the CompetenceLevel for this existing one
      CompetenceLevel existingLevel = getBareCompetenceLevel(primaryKey);
      // The source is reloaded by key instead of using the argument. Its child id is then pointed
      // at the new version and saved directly through the service, so this write gets neither
      // validation nor a journal entry.
      existingLevel.setChildId(newLevel.getPrimaryKey());
      CompetenceLevelLocalServiceUtil.updateCompetenceLevel(existingLevel, false);
      
      return newLevel;
   }
   
   public static CompetenceLevel updateCompetenceLevel(CompetenceLevel competenceLevel,
         ServiceContext ctx) throws SystemException, PortalException {
      List<String> errors = new ArrayList<String>();
      if (!CompetenceLevelValidator.validate(competenceLevel, errors, ctx)) {
         throw new CompetenceLevelException("Invalid Competence : "
               + errors.toString());
      }

      CompetenceLevel result = CompetenceLevelLocalServiceUtil
            .updateCompetenceLevel(competenceLevel);

      PortfolioService.addJournalEntry(result, EventType.UPDATE, ctx);
      
      return result;
   }
   
   public static CompetenceLevel getCompetenceLevel(long competenceLevelId,
         ServiceContext ctx) throws PortalException, SystemException {
      return CompetenceLevelLocalServiceUtil
            .getCompetenceLevel(competenceLevelId);
   }
   

   public static List<CompetenceLevel> getCompetenceLevelsByIds(
		   String ids,
         ServiceContext ctx) throws SystemException {
      // Decodes the id string into a list of longs with FacadeUtils and delegates to the list
      // overload; findLeafs relies on this to read getChildLevelIds.
      return getCompetenceLevelsByIds(FacadeUtils.decodeEntries(ids), ctx);
   }
   public static List<CompetenceLevel> getCompetenceLevelsByIds(
		   List<Long> ids,
         ServiceContext ctx) throws SystemException {
      return CompetenceLevelLocalServiceUtil.getCompetenceLevelsByIds(ids);
   }

   public static List<CompetenceLevel> getAttainableCompetenceLevelsByCompetenceId(long competenceId,
         ServiceContext ctx) throws SystemException {
      // Here every level of the competence, as returned by the service, counts as attainable.
      return CompetenceLevelLocalServiceUtil
            .getCompetenceLevelsByCompetenceId(competenceId);
   }
   
   public static List<CompetenceLevel> getRequirableCompetenceLevelsByCompetenceId(long competenceId,
         ServiceContext ctx) throws SystemException, PortalException {
      
      List<CompetenceLevel> result = new ArrayList<CompetenceLevel>();
      // Loads each level's LevelValue one at a time and keeps only levels whose value is not 0, so
      // the zero value that competence scales include is never offered as a requirement; levels
      // with values 0, 1 and 2 yield those for 1 and 2.
      for (CompetenceLevel level : getAttainableCompetenceLevelsByCompetenceId(competenceId, ctx)) {
         
         LevelValue lv = LevelValueFacade.getLevelValue(level.getLevelValueId(), ctx);
         if (lv.getValue() != 0) {
            result.add(level);
         }
      }
      return result;
   }

   public static List<CompetenceLevel> getCompetenceLevels(int start, int end,
         ServiceContext ctx) throws SystemException {
      return CompetenceLevelLocalServiceUtil.getCompetenceLevels(start, end);
   }

   public static List<CompetenceLevel> getCompetenceLevelsByCompetenceMapId(long mapId,
         ServiceContext ctx) throws SystemException {
      return CompetenceLevelLocalServiceUtil.getCompetenceLevelsByCompetenceMapId(mapId);
   }
   
   public static List<CompetenceLevel> getHighestLeafCompetenceLevelsByCompetenceProfileId(long competenceProfileLevelId, ServiceContext ctx) throws SystemException, PortalException, EndlessLoopException {
      // Keyed by competence id, holding the best leaf seen so far for that competence.
      Map<Long, CompetenceLevel> map = new HashMap<Long, CompetenceLevel>();
      List<CompetenceLevel> leafList = getLeafCompetenceLevelsByCompetenceProfileId(competenceProfileLevelId, ctx);
      for (CompetenceLevel leaf : leafList) {
         Long competenceId = leaf.getCompetenceId();
         LevelValue value = LevelValueFacade.getLevelValue(leaf.getLevelValueId(), ctx);
         
         if (map.containsKey(competenceId)) {
            
            CompetenceLevel mapLevel = map.get(competenceId);
            LevelValue mapValue = LevelValueFacade.getLevelValue(mapLevel.getLevelValueId(), ctx);
            // The comparison is strictly greater, so on equal values the first leaf in list order
            // stays. For example, leaves for competence 7 with values 2 then 3, plus one for
            // competence 9 with value 1, give the value-3 leaf of 7 and the leaf of 9.
            if (value.getValue() > mapValue.getValue()) {
               map.put(competenceId, leaf);
            }
         }
         else {
            
            map.put(competenceId, leaf);
         }
      }
      // The result order follows the HashMap, not the order of the leaf list.
      return new ArrayList<CompetenceLevel>(map.values());
   }
   
   public static List<CompetenceLevel> getLeafCompetenceLevelsByCompetenceProfileId(long competenceProfileLevelId, ServiceContext ctx) throws SystemException, PortalException, EndlessLoopException {
      List<CompetenceLevel> leafs = new ArrayList<CompetenceLevel>();
      // Each level linked to the profile level is a root for its own leaf search, and all roots
      // share one leaf list.
      List<CompetenceLevel> competenceLevels = CompetenceProfileLevelFacade.getCompetenceLevels(competenceProfileLevelId, ctx);
      
      for (CompetenceLevel level : competenceLevels) {
         findLeafs(leafs, level, ctx, 0);
      }
      
      return leafs;
   }
   
   
   /**
    * Depth-first walk over childLevelIds. A level with no children is a leaf. Otherwise the walk
    * recurses into each child. The counter is the depth of the level, so child levels that lead
    * back to a level stop at depth 500.
    */
   private static void findLeafs(List<CompetenceLevel> leafs, CompetenceLevel level, ServiceContext ctx, int counter) throws SystemException, EndlessLoopException {
      List<CompetenceLevel> children = getCompetenceLevelsByIds(level.getChildLevelIds(), ctx);
      
      // A leaf reached a second time fails the contains check and falls into the else branch,
      // whose loop over zero children does nothing, so each leaf (by equals) is listed once even
      // when several roots share it.
      if (children.size() == 0 && !leafs.contains(level)) {
         
         leafs.add(level);
      }
      else {
         
         for (CompetenceLevel child : children) {
            // The check runs before each recursive call, so a level at the limit that still has
            // children raises EndlessLoopException naming that child instead of descending
            // further.
            if (counter == ServiceConstants.MAX_LOOP_COUNTER) {
               
               throw new EndlessLoopException("Current competenceLevelId " + child.getCompetenceLevelId());
            }
            findLeafs(leafs, child, ctx, counter + 1);
         }
      }
   }
   
   // Wrapper Activites
   
   public static void clearActivities(CompetenceLevel competenceLevel, ServiceContext ctx) throws SystemException, PortalException {
      // The service removes the level's activity links, and the change is journaled as an UPDATE
      // of the level.
      CompetenceLevelLocalServiceUtil.clearActivities(competenceLevel);
      
      PortfolioService.addJournalEntry(competenceLevel, EventType.UPDATE, ctx);
   }
   
   public static void addWrapperActivities(CompetenceLevel competenceLevel, List<ActivityWrapper> activities, ServiceContext ctx) throws SystemException, PortalException {
      // Adding and removing activities both journal an UPDATE after the service call, while
      // getWrapperActivities below writes no journal entry.
      CompetenceLevelLocalServiceUtil.addWrapperActivities(competenceLevel, activities);
      
      PortfolioService.addJournalEntry(competenceLevel, EventType.UPDATE, ctx);
   }
   
   public static void removeWrapperActivities(CompetenceLevel competenceLevel, List<ActivityWrapper> activities, ServiceContext ctx) throws SystemException, PortalException {
      CompetenceLevelLocalServiceUtil.removeWrapperActivities(competenceLevel, activities);
      
      PortfolioService.addJournalEntry(competenceLevel, EventType.UPDATE, ctx);
   }
   
   public static List<ActivityWrapper> getWrapperActivities(CompetenceLevel competenceLevel, ServiceContext ctx) throws SystemException {
      return CompetenceLevelLocalServiceUtil.getWrapperActivities(competenceLevel);
   }
}
