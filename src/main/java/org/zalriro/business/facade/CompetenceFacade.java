/*
 * Creates, validates, stores and reads Competence records by delegating to the generated local
 * service, and adds permissions and portfolio journal entries around each write. A new record
 * comes from createCompetence with a counter-issued id and is filled in by the caller. It is then
 * passed to addCompetence, which also creates one CompetenceLevel per attainable level value of
 * the competence's map through CompetenceLevelFacade. Reads pass straight through to the service,
 * while updates repeat the validation and write an UPDATE journal entry.
 */
package org.zalriro.business.facade;

import com.liferay.counter.service.CounterLocalServiceUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.business.constants.EventType;
import org.zalriro.business.exceptions.CompetenceException;
import org.zalriro.business.facade.validators.CompetenceValidator;
import org.zalriro.business.services.PortfolioService;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.CompetenceLevel;
import org.zalriro.generated.model.LevelValue;
import org.zalriro.generated.service.CompetenceLocalServiceUtil;

/**
 * Holds only static methods; the private constructor prevents instances.
 */
public final class CompetenceFacade {

   private CompetenceFacade() {

   }

   public static Competence createCompetence() throws SystemException {
      // The id comes from the same counter that the other facades' create methods use, so it is
      // not reserved for competences alone.
      long id = CounterLocalServiceUtil.increment();

      Competence result = CompetenceLocalServiceUtil.createCompetence(id);
      // Marks the object as not yet persisted; nothing is stored until the caller passes it to
      // addCompetence.
      result.setNew(true);

      return result;
   }

   public static Competence addCompetence(Competence competence,
         ServiceContext ctx) throws SystemException, PortalException {
      List<String> errors = new ArrayList<String>();
      // The validator fills errors with messages; on failure nothing is stored and the collected
      // messages become part of the exception text.
      if (!CompetenceValidator.validate(competence, errors, ctx)) {
         throw new CompetenceException("Invalid Competence : "
               + errors.toString());
      }

      // Permissions and the CREATE journal entry are attached to the stored object returned here.
      Competence result = CompetenceLocalServiceUtil.addCompetence(competence);
      FacadeUtils.addPermissions(result, ctx);
      PortfolioService.addJournalEntry(result, EventType.CREATE, ctx);
      
      // One level is built per attainable level value of the map; for example, a map whose
      // attainable values are 0..3 gives the new competence four levels, each tied to one value
      // and starting at the first version.
      for (LevelValue value : LevelValueFacade.getAttainableCompetenceLevelValues(competence.getCompetenceMapId(), ctx)) {
         CompetenceLevel competenceLevel = CompetenceLevelFacade.createCompetenceLevel();
         competenceLevel.setUserId(competence.getUserId());
         competenceLevel.setGroupId(competence.getGroupId());
         competenceLevel.setCompanyId(competence.getCompanyId());
         
         competenceLevel.setCompetenceId(competence.getCompetenceId());
         competenceLevel.setLevelValueId(value.getLevelValueId());
         competenceLevel.setTitle(FacadeUtils.appendTitle(competence, value));
         competenceLevel.setDescription(Constants.DEFAULT_DESCRIPTION);
         competenceLevel.setVersion(Constants.FIRST_VERSION);
         competenceLevel.setVersionTag(Constants.FIRST_VERSION_STR);
         
         // Each level goes through addCompetenceLevel, so it is validated, given permissions and
         // journaled on its own.
         CompetenceLevelFacade.addCompetenceLevel(competenceLevel, ctx);
      }
      
      return result;
   }
   
   
   public static Competence getCompetence(long competenceId,
         ServiceContext ctx) throws SystemException, PortalException {
      return CompetenceLocalServiceUtil.getCompetence(competenceId);
   }
   
   public static List<Competence> getCompetenceByIds(List<Long> competenceIds,
         ServiceContext ctx) throws SystemException, PortalException {
      return CompetenceLocalServiceUtil.getCompetencesByIds(competenceIds);
   }
   
   public static int getCompetencesCount(long competenceMapId, ServiceContext ctx) throws SystemException {
      return CompetenceLocalServiceUtil.getCompetencesCount(competenceMapId);
   }
   
   /**
    * Same count as the overload above, restricted to competences whose type matches the given
    * string.
    */
   public static int getCompetencesCount(long competenceMapId, String type, ServiceContext ctx) throws SystemException {
      return CompetenceLocalServiceUtil.getCompetencesCount(competenceMapId, type);
   }
   
   public static List<Competence> getCompetencesByCompetenceMapId(long competenceMapId, ServiceContext ctx) throws SystemException {
      return CompetenceLocalServiceUtil.getCompetencesByCompetenceMapId(competenceMapId);
   }
   
   public static List<Competence> getCompetencesByCompetenceMapIdAndType(long competenceMapId, String type, ServiceContext ctx) throws SystemException {
      return CompetenceLocalServiceUtil.getCompetencesByCompetenceMapIdAndType(competenceMapId, type);
   }

   public static Competence getBareCompetence(long competenceId) throws SystemException, PortalException {
      return CompetenceLocalServiceUtil.getBareCompetence(competenceId);
   }

   public static List<Competence> getBareCompetencesByCompetenceMapId(long competenceMapId) throws SystemException, PortalException {
      return CompetenceLocalServiceUtil.getBareCompetencesByCompetenceMapId(competenceMapId);
   }

   public static Competence updateCompetence(Competence competence,
         ServiceContext ctx) throws SystemException, PortalException {
      List<String> errors = new ArrayList<String>();
      if (!CompetenceValidator.validate(competence, errors, ctx)) {
         throw new CompetenceException("Invalid Competence : "
               + errors.toString());
      }
      
      // Validation mirrors addCompetence, but an update sets no permissions; only an UPDATE
      // journal entry is written.
      Competence result = CompetenceLocalServiceUtil.updateCompetence(competence, false);
      
      PortfolioService.addJournalEntry(result, EventType.UPDATE, ctx);
      
      return result;
   }
   
}
