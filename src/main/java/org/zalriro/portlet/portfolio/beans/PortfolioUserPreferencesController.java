/*
 * Loads the user's stored portfolio filter choices into the inherited preferences component when
 * it is created. It then builds select lists holding only the saved entity and event keys, each
 * labelled through `Bundle`. Preference updates and the action handler are empty overrides, and
 * the community dropdown is always hidden.
 */
package org.zalriro.portlet.portfolio.beans;

import java.util.ArrayList;
import java.util.List;

import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;
import javax.portlet.PortletPreferences;
import javax.portlet.ReadOnlyException;

import org.zalriro.portlet.common.utils.Bundle;
import org.zalriro.portlet.portfolio.common.components.PortfolioPreferencesComponent;

public class PortfolioUserPreferencesController extends PortfolioPreferencesComponent
{
    private List<SelectItem> entitiesList = new ArrayList<SelectItem>();

    private List<SelectItem> eventsList = new ArrayList<SelectItem>();

    public PortfolioUserPreferencesController()
    {
        // `getValues` returns the null default when nothing is stored, leaving the selection null.
        setSelectedEntities(getPrefs().getValues("selectedEntities", null));//set whatever values are stored in the preferences
        setSelectedEvents(getPrefs().getValues("selectedEvents", null));//set whatever values are stored in the preferences
        // Falls back to `"LAST_TWO_WEEKS"`, which `PortfolioSmallView` later turns into a
        // `DateRangeEnum` constant.
        setDateRangeType(getPrefs().getValue("dateRange", "LAST_TWO_WEEKS"));
        // The events box is shown when `"showEvents"` is missing or `"1"`, and hidden for any
        // other stored value.
        if (getPrefs().getValue("showEvents", "1").equals("1")) setDisplayEventsBox(true);
        else setDisplayEventsBox(false);

        // The list contains only keys that were saved as selected, not every available option.
        String[] entities = getSelectedEntities();
        if (entities != null)
        {
            for (String item : entities)
            {
                // Entries equal to `"0"` are skipped. Example: a saved selection of {"0", "x"}
                // yields one item with value `"x"`.
                if (!item.equals("0"))
                {
                    // The item's value is the key itself, and its label is the `Bundle` text for
                    // that key.
                    SelectItem selectItem = new SelectItem(item, Bundle.getLabel(item));
                    entitiesList.add(selectItem);
                }
            }
        }

        String[] events = getSelectedEvents();
        if (events != null)
        {
            for (String item : events)
            {
                // The same `"0"` skip and `Bundle` labelling apply to event keys.
                if (!item.equals("0"))
                {
                    SelectItem selectItem = new SelectItem(item, Bundle.getLabel(item));
                    eventsList.add(selectItem);
                }
            }
        }
    }

    @Override
    public List<SelectItem> getEntities()
    {
        return entitiesList;
    }

    @Override
    public List<SelectItem> getEventTypes()
    {
        return eventsList;
    }

    @Override
    public boolean isSelectCommunityDropdownVisible()
    {
        return false;
    }

    @Override
    protected void updatePreferences(PortletPreferences prefs) throws ReadOnlyException
    {
    }

    @Override
    public void doAction(ActionEvent ae)
    {
    }
}
