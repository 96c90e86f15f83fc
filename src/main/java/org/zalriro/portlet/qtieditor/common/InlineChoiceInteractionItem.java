/*
 * Holds one blank of an inline-choice question in the editor: the interaction, its answer text and
 * the AssessmentItem whose XML contains it. The constructor builds a list controller over the
 * blank's choices and a radio list of choice ids. It preselects the first correct response when
 * that response matches a choice. addChoice and setSelectedCorrect each reparse the item's XML,
 * change this blank's copy there, write the XML back and store the item in the session under
 * "editor.input". The block text and the start and length of every blank must stay consistent,
 * which updateInteractionCorrectChoice keeps by shifting the blanks listed after the changed one.
 */
package org.zalriro.portlet.qtieditor.common;

import java.util.ArrayList;
import java.util.List;

import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

import org.zalriro.generated.model.AssessmentItem;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.services.xml.qti.elements.AssessmentItemInstance;
import org.zalriro.services.xml.qti.elements.BasicElement;
import org.zalriro.services.xml.qti.elements.BasicElementList;
import org.zalriro.services.xml.qti.elements.InlineChoice;
import org.zalriro.services.xml.qti.elements.InlineChoiceBlock;
import org.zalriro.services.xml.qti.elements.InlineChoiceInteraction;
import org.zalriro.services.xml.qti.elements.InterpretationValue;

public class InlineChoiceInteractionItem 
{
  private static final String INIT_FIELDS = "init.fields";
  private static final String EDITOR_INPUT_PARAM_NAME = "editor.input";

  private InlineChoiceInteraction inlineChoiceInteraction;
  
  private String answer;
  
  private AssessmentItem editorInput;

  private InlineChoiceListController controller;
  private List<SelectItem> radioCorrectItems;
  private String selectedCorrect;

  public InlineChoiceInteractionItem(InlineChoiceInteraction inlineChoiceInteraction, String answer, AssessmentItem editorInput)
  {
    this.inlineChoiceInteraction = inlineChoiceInteraction;
    this.answer = answer;
    this.editorInput = editorInput;

    controller = new InlineChoiceListController();
    controller.setInput(getInlineChoiceItems());

    radioCorrectItems = getListOfRadioCorrectItems();
    InterpretationValue correctResponse = inlineChoiceInteraction.getResponseDeclaration().getCorrectResponse(); 
    // Only the first correct value is used. If no choice id matches it, selectedCorrect stays
    // null; if several match, the last one wins.
    if (correctResponse.getValueList().size() > 0)
    {
      String correctChoiceId = correctResponse.getValueAt(0).getData();
      for (SelectItem item : radioCorrectItems)
      {
        String value = (String) item.getValue();
        if (value.equals(correctChoiceId))
        {
          selectedCorrect = value;
        }
      }
    }
  }
  
  public InlineChoiceListController getController()
  {
    return controller;
  }
  
  public InlineChoiceInteraction getInlineChoiceInteraction()
  {
    return inlineChoiceInteraction;
  }
  
  /**
   * The end is start plus length; for example, start 10 and length 4 give "10 - 14".
   */
  public String getPosition()
  {
    int start = inlineChoiceInteraction.getStart();
    int end = start + inlineChoiceInteraction.getLength();

    return new StringBuilder().append(start)
      .append(" - ")
      .append(end)
      .toString();
  }
  
  public String getAnswer()
  {
    return answer;
  }  
  
  public List<SelectItem> getRadioCorrectItems()
  {
    return radioCorrectItems;
  }
  
  private List<SelectItem> getListOfRadioCorrectItems()
  {
    BasicElementList inlineChoiceList = inlineChoiceInteraction.getInlineChoiceList();

    ArrayList<SelectItem> result = new ArrayList<SelectItem>();
    for (int i = 0; i < inlineChoiceList.size(); i++)
    {
      InlineChoice choice = (InlineChoice) inlineChoiceList.getBasicElementAt(i);
      // Each radio item carries only the choice id as its value, with an empty label.
      SelectItem newItem = new SelectItem(choice.getId());
      newItem.setLabel("");

      result.add(newItem);
    }

    return result;
  }
  
  public String getSelectedCorrect()
  {
    return selectedCorrect;
  }
  
  public void setSelectedCorrect(String correct)
  {
    // The XML is changed before the field, so the stored item already reflects the new choice. A
    // blank whose correct choice was deleted submits none, and its XML stays as it is.
    if (correct != null)
      updateInteractionCorrectChoice(correct);
    selectedCorrect = correct;
  }
  
