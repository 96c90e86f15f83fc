/*
 * List controller for the blanks of an inline-choice question. deleteBlank takes the row from a
 * context-menu event and stores the blank's response identifier under "item.to.delete". It then
 * navigates with "DELETE", and forwardToNextPage sets "init.fields" to true first. The response
 * identifier is the same key that updateInteractionCorrectChoice uses to find a blank.
 */
package org.zalriro.portlet.qtieditor.common;

import com.icesoft.faces.component.ContextActionEvent;

import javax.faces.event.ActionEvent;

import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.services.xml.qti.elements.InlineChoiceInteraction;

public class InlineChoiceInteractionListController extends ListController<RowItem<InlineChoiceInteractionItem>>
{
  private static final String ITEM_TO_DELETE = "item.to.delete";
  private static final String INIT_FIELDS = "init.fields";

  public InlineChoiceInteractionListController()
  {
    // Its own selection key: the choice lists of its rows use "InlineChoiceEdit.dataTable".
    super("InlineChoiceEdit.blankTable", SelectionType.SINGLE);
  }

  public void deleteBlank(ActionEvent event)
  {
    // Events of any other type are ignored, with nothing stored and no navigation.
    if(event instanceof ContextActionEvent)
    {
      ContextActionEvent contextEvent = (ContextActionEvent) event;
      RowItem<?> rowItem = (RowItem<?>) contextEvent.getContextValue();
      InlineChoiceInteraction blank = ((InlineChoiceInteractionItem)rowItem.getData()).getInlineChoiceInteraction();
      PortletUtils.getSessionMap().put(ITEM_TO_DELETE, blank.getResponseIdentifier());
      forwardToNextPage("DELETE");
    }
  }

  protected void forwardToNextPage(String outcome) 
  {
    if (outcome != null) 
    {
      PortletUtils.getSessionMap().put(INIT_FIELDS,true);
      PortletUtils.handleNavigation(outcome);
    }    
  }  
}
