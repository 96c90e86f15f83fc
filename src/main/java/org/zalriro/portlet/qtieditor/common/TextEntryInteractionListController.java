/*
 * Runs a single-selection table of blanks and turns a row's delete action into a session entry
 * plus navigation. deleteBlank stores the blank's response identifier under the delete key, then
 * forwardToNextPage sets the field-init flag and navigates with the outcome.
 */
package org.zalriro.portlet.qtieditor.common;

import com.icesoft.faces.component.ContextActionEvent;

import javax.faces.event.ActionEvent;

import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.services.xml.qti.elements.TextEntryInteraction;

public class TextEntryInteractionListController extends ListController<RowItem<TextEntryInteractionItem>> {

    private static final String ITEM_TO_DELETE = "item.to.delete";
    private static final String INIT_FIELDS = "init.fields";

    public TextEntryInteractionListController() {
        // ListController stores this table's selected ids in the session under this key.
        super("InlineChoiceEdit.dataTable", ListController.SelectionType.SINGLE);
    }

    public void deleteBlank(final ActionEvent event) {
        if (event instanceof ContextActionEvent) {
            ContextActionEvent contextEvent = (ContextActionEvent) event;
            // The context value must be a row whose data is a TextEntryInteractionItem; any other
            // data makes the cast on the next line throw ClassCastException.
            RowItem<?> rowItem = (RowItem<?>) contextEvent.getContextValue();
            TextEntryInteraction blank = ((TextEntryInteractionItem) rowItem.getData()).getTextEntryInteraction();
            PortletUtils.getSessionMap().put(ITEM_TO_DELETE, blank.getResponseIdentifier());
            forwardToNextPage("DELETE");
        }
    }

    /*
    * Forwards to the next page
    *
    * @param outcome Outcome used to navigate to the next page
    * */
    protected void forwardToNextPage(final String outcome) {
        if (outcome != null) {
            // Flag used to init field to their default value
            PortletUtils.getSessionMap().put(INIT_FIELDS, true);

            PortletUtils.handleNavigation(outcome);
        }
    }
}