  public void addChoice(ActionEvent event)
  {
    AssessmentItemInstance assessmentItem = AssessmentItemInstance.fromXmlString(editorInput.getXmlData());
    // Precondition: the first block of the body is an InlineChoiceBlock, otherwise the cast throws
    // ClassCastException.
    InlineChoiceBlock inlineChoiceBlock = (InlineChoiceBlock) assessmentItem.getItemBody().getFirstBlock();

    BasicElementList interactionList = inlineChoiceBlock.getInteractionList();
    for (BasicElement element : interactionList)
    {
      InlineChoiceInteraction interaction = (InlineChoiceInteraction) element;
      if (interaction.getId().equals(inlineChoiceInteraction.getId()))
      {
        // The choices are taken from the controller's rows rather than from the reparsed copy.
        // Text edited through InlineChoiceItem.setText changed those row objects, so this keeps
        // those edits before the new empty choice is appended.
        interaction.setInlineChoiceList(getInlineChoices());
        interaction.addInlineChoice(new InlineChoice(assessmentItem));
        break;
      }
    }
    
    editorInput.setXmlData(assessmentItem.toXmlString());

    // Update the session map
    PortletUtils.getSessionMap().put(EDITOR_INPUT_PARAM_NAME, editorInput);

    // Navigates with "ADD" after the item is stored, and the init flag is set on the way.
    forwardToNextPage("ADD");    
  }
  
  private BasicElementList getInlineChoices()
  {
    BasicElementList result = new BasicElementList();

    for (RowItem<InlineChoiceItem> rowItem : controller.getRowItems())
    {
      // Sanity check
      if (rowItem.getData().getInlineChoice() != null)
      {
        result.add(rowItem.getData().getInlineChoice());
      }
    }
    
    return result;
  }
  
  private List<RowItem<InlineChoiceItem>> getInlineChoiceItems()
  {
    BasicElementList inlineChoiceList = inlineChoiceInteraction.getInlineChoiceList();
    List<RowItem<InlineChoiceItem>> result = new ArrayList<RowItem<InlineChoiceItem>>(inlineChoiceList.size());
    for (int i = 0; i < inlineChoiceList.size(); i++)
    {
      InlineChoice choice = (InlineChoice) inlineChoiceList.getBasicElementAt(i);
      // Row ids are hash codes of the choice ids, so two ids with equal hash codes give equal row
      // ids. The index is the choice's position in the list.
      result.add(new RowItem<InlineChoiceItem>(new InlineChoiceItem(choice, i), Long.valueOf(choice.getId().hashCode())));
    }

    return result;
  }
  
  private void updateInteractionCorrectChoice(String newCorrectChoice)
  {
    AssessmentItemInstance assessmentItem = AssessmentItemInstance.fromXmlString(editorInput.getXmlData());
    InlineChoiceBlock inlineChoiceBlock = (InlineChoiceBlock) assessmentItem.getItemBody().getFirstBlock();

    // This blank as stored now: a change to an earlier blank in the same request moves it.
    InlineChoiceInteraction current = inlineChoiceInteraction;
    for (BasicElement element : inlineChoiceBlock.getInteractionList())
    {
      // Blanks are matched by response identifier; if several match, the last one is used.
      if (((InlineChoiceInteraction) element).getResponseIdentifier().equals(inlineChoiceInteraction.getResponseIdentifier()))
      {
        current = (InlineChoiceInteraction) element;
      }
    }

    // We now need to update the base element data and the interaction data
    // Shift applied to later blanks, e.g. an old value of 3 characters and a new one of 5 give 2.
    int difference = newCorrectChoice.length() - current.getLength();

    // Update the data in the inline choice block
    String originalString = inlineChoiceBlock.getData();
    // Example: data "The cat sat" with start 4 and length 3 becomes "The dog sat" for "dog"
    // (difference 0). For "tiger" it becomes "The tiger sat", with a difference of 2.
    originalString = originalString.substring(0, current.getStart())
      + newCorrectChoice
      + originalString.substring(current.getStart() + current.getLength());
    inlineChoiceBlock.setData(originalString);

    // Update the lengths, starts, and responses
    int size = inlineChoiceBlock.getInteractionList().size();
    for (int i = 0; i < size; i++)
    {
      InlineChoiceInteraction interaction = (InlineChoiceInteraction) inlineChoiceBlock.getInteractionList().getBasicElementAt(i);
      if (interaction.getResponseIdentifier().equals(inlineChoiceInteraction.getResponseIdentifier()))
      {
        interaction.setLength(interaction.getLength() + difference);

        // Shift the interactions that follow the changed one
        for (int j = i + 1; j < size; j++)
        {
          InlineChoiceInteraction following = (InlineChoiceInteraction) inlineChoiceBlock.getInteractionList().getBasicElementAt(j);
          following.setStart(following.getStart() + difference);
        }
       
        // The same string that went into the text, which is the choice id from the radio list,
        // becomes the correct response, with base type "identifier".
        interaction.getResponseDeclaration().setFirstCorrectResponse("identifier", newCorrectChoice);

        break;
      }
    }    

    // Writing the XML back before returning lets a later setter in the same request reparse text
    // that already holds this change.
    editorInput.setXmlData(assessmentItem.toXmlString());

    // Update the session map
    PortletUtils.getSessionMap().put(EDITOR_INPUT_PARAM_NAME, editorInput);
  }

  private void forwardToNextPage(String outcome)
  {
    if (outcome != null)
    {
      PortletUtils.getSessionMap().put(INIT_FIELDS, true);
      PortletUtils.handleNavigation(outcome);
    }
  }
}
