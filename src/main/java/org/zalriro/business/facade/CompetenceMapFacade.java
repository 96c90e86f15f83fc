/*
 * Creates and maintains CompetenceMap records and the LevelValue scales that belong to each map. A
 * map is validated, checked to be the only one for its group, stored, and then given two scales
 * built by addLevelValuesToMap. Competence values count from 0 and competence profile values count
 * from 1. The two update methods compare the wanted size with the highest value on record and
 * either append values or clamp the higher ones down. Every write ends with a portfolio journal
 * entry.
 */
package org.zalriro.business.facade;

import com.liferay.counter.service.CounterLocalServiceUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.business.constants.EventType;
import org.zalriro.business.exceptions.CompetenceMapException;
import org.zalriro.business.facade.validators.CompetenceMapValidator;
import org.zalriro.business.services.PortfolioService;
import org.zalriro.generated.model.CompetenceMap;
import org.zalriro.generated.model.LevelValue;
import org.zalriro.generated.service.CompetenceMapLocalServiceUtil;
import org.zalriro.services.constants.LevelValueType;

public final class CompetenceMapFacade {

   private CompetenceMapFacade() {
      // Private constructor
   }
   
   public static CompetenceMap createCompetenceMap() throws SystemException {
      // The id is drawn from the same counter the other facades use, and the map is not stored
      // until addCompetenceMap runs.
      long id = CounterLocalServiceUtil.increment();
      
      CompetenceMap result = CompetenceMapLocalServiceUtil.createCompetenceMap(id);
      result.setNew(true);
      
      return result;
   }
   
   public static CompetenceMap addCompetenceMap(CompetenceMap map, int competenceLevelValues, int competenceProfileLevelValues, ServiceContext ctx)
   throws SystemException, PortalException {
      List<String> errors = new ArrayList<String>();
      // Validation runs before the group lookup, so an invalid map fails with its validation
      // errors even when its group already has a map.
      if (!CompetenceMapValidator.validate(map, errors)) {
         throw new CompetenceMapException("Invalid CompetenceMap : " + errors.toString());
      }
      // Keeps at most one map per group: getCompetenceMapByGroupId returns null only when the
      // group has none, and throws when it finds more than one.
      if (getCompetenceMapByGroupId(map.getGroupId(), ctx) != null) {
         throw new CompetenceMapException("CompetenceMap already exists for groupId : " + map.getGroupId());
      }
      CompetenceMap result = CompetenceMapLocalServiceUtil.addCompetenceMap(map);
      
      // Add competence level values
      addLevelValuesToMap(result, 0, competenceLevelValues, LevelValueType.Competence, ctx);
      // Together with the call above, competence values run from 0 and profile values from 1, each
      // up to the given number inclusive. Arguments 3 and 4 give competence values 0, 1, 2, 3 and
      // profile values 1, 2, 3, 4; a number below the start value adds nothing.
      addLevelValuesToMap(result, 1, competenceProfileLevelValues, LevelValueType.CompetenceProfile, ctx);
      
      
      FacadeUtils.addPermissions(result, ctx);
      PortfolioService.addJournalEntry(result, EventType.CREATE, ctx);
      
      return map;
   }
   
   public static CompetenceMap getCompetenceMap(long competenceMapId, ServiceContext ctx)
   throws PortalException, SystemException {
      return CompetenceMapLocalServiceUtil.getCompetenceMap(competenceMapId);
   }
   
   public static CompetenceMap getCompetenceMapByCompanyId(long companyId, ServiceContext ctx) throws SystemException, PortalException {
      // A null or empty list gives null, a single element is returned, and more than one raises
      // CompetenceMapException; the group lookup below follows the same rules.
      List<CompetenceMap> list = CompetenceMapLocalServiceUtil.getCompetenceMapByCompanyId(companyId);
      if (list != null) {
         if (list.isEmpty()) {
            return null;
         }
         if (list.size() == 1) {
            return list.get(0);
         }
         throw new CompetenceMapException(
               "More then 1 CompetenceMap found for companyId : " + companyId);
      }
      return null;
   }
   
   public static CompetenceMap getCompetenceMapByGroupId(long groupId, ServiceContext ctx) throws SystemException, PortalException {
      List<CompetenceMap> list = CompetenceMapLocalServiceUtil.getCompetenceMapByGroupId(groupId);
      if (list != null) {
         if (list.isEmpty()) {
            return null;
         }
         if (list.size() == 1) {
            return list.get(0);
         }
         throw new CompetenceMapException(
               "More then 1 CompetenceMap found for groupId : " + groupId);
      }
      return null;
   }
   
