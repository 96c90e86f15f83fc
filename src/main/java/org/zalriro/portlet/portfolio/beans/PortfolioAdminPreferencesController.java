/*
 * Admin preference editor for the portfolio. The constructor loads the selected entity types,
 * selected event types, date range and show-events flag from the portlet preferences, using
 * defaults for absent keys. getEntities and getEventTypes supply the selectable options. doAction
 * delegates to doSave, and updatePreferences writes back the same four keys that the constructor
 * reads, using the same "1"/"0" encoding for the flag.
 */
package org.zalriro.portlet.portfolio.beans;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;
import javax.portlet.PortletPreferences;
import javax.portlet.ReadOnlyException;

import org.zalriro.business.constants.EventType;
import org.zalriro.business.model.learningpath.ILearningAction;
import org.zalriro.business.model.learningpath.ILearningPath;
import org.zalriro.business.model.learningpath.ILearningPlan;
import org.zalriro.generated.model.Competence;
import org.zalriro.generated.model.CompetenceProfileLevel;
import org.zalriro.generated.model.Evidence;
import org.zalriro.generated.model.Goal;
import org.zalriro.portlet.common.utils.Bundle;
import org.zalriro.portlet.portfolio.common.components.PortfolioPreferencesComponent;

public class PortfolioAdminPreferencesController extends PortfolioPreferencesComponent {

    public PortfolioAdminPreferencesController() {
        // When a key is absent, the default is a one-element array whose element is null, not an
        // empty array.
        setSelectedEntities(getPrefs().getValues("selectedEntities", new String[1]));
        setSelectedEvents(getPrefs().getValues("selectedEvents", new String[1]));
        setDateRangeType(getPrefs().getValue("dateRange", "LAST_TWO_WEEKS"));
        // Any stored value other than "1" turns events off; an absent key defaults to "1", so
        // events are shown.
        if (getPrefs().getValue("showEvents", "1").equals("1"))
            setShowEvents(true);
        else
            setShowEvents(false);

        // Portal preferences concerns.
        setActionButtonLabel(Bundle.getLabel("button.save"));
        setShowEventCheckbox(true);
    }

    @Override
    public List<SelectItem> getEntities() {
        // Seven entity types are offered. Each fully qualified class name serves as the item value
        // and as the bundle key for its label, so every listed name needs a label entry.
        List<String> list = Arrays.asList(Competence.class.getName(),
                Evidence.class.getName(),
                Goal.class.getName(),
                CompetenceProfileLevel.class.getName(),
                ILearningAction.class.getName(),
                ILearningPath.class.getName(),
                ILearningPlan.class.getName());

        List<SelectItem> entitiesList = new ArrayList<SelectItem>();
        for (String entityClass : list) {
            entitiesList.add(new SelectItem(entityClass, Bundle.getLabel(entityClass)));
        }

        return entitiesList;
    }

    @Override
    public List<SelectItem> getEventTypes() {
        List<EventType> list = Arrays.asList(EventType.values());
        List<SelectItem> eventItems = new ArrayList<SelectItem>();
        for (EventType item : list) {
            // Every event type except FILTER_OPTIONS is offered, with its enum name used as both
            // the stored value and the label key.
            if (!item.equals(EventType.FILTER_OPTIONS)) {
                eventItems.add(new SelectItem(item.name(), Bundle.getLabel(item.name())));
            }
        }
        return eventItems;
    }

    @Override
    public void doAction(ActionEvent ae) {
        // Call super method to do the save.
        doSave(ae);
    }

    /**
     * Update portal preferences.
     */
    @Override
    protected void updatePreferences(PortletPreferences prefs) throws ReadOnlyException {
        prefs.setValues("selectedEntities", getSelectedEntities());
        prefs.setValues("selectedEvents", getSelectedEvents());
        prefs.setValue("dateRange", getDateRangeType());
        // The flag is written as "1" or "0", matching what the constructor parses.
        if (isShowEvents()) {
            prefs.setValue("showEvents", "1");
        } else {
            prefs.setValue("showEvents", "0");
        }
    }

    @Override
    public boolean isSelectCommunityDropdownVisible() {
        return true;
    }
}
