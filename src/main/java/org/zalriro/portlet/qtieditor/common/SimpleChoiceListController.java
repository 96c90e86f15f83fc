/*
 * Runs a single-selection table of simple choices and turns a row's delete action into a session
 * entry plus navigation. deleteChoice stores the choice id under the delete key, then
 * forwardToNextPage sets the field-init flag and navigates with the outcome.
 */
package org.zalriro.portlet.qtieditor.common;

import com.icesoft.faces.component.ContextActionEvent;

import javax.faces.event.ActionEvent;

import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.services.xml.qti.elements.SimpleChoice;

public class SimpleChoiceListController extends ListController<RowItem<SimpleChoiceItem>> {

    private static final String ITEM_TO_DELETE = "item.to.delete";
    private static final String INIT_FIELDS = "init.fields";

    public SimpleChoiceListController() {
        super("ChoiceInteractionEdit.dataTable", ListController.SelectionType.SINGLE);
    }

    public void deleteChoice(final ActionEvent event) {
        if (event instanceof ContextActionEvent) {
            ContextActionEvent contextEvent = (ContextActionEvent) event;
            RowItem<?> rowItem = (RowItem<?>) contextEvent.getContextValue();
            SimpleChoice simpleChoice = ((SimpleChoiceItem) rowItem.getData()).getSimpleChoice();
            // Only the id is stored, and the key matches the one
            // TextEntryInteractionListController uses, so a later delete request from either
            // controller overwrites it.
            PortletUtils.getSessionMap().put(ITEM_TO_DELETE, simpleChoice.getId());
            forwardToNextPage("DELETE");
        }
    }

    /*
    * Forwards to the next page
    *
    * @param outcome Outcome used to navigate to the next page
    * */
    protected void forwardToNextPage(final String outcome) {
        // A null outcome does nothing: no flag is set and no navigation happens.
        if (outcome != null) {
            // Flag used to init field to their default value
            PortletUtils.getSessionMap().put(INIT_FIELDS, true);

            PortletUtils.handleNavigation(outcome);
        }
    }
}
