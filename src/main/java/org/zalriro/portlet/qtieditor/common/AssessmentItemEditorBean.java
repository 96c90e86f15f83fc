/*
 * Lets the user edit a single assessment item and links it back to the assessment test it was
 * opened from. The test is passed between calls through the session map under "editor.input.prev".
 * addToAssessmentTest reads the test from that key, appends a reference to the item in the first
 * section of its first test part, saves it through the facade and puts it back. getViewId later
 * hands the stored test on as the editor input of the previous view and removes the key.
 * initFields and doSave do nothing here, and text is only held for the page.
 */
package org.zalriro.portlet.qtieditor.common;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import org.zalriro.business.facade.AssessmentTestFacade;
import org.zalriro.generated.model.AssessmentItem;
import org.zalriro.generated.model.AssessmentTest;
import org.zalriro.portlet.common.components.BaseEditorBean;
import org.zalriro.portlet.common.components.NavigationData;
import org.zalriro.portlet.common.components.NavigationDataHolder;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.services.xml.qti.elements.AssessmentItemInstance;
import org.zalriro.services.xml.qti.elements.AssessmentItemRef;
import org.zalriro.services.xml.qti.elements.AssessmentSection;
import org.zalriro.services.xml.qti.elements.AssessmentTestInstance;

public class AssessmentItemEditorBean extends BaseEditorBean<AssessmentItem> 
{
  /**
   * Session key shared by addToAssessmentTest, which reads and rewrites it, and getViewId, which
   * consumes and removes it.
   */
  private static final String EDITOR_INPUT_PREV_PARAM_NAME = "editor.input.prev";

  private static final Log LOG = LogFactoryUtil.getLog(AssessmentItemEditorBean.class);

  private String text; 

  public String getTypeName() 
  {
    // The stored XML is parsed again on every call; nothing is cached.
    AssessmentItemInstance item = AssessmentItemInstance.fromXmlString(getEditorInput().getXmlData());
    String questionType = item.getItemBody().getQuestionClass();
    return ValueMapping.getUserFriendlyQuestionType(questionType);
  }

  protected void addToAssessmentTest(AssessmentItem item) 
  {
    // Precondition: the test must already be in the session under this key, because it is used
    // without a null check.
    AssessmentTest assessmentTest = (AssessmentTest) PortletUtils.getSessionMap().get(EDITOR_INPUT_PREV_PARAM_NAME);

    AssessmentTestInstance testInstance = AssessmentTestInstance.fromXmlString(assessmentTest.getXmlData());
    AssessmentSection assessmentSection = testInstance.getFirstTestPart().getFirstAssessmentSection();
    AssessmentItemRef assessmentItemRef = new AssessmentItemRef(testInstance);
    // The reference is built as "<test title>/<item identifier>.xml"; for example, title "Math"
    // and identifier "q1" give "Math/q1.xml".
    assessmentItemRef.setHref(testInstance.getTitle() + "/" + item.getIdentifier() + ".xml");
    assessmentSection.addSectionPart(assessmentItemRef);

    assessmentTest.setXmlData(testInstance.toXmlString());

    long assessmentTestId = assessmentTest.getAssessmentTestId();
    try
    {
      ServiceContext ctx = PortletUtils.getServiceContext();
      // A test that is not yet persisted skips the update, so only the item link below is written
      // for it.
      if (! assessmentTest.isNew())
      {
        // Not a new item. Update it
        AssessmentTestFacade.updateAssessmentTest(assessmentTest, ctx);
      }

      AssessmentTestFacade.addAssessmentItemToAssessmentTest(assessmentTestId, item.getAssessmentItemId(), ctx);

      // Put the assessment test back on the session map
      PortletUtils.getSessionMap().put(EDITOR_INPUT_PREV_PARAM_NAME, assessmentTest);
    }
    catch (SystemException e)
    {
      PortletUtils.handleError(LOG, e);
    }
    catch (PortalException e)
    {
      PortletUtils.handleError(LOG, e);
    }
  }

  @Override
  protected void initFields(AssessmentItem editorInput) 
  {
  }
  
  @Override
  protected void doSave(AssessmentItem editorInput) 
  {
  }

  public String getText() 
  {
    return text;
  }
  
  public void setText(String text) 
  {
    this.text = text;
  }

  @Override
  protected String getViewId() 
  {
    // With no previous navigation data, the user is redirected to the normal window state URL, and
    // null is returned so that no view id is given.
    NavigationData data = NavigationDataHolder.getInstance().getPreviousNavigationData();
    if (data == null)
    {
      PortletUtils.redirect(NavigationDataHolder.getInstance().getNormalWindowStateURL());
      return null;
    }
    else if (PortletUtils.getSessionMap().containsKey(EDITOR_INPUT_PREV_PARAM_NAME))
    {
      // A test left by addToAssessmentTest takes precedence over the navigation data's own input.
      // Removing the key afterwards makes later calls fall back to data.getEditorInput().
      AssessmentTest assessmentTest = (AssessmentTest) PortletUtils.getSessionMap().get(EDITOR_INPUT_PREV_PARAM_NAME);
      passEditorInput(assessmentTest);
      PortletUtils.getSessionMap().remove(EDITOR_INPUT_PREV_PARAM_NAME);
    }
    else
    {
      passEditorInput(data.getEditorInput());
    }

    return data.getViewId();
  }
}
