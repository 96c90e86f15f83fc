/*
 * Shows one portfolio journal search result as an actions-menu row, titled by the journal date,
 * with labels for its entity and event. The constructor parses the event type, then initRow
 * rewrites the entry's stored value according to the object's kind, so the page shows a title
 * instead of a raw id. For competences it also builds a display-only rating widget. Values appear
 * only when showValue is set, and edit and permission actions are always off.
 */
package org.zalriro.portlet.portfolio.common.components;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.model.BaseModel;
import com.liferay.portal.service.ServiceContext;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.zalriro.business.constants.EventType;
import org.zalriro.business.facade.CompetenceMapFacade;
import org.zalriro.business.facade.FacadeUtils;
import org.zalriro.business.facade.GoalFacade;
import org.zalriro.business.facade.LevelValueFacade;
import org.zalriro.business.model.learningpath.ILearningAction;
import org.zalriro.business.model.learningpath.ILearningPlan;
import org.zalriro.business.services.PortfolioService;
import org.zalriro.business.utils.ClassUtils;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.Goal;
import org.zalriro.generated.model.LevelValue;
import org.zalriro.portlet.common.components.ActionsMenuRowItem;
import org.zalriro.portlet.common.components.RatingComponentController;
import org.zalriro.portlet.common.utils.Bundle;
import org.zalriro.portlet.common.utils.PortletUtils;

public class PortfolioActionsMenuRowItem extends ActionsMenuRowItem<PortfolioService.PortfolioSearchResult>
{
   /**
    * Tells the page how to render the value cell; it stays TEXT unless the object is a competence.
    */
   private enum ValueType
   {
      TEXT, IMAGE, ATTAINED_LEVEL
   }

   private static final Log log = LogFactoryUtil.getLog(PortfolioActionsMenuRowItem.class);

   private final DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
   private ServiceContext ctx;
   private PortfolioRatingController ratingController;
   private EventType eventType;
   private boolean showValue = false;
   private ValueType valueType = ValueType.TEXT;
   private String iconURL = "";

   /**
    * Rating widget fed with the competence map's levels; its click handler is empty, so the row
    * only displays the attained level.
    */
   private class PortfolioRatingController extends RatingComponentController
   {
      public PortfolioRatingController(List<LevelValue> levels, LevelValue assignedLevel, long requiredLevelId)
      {
         super(levels, assignedLevel, requiredLevelId, false, false, false);
      }


      @Override
      public void ratingComponentClicked()
      {
      }

   }

   public PortfolioActionsMenuRowItem(PortfolioService.PortfolioSearchResult data, Long uid)
   {
      this(data, uid, false);
   }


   public PortfolioActionsMenuRowItem(PortfolioService.PortfolioSearchResult data, Long uid, boolean showValue)
   {
      super(data, uid);
      this.showValue = showValue;
      // The entry's event type string must match an EventType constant name, or valueOf throws and
      // the row is not built.
      eventType = EventType.valueOf(data.getEntry().getEventType());
      initRow();
   }

   /**
    * The type checks are separate ifs, so an object matching several types gets each rewrite in
    * turn. Each rewrite sets the value on the search result's own entry, so later readers of that
    * entry see the new value too.
    */
   private void initRow()
   {
      if (getData().getObj() instanceof Competence)
      {
         valueType = ValueType.ATTAINED_LEVEL;
         initRatingController();
      }

      if (getData().getObj() instanceof ILearningAction)
      {
         ILearningAction action = (ILearningAction)getData().getObj();
         getData().getEntry().setValue(action.getLearningPath().getTitle());
      }

      if (getData().getObj() instanceof Goal)
      {
         if (eventType == EventType.GOAL_SELECTED)
         {
            // For a selected goal, the stored value must be a numeric group id. Parsing sits
            // outside the try, so a non-numeric value throws from the constructor, while any
            // lookup failure only blanks the value.
            long groupId = Long.parseLong(getData().getEntry().getValue());
            String value;
            try
            {
               value = CompetenceMapFacade.getCompetenceMapByGroupId(groupId, ctx).getTitle();
            }
            catch (Exception e)
            {
               value = "";
            }
            getData().getEntry().setValue(value);
         }
      }

      if (getData().getObj() instanceof ILearningPlan)
      {
         if (eventType == EventType.LEARNING_PLAN_CURSOR)
         {
            getData().getEntry().setValue("");
         }

         if (eventType == EventType.GOAL_LINKED)
         {
            // For a linked goal, the stored value is a goal id that is replaced by that goal's
            // title, or by an empty string if the lookup throws.
            long goalId = Long.parseLong(getData().getEntry().getValue());
            String value;
            try
            {
               value = GoalFacade.getGoal(goalId, ctx).getTitle();
            }
            catch (Exception e)
            {
               value = "";
            }
            getData().getEntry().setValue(value);
         }
      }
   }

   /**
    * Runs only when values are shown. It loads every requirable level of the competence's map,
    * resolves the stored value as the attained level id when Validator finds it set, and passes 0
    * as the required level. A system or portal error goes to the error handler and leaves
    * ratingController null.
    */
   private void initRatingController()
   {
      if (showValue)
      {
         try
         {
            long mapId = FacadeUtils.getCompetenceMapId((BaseModel<?>)getData().getObj());
            List<LevelValue> allLevels = LevelValueFacade.getRequirableCompetenceLevelValues(mapId, ctx);
            LevelValue attained = null;

            if (Validator.isNotNull(getData().getEntry().getValue()))
            {
               if (getData().getEntry().getValue() != null)
               {
                  Long attainedLevelId = getData().getEntry().getValue() != null ? Long.parseLong(getData().getEntry().getValue()) : 0;
                  attained = LevelValueFacade.getLevelValue(attainedLevelId, ctx);

               }
            }
            ratingController = new PortfolioRatingController(allLevels, attained, 0);
         }
         catch (SystemException e)
         {
            PortletUtils.handleError(log, e);
         }
         catch (PortalException e)
         {
            PortletUtils.handleError(log, e);
         }
      }

   }


   @Override
   public boolean isAllowPermissions()
   {
      return false;
   }

   @Override
   public boolean isAllowEdit()
   {
      return false;
   }

   @Override
   public boolean isAllowView()
   {
      return true;
   }

   /**
    * Formats the journal date as day-month-year followed by 24-hour time with seconds.
    */
   @Override
   public String getCustomTitle()
   {
      return formatter.format(getData().getEntry().getJournalDate());
   }

   public String getEntityName()
   {
      return Bundle.getLabel(getData().getEntry().getEntityClass());
   }

   public String getEntityTitle()
   {
      return ClassUtils.getProperty(getData().getObj(), "title", "");
   }

   public String getEventTitle()
   {
      return Bundle.getLabel(eventType.toString());
   }

   public String getValueType()
   {
      return valueType.toString();
   }

   /**
    * Rows built without showValue return an empty string here, even though initRow may already
    * have rewritten the entry's value.
    */
   public String getValue()
   {
      return showValue ? getData().getEntry().getValue() : "";
   }

   public PortfolioRatingController getRatingController()
   {
      return ratingController;
   }

   public String getIcon()
   {
      return iconURL;
   }
}
