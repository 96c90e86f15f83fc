/*
 * Single-selection list controller for the feedback rows of the assessment test editor.
 * deleteFeedback takes the row from a context-menu event and stores the feedback's id under
 * "item.to.delete". It then navigates with "DELETE". forwardToNextPage sets "init.fields" to true
 * before any navigation.
 */
package org.zalriro.portlet.qtieditor.common;

import com.icesoft.faces.component.ContextActionEvent;

import javax.faces.event.ActionEvent;

import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.services.xml.qti.elements.TestFeedback;

public class FeedbackListController extends ListController<RowItem<FeedbackItem>>
{
  private static final String ITEM_TO_DELETE = "item.to.delete";
  private static final String INIT_FIELDS = "init.fields";

  public FeedbackListController()
  {
    super("AssessmentTestEdit.dataTable", SelectionType.SINGLE);
  }

  public void deleteFeedback(ActionEvent event)
  {
    // Events of any other type are ignored: nothing is stored and there is no navigation.
    if(event instanceof ContextActionEvent)
    {
      ContextActionEvent contextEvent = (ContextActionEvent) event;
      RowItem<?> rowItem = (RowItem<?>) contextEvent.getContextValue();
      TestFeedback feedback = ((FeedbackItem)rowItem.getData()).getTestFeedback();
      PortletUtils.getSessionMap().put(ITEM_TO_DELETE, feedback.getId());
      forwardToNextPage("DELETE");
    }
  }

  protected void forwardToNextPage(String outcome) 
  {
    // A null outcome neither sets the flag nor navigates.
    if (outcome != null) 
    {
      PortletUtils.getSessionMap().put(INIT_FIELDS,true);
      PortletUtils.handleNavigation(outcome);
    }    
  }  
}
