/*
 * Keeps a portfolio search form's state: the chosen entity and event types, a date range, a
 * show-events flag and the button label. Subclasses supply the entity and event option lists and
 * the action run on submit. The select-all and select-none handlers rebuild the selection arrays
 * from those lists.
 */
package org.zalriro.portlet.portfolio.common.components;

import java.util.ArrayList;
import java.util.List;

import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

import org.zalriro.portlet.common.components.BasePreferences;
import org.zalriro.portlet.common.utils.Bundle;
import org.zalriro.portlet.common.utils.DateRangeEnum;

public abstract class PortfolioPreferencesComponent extends BasePreferences
{

   private String[] selectedEntities;
   private String[] selectedEvents;
   private boolean showEvents;
   /**
    * Resolved from the bundle when the component is created; setActionButtonLabel replaces it.
    */
   private String actionButtonLabel = Bundle.getLabel("button.search");
   private boolean showEventCheckbox = false;
   private boolean displayEventsBox = true;
   private String dateRange;

   public abstract boolean isSelectCommunityDropdownVisible();

   public String getDateRangeType()
   {
      return dateRange;
   }

   public void setDateRangeType(String dateRange)
   {
      this.dateRange = dateRange;
   }

   /**
    * Builds one option per DateRangeEnum constant, with the constant name as the value and its
    * label as the text.
    */
   public List<SelectItem> getDateRangeTypes()
   {
      List<SelectItem> items = new ArrayList<SelectItem>();

      for (DateRangeEnum value : DateRangeEnum.values())
      {
         items.add(new SelectItem(value.name(), value.getLabel()));
      }

      return items;
   }

   public String[] getSelectedEvents()
   {
      return selectedEvents;
   }

   public void setSelectedEvents(String[] selectedEvents)
   {
      this.selectedEvents = selectedEvents;
   }

   public boolean isShowEvents()
   {
      return showEvents;
   }

   public void setShowEvents(boolean showEvents)
   {
      this.showEvents = showEvents;
   }

   public void setSelectedEntities(String[] selectedEntities)
   {
      this.selectedEntities = selectedEntities;
   }

   public String[] getSelectedEntities()
   {
      return selectedEntities;
   }

   public abstract void doAction(ActionEvent ae);

   public abstract List<SelectItem> getEntities();

   public abstract List<SelectItem> getEventTypes();

   public void setActionButtonLabel(String label)
   {
      actionButtonLabel = label;
   }

   public String getActionButtonLabel()
   {
      return actionButtonLabel;
   }

   public void setShowEventCheckbox(boolean showEventCheckbox)
   {
      this.showEventCheckbox = showEventCheckbox;
   }

   public boolean isShowEventCheckbox()
   {
      return showEventCheckbox;
   }

   public boolean isDisplayEventsBox()
   {
      return displayEventsBox;
   }

   /**
    * Copies every option's value into a new array of the same size. Values are cast to String, so
    * a non-string value throws, and an empty list leaves the previous selection unchanged.
    */
   public void selectAllEntities(ActionEvent ae)
   {
      int iSize = getEntities().size();
      if (iSize > 0)
      {
         List<SelectItem> entities = getEntities();

         selectedEntities = new String[iSize];

         for (int i = 0; i < iSize; i++)
         {
            selectedEntities[i] = (String)entities.get(i).getValue();
         }
      }
   }

   /**
    * Replaces the selection with a one-element array whose only element is null, not with an empty
    * array.
    */
   public void selectNoneEntities(ActionEvent ae)
   {
      selectedEntities = new String[1];
   }

   /**
    * Works like selectAllEntities, but over the event type options.
    */
   public void selectAllEvents(ActionEvent ae)
   {
      int iSize = getEventTypes().size();
      if (iSize > 0)
      {
         List<SelectItem> events = getEventTypes();

         selectedEvents = new String[iSize];

         for (int i = 0; i < iSize; i++)
         {
            selectedEvents[i] = (String)events.get(i).getValue();
         }
      }
   }

   public void selectNoneEvents(ActionEvent ae)
   {
      selectedEvents = new String[1];
   }

   public void setDisplayEventsBox(boolean displayEventsBox)
   {
      this.displayEventsBox = displayEventsBox;
   }
}
