/*
 * Wraps a TestFeedback so that a table row can edit its text and the fields of its optional EQF
 * entry. When the entry is absent, the getters return defaults (score 0, boundary false, level
 * "1"). In that case the setters for those fields change nothing.
 */
package org.zalriro.portlet.qtieditor.common;

import org.zalriro.services.xml.qti.elements.TestFeedback;

public class FeedbackItem 
{
  private TestFeedback testFeedback;

  public FeedbackItem(TestFeedback testFeedback)
  {
    this.testFeedback = testFeedback;
  }

  public TestFeedback getTestFeedback()
  {
    return this.testFeedback;
  }

  public double getMinScore() 
  {
    if(testFeedback.getEqfEntry() != null)
      return testFeedback.getEqfEntry().getSourceValue();
    // The default of 0 is shown but never stored, because setMinScore also ignores a missing
    // entry.
    return 0;
  }

  public void setMinScore(double minScore) 
  {
    // Without an EQF entry the score is ignored, as the selected level is.
    if(testFeedback.getEqfEntry() != null)
      testFeedback.getEqfEntry().setSourceValue(minScore);
  }

  public boolean isIncludeBoundary() 
  {
    if(testFeedback.getEqfEntry() != null)
      return testFeedback.getEqfEntry().getIncludeBoundary();
    return false;
  }

  public void setIncludeBoundary(boolean includeBoundary) 
  {
    if(testFeedback.getEqfEntry() != null)
      testFeedback.getEqfEntry().setIncludeBoundary(includeBoundary);
  }
  
  public String getText() 
  {
    return testFeedback.getData();
  }
  
  public void setText(String text) 
  {
    testFeedback.setData(text);
  }

  public String getSelectedEqfLevel()
  {
    if(testFeedback.getEqfEntry() != null)
      return testFeedback.getEqfEntry().getTargetValue();
    return "1";
  }

  public void setSelectedEqfLevel(String selectedEqfLevel) 
  {
    if(testFeedback.getEqfEntry() != null)
    {
      // The feedback's id is set to the chosen level as well, so the id that
      // FeedbackListController stores for deletion follows the level.
      testFeedback.setId(selectedEqfLevel);
      testFeedback.getEqfEntry().setTargetValue(selectedEqfLevel);
    }
  }
}