   public static CompetenceMap updateCompetenceMap(CompetenceMap competenceMap,
         ServiceContext ctx) throws SystemException, PortalException {
      List<String> errors = new ArrayList<String>();
      
      // Updates repeat the validation but not the one-map-per-group check done in
      // addCompetenceMap.
      if (!CompetenceMapValidator.validate(competenceMap, errors)) {
         throw new CompetenceMapException("Invalid CompetenceMap : "
               + errors.toString());
      }
      
      CompetenceMap result = CompetenceMapLocalServiceUtil
            .updateCompetenceMap(competenceMap);
      
      PortfolioService.addJournalEntry(result, EventType.UPDATE, ctx);
      
      return result;
   }
   
   
   /**
    * Profile values start at 1, so the count equals the highest value (the last of the list, which
    * is ordered by value). Growing from 3 to 5 adds values 4 and 5.
    */
   public static void updateCompetenceProfileLevelValues(CompetenceMap competenceMap, int numLevels, ServiceContext ctx) throws SystemException, PortalException {
      List<LevelValue> levels = LevelValueFacade.getLevelValuesByCompetenceMapIdAndType(competenceMap.getPrimaryKey(), LevelValueType.CompetenceProfile.getId(), ctx);
      
      // With no values the count is 0, so adding starts at value 1.
      int currentLevelCount = levels.isEmpty() ? 0 : levels.get(levels.size() - 1).getValue();
      if (numLevels > currentLevelCount) {
         // Add
         addLevelValuesToMap(competenceMap, currentLevelCount + 1, numLevels, LevelValueType.CompetenceProfile, ctx);
      }
      else if (numLevels < currentLevelCount) {
         // Remove
         for (LevelValue lvlValue : levels) {
            // Values above the new count are not deleted but lowered to it. Values 1..5 reduced to
            // 3 become 1, 2, 3, 3, 3, so the last entry still reads 3 on the next call and no
            // further change happens.
            if (lvlValue.getValue() > numLevels) {
               // This may force invalid competenceProfileLevels, but will
               // have to deal with it
               lvlValue.setValue(numLevels);
               LevelValueFacade.updateLevelValue(lvlValue, ctx);
            }
         }
      }
      // else It's the same
      
      PortfolioService.addJournalEntry(competenceMap, EventType.UPDATE, ctx);
   }
   
   /**
    * Competence values include 0, so the required count is the highest value, -1 for no values.
    * For example, values 0..3 give a count of 3, and numLevels 5 adds 4 and 5.
    */
   public static void updateCompetenceLevelValues(CompetenceMap competenceMap, int numLevels, ServiceContext ctx) throws SystemException, PortalException {
      List<LevelValue> levels = LevelValueFacade.getLevelValuesByCompetenceMapIdAndType(competenceMap.getPrimaryKey(), LevelValueType.Competence.getId(), ctx);
      
      // When the list is empty, -1 makes the add start at value 0, so an empty scale with
      // numLevels 2 gets 0, 1 and 2.
      int currentRequiredLevelCount = levels.isEmpty() ? -1 : levels.get(levels.size() - 1).getValue();
      if (numLevels > currentRequiredLevelCount) {
         // Add
         addLevelValuesToMap(competenceMap, currentRequiredLevelCount + 1, numLevels, LevelValueType.Competence, ctx);
      }
      else if (numLevels < currentRequiredLevelCount) {
         // Remove
         for (LevelValue lvlValue : levels) {
            // Uses the same clamping as the profile scale: values 0..4 reduced to 2 become 0, 1,
            // 2, 2, 2.
            if (lvlValue.getValue() > numLevels) {
               // This may force invalid competences, but will
               // have to deal with it
               lvlValue.setValue(numLevels);
               LevelValueFacade.updateLevelValue(lvlValue, ctx);
            }
         }
         
      }
      // else It's the same
      
      PortfolioService.addJournalEntry(competenceMap, EventType.UPDATE, ctx);
   }


   public static void updateCompetenceProfileLevelValues(CompetenceMap competenceMap,
         int newLevelCount) throws SystemException {
      
      
   }
   
   private static void addLevelValuesToMap(CompetenceMap map, int minLevel, int maxLevel, LevelValueType type, ServiceContext ctx)
   throws SystemException, PortalException {
      // Both bounds are inclusive, and when minLevel exceeds maxLevel the loop runs zero times.
      for (int val = minLevel; val <= maxLevel; val++) {
         // Each value gets a fresh counter id and copies the owner, group and company of the map,
         // so it lives in the same scope as the map.
         LevelValue value = LevelValueFacade.createLevelValue();
         value.setUserId(map.getUserId());
         value.setGroupId(map.getGroupId());
         value.setCompanyId(map.getCompanyId());
         value.setCompetenceMapId(map.getCompetenceMapId());
         // The title combines the map title, the scale type and the number, which gives each value
         // of a scale its own title.
         value.setTitle(map.getTitle() + " - " + type.toString() + "Level - " + val);
         value.setDescription(Constants.DEFAULT_DESCRIPTION);
         value.setValue(val);
         value.setType(type.getId());
         
         // Each value is stored through LevelValueFacade.addLevelValue, one call per value in the
         // range.
         LevelValueFacade.addLevelValue(value, ctx);
      }
   }
}
