/*
 * Row data for one choice of a blank: the text reads and writes the wrapped InlineChoice directly,
 * and the index is its position in the blank's choice list.
 */
package org.zalriro.portlet.qtieditor.common;

import org.zalriro.services.xml.qti.elements.InlineChoice;

public class InlineChoiceItem
{
  private InlineChoice inlineChoice;
  private int index;
  private boolean correct;

  public InlineChoiceItem(InlineChoice inlineChoice, int index)
  {
    this.inlineChoice = inlineChoice;
    this.index = index;
  }

  public InlineChoice getInlineChoice()
  {
    return inlineChoice;
  }

  public String getText()
  {
    return inlineChoice.getData();
  }

  public void setText(String text)
  {
    inlineChoice.setData(text);
  }

  public int getIndex()
  {
    return index;
  }

  public boolean isCorrect()
  {
    return correct;
  }
}
