/*
 * Turns link clicks and context-menu actions on rows of an assessment item table into page
 * navigation. A plain link click is treated as "VIEW", and the menu ids "view" and "edit" both map
 * to "EDIT". The menu id "delete" first stores the item's id and an init flag in the session, then
 * uses "DELETE". For VIEW and EDIT, getNextView parses the item's XML and picks the editor view
 * from the type of the first block of its body. The chosen name is passed to forwardToNextPage
 * together with the row.
 */
package org.zalriro.portlet.qtieditor.common;

import com.icesoft.faces.component.ContextActionEvent;
import com.icesoft.faces.component.ext.HtmlCommandLink;
import com.icesoft.faces.component.ext.HtmlDataTable;
import com.icesoft.faces.component.ext.UIColumn;
import com.icesoft.faces.component.menubar.MenuItem;

import javax.faces.event.ActionEvent;

import org.zalriro.generated.model.AssessmentItem;
import org.zalriro.portlet.common.components.ActionsMenuListController;
import org.zalriro.portlet.common.components.ActionsMenuRowItem;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.services.xml.qti.elements.AssessmentItemInstance;
import org.zalriro.services.xml.qti.elements.Block;
import org.zalriro.services.xml.qti.elements.ChoiceInteraction;
import org.zalriro.services.xml.qti.elements.ExtendedTextInteraction;
import org.zalriro.services.xml.qti.elements.FillingInBlankBlock;
import org.zalriro.services.xml.qti.elements.InlineChoiceBlock;

public class AssessmentItemListController extends ActionsMenuListController<ActionsMenuRowItem<AssessmentItem>>
{
  /**
   * Session keys written before the DELETE outcome: the id of the item to delete and a flag set to
   * true.
   */
  protected static final String ITEM_TO_DELETE = "item.to.delete";
  protected static final String INIT_FIELDS = "init.fields";

  @Override
  public void clickLink(ActionEvent event) 
  {
    // The row is found by walking from the link up through its column to the table, whose
    // getRowData gives the data of the row being processed. This requires the link to sit directly
    // in a column of an HtmlDataTable.
    HtmlCommandLink link = (HtmlCommandLink) event.getComponent();
    UIColumn column = (UIColumn) link.getParent();
    HtmlDataTable table = (HtmlDataTable) column.getParent();
    ActionsMenuRowItem<?> rowItem = (ActionsMenuRowItem<?>) table.getRowData();
    forwardToNextPage(rowItem, getNextView("VIEW", rowItem));
  }

  @Override
  public void menuActionListener(ActionEvent event) 
  {
    if (event instanceof ContextActionEvent)
    {
      ContextActionEvent contextEvent = (ContextActionEvent) event;
      ActionsMenuRowItem<?> rowItem = (ActionsMenuRowItem<?>) contextEvent.getContextValue();

      MenuItem menuItem = (MenuItem) contextEvent.getSource();
      String id = menuItem.getId();

      String outcome = null;
      // Menu ids are compared ignoring case, so "View" and "VIEW" behave the same.
      if (id.equalsIgnoreCase("view"))
      {
        outcome = "EDIT";
      }
      else if (id.equalsIgnoreCase("edit"))
      {
        outcome = "EDIT";
      }
      else if (id.equalsIgnoreCase("delete"))
      {
        AssessmentItem assessmentItem = (AssessmentItem) rowItem.getData();
        PortletUtils.getSessionMap().put(ITEM_TO_DELETE, assessmentItem.getAssessmentItemId());
        PortletUtils.getSessionMap().put(INIT_FIELDS,true);

        outcome = "DELETE";
      }

      // For DELETE, getNextView returns null, so the view name passed here is null.
      forwardToNextPage(rowItem, getNextView(outcome, rowItem));
    }
  }

  /**
   * "VIEW" and "EDIT" yield a view name, taken from the type of the item's first body block; any
   * other outcome, or another block type, gives null.
   */
  private String getNextView(String outcome, ActionsMenuRowItem<?> rowItem)
  {
    String result = null;

    if (outcome.equals("VIEW") || outcome.equals("EDIT"))
    {
      AssessmentItem editorInput = (AssessmentItem) rowItem.getData();
      AssessmentItemInstance assessmentItem = AssessmentItemInstance.fromXmlString(editorInput.getXmlData());

      // Only the first block decides the view; for example, a body that starts with a
      // ChoiceInteraction gives "CHOICE_INTERACTION", whatever follows it.
      Block block = assessmentItem.getItemBody().getFirstBlock();
      if (block instanceof ChoiceInteraction)
      {
        result = "CHOICE_INTERACTION";
      }
      else if (block instanceof ExtendedTextInteraction)
      {
        result = "EXTENDED_TEXT_INTERACTION";
      }
      else if (block instanceof FillingInBlankBlock)
      {
        result = "FILL_IN_THE_BLANK";
      }
      else if (block instanceof InlineChoiceBlock)
      {
        result = "INLINE_CHOICE";
      }
    }

    return result;
  }
}
