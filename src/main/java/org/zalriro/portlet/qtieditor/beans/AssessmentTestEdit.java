/*
 * Backs the editor page for a QTI assessment test: the entity's XML is parsed into an
 * AssessmentTestInstance, changed, serialised back onto the entity, and then saved or passed on to
 * navigation. initFields loads the title, the six result-report flags, and the feedback and item
 * row lists into two freshly built controllers. addFeedback, addQuestion and doSave each rebuild
 * the XML the same way, from those flags and from the feedback controller's rows. The service
 * context field ctx is set only in doSave and deleteListEntity, and getAssessmentItems and cancel
 * reuse whatever value it last received.
 */
package org.zalriro.portlet.qtieditor.beans;

import com.icesoft.faces.component.ContextActionEvent;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.model.BaseModel;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

import org.zalriro.business.facade.AssessmentItemFacade;
import org.zalriro.business.facade.AssessmentTestFacade;
import org.zalriro.generated.model.AssessmentItem;
import org.zalriro.generated.model.AssessmentTest;
import org.zalriro.portlet.common.components.ActionsMenuRowItem;
import org.zalriro.portlet.common.components.BaseEditorBean;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.common.utils.TENCActionKey;
import org.zalriro.portlet.qtieditor.common.AssessmentItemListController;
import org.zalriro.portlet.qtieditor.common.FeedbackItem;
import org.zalriro.portlet.qtieditor.common.FeedbackListController;
import org.zalriro.portlet.qtieditor.common.RowItem;
import org.zalriro.portlet.qtieditor.common.ValueMapping;
import org.zalriro.services.xml.qti.elements.AssessmentItemInstance;
import org.zalriro.services.xml.qti.elements.AssessmentItemRef;
import org.zalriro.services.xml.qti.elements.AssessmentSection;
import org.zalriro.services.xml.qti.elements.AssessmentTestInstance;
import org.zalriro.services.xml.qti.elements.BasicElement;
import org.zalriro.services.xml.qti.elements.BasicElementList;
import org.zalriro.services.xml.qti.elements.Block;
import org.zalriro.services.xml.qti.elements.ChoiceInteraction;
import org.zalriro.services.xml.qti.elements.ExtendedTextInteraction;
import org.zalriro.services.xml.qti.elements.FillingInBlankBlock;
import org.zalriro.services.xml.qti.elements.InlineChoiceBlock;
import org.zalriro.services.xml.qti.elements.SectionPart;
import org.zalriro.services.xml.qti.elements.TestFeedback;
import org.zalriro.services.xml.qti.elements.TestResultReport;

public class AssessmentTestEdit extends BaseEditorBean<AssessmentTest>
{

	// Constants

	// Input parameter names
	private static final String EDITOR_INPUT_PREV_PARAM_NAME = "editor.input.prev";
	/**
	 * Session key read by initFields: its value is a feedback id to drop from the test XML, and
	 * the key is removed right after so the drop happens once.
	 */
	private static final String ITEM_TO_DELETE = "item.to.delete";
	
	// EQF levels
	private static final int EQF_LEVEL_1 = 1;
	private static final int EQF_LEVEL_2 = 2;
	private static final int EQF_LEVEL_3 = 3;
	private static final int EQF_LEVEL_4 = 4;
	private static final int EQF_LEVEL_5 = 5;
	private static final int EQF_LEVEL_6 = 6;
	private static final int EQF_LEVEL_7 = 7;
	private static final int EQF_LEVEL_8 = 8;
	
	/**
	 * Facade failures are passed with this log to PortletUtils.handleError; deleteListEntity alone
	 * logs a SystemException directly.
	 */
	private static final Log LOG = LogFactoryUtil.getLog(AssessmentTestEdit.class);
	
	// EQF levels, generated lazily
	private List<SelectItem> eqfLevels = null;
	
	// Test Result Report Variables
	private boolean numberOfCorrectResponses;
	private boolean numberOfIncorrectResponses;
	private boolean numberOfPresentedQuestions;
	private boolean numberOfRespondedQuestions;
	private boolean numberOfSelectedQuestions;
	private boolean overallPercentage;
	
	// Selected Question Type available in the Assessment Test Edit page
	private String selectedQuestionType;
	
	// Feedback Controller
	private FeedbackListController feedbackController;
	
	// Items controller
	private AssessmentItemListController itemsController;
	
	// Service context
	private ServiceContext ctx = null;

	/**
	 * Nothing is set up here; both controllers stay null until initFields builds them, and
	 * getTestFeedbacks needs the feedback controller.
	 */
	public AssessmentTestEdit()
	{
	}

	public FeedbackListController getFeedbackController()
	{
		// checkEditorInput runs before the controller is returned; initFields swaps in a new
		// controller instance each time it runs, so callers should not hold on to an old one.
		this.checkEditorInput();
		return feedbackController;
	}
	
	public AssessmentItemListController getItemsController()
	{
		this.checkEditorInput();
		return itemsController;
	}

	public boolean isAddAssessmentItemAllowed()
	{
		// Asked at portlet level with ADD_ASSESSMENT_ITEM, not against the edited test entity.
		return checkPortletPermission(TENCActionKey.ADD_ASSESSMENT_ITEM);
	}

	/**
	 * These six flag accessors only store the value in a field; it reaches the XML when
	 * updateTestResultReport copies it during a rebuild.
	 */
	public boolean isNumberOfCorrectResponses()
        {
                return numberOfCorrectResponses;
        }

	public void setNumberOfCorrectResponses(boolean numberOfCorrectResponses)
        {
                this.numberOfCorrectResponses = numberOfCorrectResponses;
        }

	public boolean isNumberOfIncorrectResponses()
        {
                return numberOfIncorrectResponses;
        }

	public void setNumberOfIncorrectResponses(boolean numberOfIncorrectResponses)
        {
                this.numberOfIncorrectResponses = numberOfIncorrectResponses;
        }

	public boolean isNumberOfPresentedQuestions()
        {
                return numberOfPresentedQuestions;
        }

	public void setNumberOfPresentedQuestions(boolean numberOfPresentedQuestions)
        {
                this.numberOfPresentedQuestions = numberOfPresentedQuestions;
        }

	public boolean isNumberOfRespondedQuestions() {
		return numberOfRespondedQuestions;
	}

	public void setNumberOfRespondedQuestions(boolean numberOfRespondedQuestions) {
		this.numberOfRespondedQuestions = numberOfRespondedQuestions;
	}

	public boolean isNumberOfSelectedQuestions() {
		return numberOfSelectedQuestions;
	}

	public void setNumberOfSelectedQuestions(boolean numberOfSelectedQuestions) {
		this.numberOfSelectedQuestions = numberOfSelectedQuestions;
	}

	public boolean isOverallPercentage() {
		return overallPercentage;
	}

	public void setOverallPercentage(boolean overallPercentage) {
		this.overallPercentage = overallPercentage;
	}

	/**
	 * Adds feedback to an assessment test.
	 * @return
	 */
	public String addFeedback()
	{
		// Builds the cached level list; the search loop below calls getEqfLevels again and gets
		// the same list.
		this.getEqfLevels();
		AssessmentTest thisInput = getEditorInput();
		// Parses the entity's stored XML, so page edits (title, report flags, feedback rows) are
		// applied to a fresh instance before the new feedback is appended.
		AssessmentTestInstance assessmentTest = AssessmentTestInstance.fromXmlString(thisInput.getXmlData()); 
		assessmentTest.setTitle(this.getTitleForInternalUse());
	
		// Add Statistics
		updateTestResultReport(assessmentTest);

		// and the feedbacks
		assessmentTest.setTestFeedbackList(getTestFeedbacks());
		
        //set default eqf level in test feedback
        TestFeedback testFeedback = new TestFeedback(assessmentTest);
        // Each new feedback starts at the lowest EQF level that no feedback has yet (the highest
        // when all have one), with that level as its id. removeFeedback drops only the first
        // feedback whose id matches, so feedbacks added one after another must not share it.
        String level = null;
        // The search runs against the list just taken from the controller, in level order 1 to 8.
        // Example: feedback ids "1" and "2" exist; "1" and "2" are marked used, "3" is not, so the
        // loop breaks with level "3". If all eight are used it ends on "8".
        for (SelectItem eqfLevel: getEqfLevels())
        {
            // getValue holds an Integer, so String.valueOf yields the plain digits that are
            // compared with feedback ids.
            level = String.valueOf(eqfLevel.getValue());
            boolean used = false;
            for (BasicElement feedback: assessmentTest.getTestFeedbackList())
                used |= level.equals(feedback.getId());
            if (!used)
                break;
        }
        // The target value and the id get the same string, which keeps the id search above and
        // removeFeedback consistent.
        testFeedback.getEqfEntry().setTargetValue(level);
        testFeedback.setId(level);
                
        assessmentTest.addTestFeedback(testFeedback);
		thisInput.setTitle(this.getTitleForInternalUse());
        // No facade is called in this method; the entity, carrying the added feedback in its XML,
        // goes to canLeave with outcome "ADD".
        thisInput.setXmlData(assessmentTest.toXmlString());
		        
		return getConfirmationController().canLeave("ADD",thisInput);	
	}
	
	/**
	 * Adds question to an assessment test
	 * @return
	 */
	public String addQuestion()
	{
		try
		{
			// A new item entity is created through the facade and flagged new; this method does
			// not link it to the test.
			AssessmentItem item=AssessmentItemFacade.createAssessmentItem();
			item.setNew(true);
	        
			// Create AssessmentItemInstance
			AssessmentItemInstance assessmentItem=new AssessmentItemInstance();
			// The same placeholder title goes into the QTI instance and, below, the entity, so the
			// two agree until the question is edited.
			assessmentItem.setTitle("Untitled question");
			// selectedQuestionType is bound to the choices from getQuestionTypes; ValueMapping
			// turns the same key into the matching first block.
			assessmentItem.getItemBody().setQuestionClass(selectedQuestionType);
	
			// Create the interaction depending on the question type
			Block block=ValueMapping.createBlockCorrespondingToQuestionType(selectedQuestionType,assessmentItem);
			assessmentItem.getItemBody().setFirstBlock(block);
			
			item.setTitle("Untitled question");
			item.setXmlData(assessmentItem.toXmlString());
			// The entity identifier is the instance's id; deleteListEntity later finds the item's
			// reference in the test XML by searching each href for this identifier.
			item.setIdentifier(assessmentItem.getId());
		
			AssessmentTest thisInput = getEditorInput();
			// Same rebuild as addFeedback: flags and controller feedback rows are written into the
			// test XML before it is stored in the session.
			AssessmentTestInstance assessmentTest = AssessmentTestInstance.fromXmlString(thisInput.getXmlData());
	
			// Add statistics
			updateTestResultReport(assessmentTest);
	
			// and the feedbacks
			assessmentTest.setTestFeedbackList(getTestFeedbacks());
			        
			thisInput.setTitle(this.getTitleForInternalUse());
	        thisInput.setXmlData(assessmentTest.toXmlString());
	        
	        // Save for reopening afterwards
	        PortletUtils.getSessionMap().put(EDITOR_INPUT_PREV_PARAM_NAME,thisInput);
	        
	        // The outcome is picked by block class. Example: a ChoiceInteraction gives
	        // "CHOICE_INTERACTION" with the new item entity. A block of none of the four classes,
	        // or null, falls through to return null, after the session entry has already been
	        // written.
	        if (block instanceof ChoiceInteraction)
			{
				return getConfirmationController().canLeave("CHOICE_INTERACTION",item);
			}
	        if (block instanceof ExtendedTextInteraction)
			{
				return getConfirmationController().canLeave("EXTENDED_TEXT_INTERACTION",item);
			}
			if (block instanceof FillingInBlankBlock)
	        {
	            return getConfirmationController().canLeave("FILL_IN_THE_BLANK",item);
		    }
	        if (block instanceof InlineChoiceBlock)
			{
				return getConfirmationController().canLeave("INLINE_CHOICE",item);
			}
		}
		catch(SystemException e)
		{
			// A SystemException from the calls above is reported, and the method then returns
			// null.
			PortletUtils.handleError(LOG,e);
		}
		return null;
	}
	
	/**
	 * Generates the array list of eqf levels
	 * (TODO: Use a constants class to define these values -
	 * through an enumerated list preferably)
	 * 
	 * @return
	 */
	public List<SelectItem> getEqfLevels()
	{
		// Built once per bean and cached. Each item's value is an Integer and its label is the
		// decimal string, e.g. value 3 shows "3". addFeedback depends on the ascending order.
		if(eqfLevels==null)
		{
			eqfLevels = new ArrayList<SelectItem>();
			eqfLevels.add(new SelectItem(EQF_LEVEL_1, String.valueOf(EQF_LEVEL_1)));
			eqfLevels.add(new SelectItem(EQF_LEVEL_2, String.valueOf(EQF_LEVEL_2)));
			eqfLevels.add(new SelectItem(EQF_LEVEL_3, String.valueOf(EQF_LEVEL_3)));
			eqfLevels.add(new SelectItem(EQF_LEVEL_4, String.valueOf(EQF_LEVEL_4)));
			eqfLevels.add(new SelectItem(EQF_LEVEL_5, String.valueOf(EQF_LEVEL_5)));
			eqfLevels.add(new SelectItem(EQF_LEVEL_6, String.valueOf(EQF_LEVEL_6)));
			eqfLevels.add(new SelectItem(EQF_LEVEL_7, String.valueOf(EQF_LEVEL_7)));
			eqfLevels.add(new SelectItem(EQF_LEVEL_8, String.valueOf(EQF_LEVEL_8)));
		}
		return eqfLevels;
	}
	
	private List<RowItem<FeedbackItem>> getFeedbackItemList(AssessmentTest assessmentTest)
	{
		try
		{
			// Rows come from the XML stored on the entity, not from the controller. Each row key
			// is the id's hashCode widened to long; for id "3" the hashCode is 51, so the key is
			// 51.
			AssessmentTestInstance test = AssessmentTestInstance.fromXmlString(assessmentTest.getXmlData());
			BasicElementList feedbackItemList=test.getTestFeedbackList();
			List<RowItem<FeedbackItem>> list=new ArrayList<RowItem<FeedbackItem>>(feedbackItemList.size());
			for(BasicElement element:feedbackItemList)
			{
				TestFeedback testFeedback=(TestFeedback)element;
				list.add(new RowItem<FeedbackItem>(new FeedbackItem(testFeedback),(long)testFeedback.getId().hashCode()));
			}
			return list;
		} 
		catch (Exception e)
		{
			// Any exception, including a failed cast to TestFeedback or a null id, is reported,
			// and the controller then receives null as input.
			PortletUtils.handleError(LOG,e);
		}	
	
		return null;
	}
	
	private List<ActionsMenuRowItem<AssessmentItem>> getAssessmentItems(AssessmentTest editorInput)
	{
		List<AssessmentItem> assessmentItemList;
		try 
		{
			// Uses the ctx field as last set by doSave or deleteListEntity; initFields does not
			// fetch a context first.
			assessmentItemList = 
			    AssessmentTestFacade.getAssessmentItemsByAssessmentTest(editorInput.getAssessmentTestId(),ctx);
			List<ActionsMenuRowItem<AssessmentItem>> list=new ArrayList<ActionsMenuRowItem<AssessmentItem>>(assessmentItemList.size());
			for(AssessmentItem item: assessmentItemList)
				list.add(new ActionsMenuRowItem<AssessmentItem>(item,item.getPrimaryKey()));
			return list;
			
		} 
		catch (Exception e) 
		{
			// TODO Proper exception handling needs to be implemented
			PortletUtils.handleError(LOG,e);
			return null;
				
		} 
	}
		
	/**
	 * Returns the available question types
	 * for an assessment item.
	 * 
	 * @return
	 */
	public List<SelectItem> getQuestionTypes()
        {
                // Rebuilt on every call, unlike getEqfLevels. The values are the keys addQuestion
                // passes to ValueMapping, and the labels come from ValueMapping as well.
                List<SelectItem> questionTypes=new ArrayList<SelectItem>();

		// By default static values of question types are stored
		questionTypes.add(new SelectItem("textBasedMultipleChoice",
				                    ValueMapping.getUserFriendlyQuestionType("textBasedMultipleChoice")));
		questionTypes.add(new SelectItem("textBasedMultipleResponse",
				                    ValueMapping.getUserFriendlyQuestionType("textBasedMultipleResponse")));
		questionTypes.add(new SelectItem("likert",
				                    ValueMapping.getUserFriendlyQuestionType("likert")));
		questionTypes.add(new SelectItem("YesNo",
				                    ValueMapping.getUserFriendlyQuestionType("YesNo")));
		questionTypes.add(new SelectItem("openQuestion",
                        		    ValueMapping.getUserFriendlyQuestionType("openQuestion")));
		questionTypes.add(new SelectItem("fillInTheBlank",
				                    ValueMapping.getUserFriendlyQuestionType("fillInTheBlank")));
		questionTypes.add(new SelectItem("inlineChoice",
				                    ValueMapping.getUserFriendlyQuestionType("inlineChoice")));
		
                return questionTypes;
        }

	/**
	 * Returns the selected Question Type available in the Assessment Test Edit page
	 * 
	 * @return
	 */
	public String getSelectedQuestionType()
	{
		return this.selectedQuestionType;
	}
	
	/**
	 * Sets the Question Type available in the Assessment Test Edit page
	 */
	public void setSelectedQuestionType(String questionType)
	{
		this.selectedQuestionType = questionType;
	}

	private void deleteListEntity(BaseModel<?> entity)
	{
		try 
		{
			// A fresh context is fetched before any facade call. If that fails, the error is
			// reported and the method goes on with the previous ctx value.
			this.ctx = PortletUtils.getServiceContext();
		} catch (PortalException e) 
		{
			PortletUtils.handleError(LOG,e);
		} catch (SystemException e) 
		{
			PortletUtils.handleError(LOG,e);
		}
		
		try 
        		{	
			// Only AssessmentItem entities are handled; any other entity type passes through
			// without effect.
			if (entity instanceof AssessmentItem)
			{
			    	// Assessment Test
				AssessmentTest test;
				test=this.getEditorInput();
				
			    	// Assessment Item To Delete
				AssessmentItem itemToDelete=(AssessmentItem)entity;
	        			String itemIdentifier= itemToDelete.getIdentifier();
				
				// List of Assessment Items associated with this Assessment Test
				List<AssessmentItem> items;
				
				
				// Delete from the Assessment Item table 
				items=AssessmentTestFacade.getAssessmentItemsByAssessmentTest(test.getAssessmentTestId(),ctx);
				// Walks the test's items and deletes the first one whose id matches, then stops.
				for(AssessmentItem item: items)
				{			    
				    if(item.getAssessmentItemId() == itemToDelete.getAssessmentItemId())
				    {
					// Found the one to delete
					AssessmentItemFacade.deleteAssessmentItem(item, ctx);
					break;
				    }
				}
								
				// Delete from the corresponding QTI document
				AssessmentTestInstance testInstance=AssessmentTestInstance.fromXmlString(test.getXmlData());
		        		// Only the first section of the first test part is searched for the
		        		// reference.
		        		AssessmentSection assessmentSection=testInstance.getFirstTestPart().getFirstAssessmentSection();
		        		SectionPart partToDelete=null;
		        
		        		BasicElementList list=assessmentSection.getSectionPartList();		    	
		        		// The loop does not stop at a match, so when several hrefs contain the
		        		// identifier, only the last one is removed.
		        		for (BasicElement element:list)
		        		{
		            		if(element instanceof AssessmentItemRef)
					{
			                		AssessmentItemRef itemRef=(AssessmentItemRef)element;
					
					// Check if this Item Ref points to our item to delete
					if (itemRef.getHref().contains(itemIdentifier))
						partToDelete=itemRef;
		            		}
				}
			
				if (partToDelete!=null)
				{
					assessmentSection.removeSectionPart(partToDelete);
					// Only the in-memory entity's XML changes; this method makes no facade call
					// for the test itself.
					test.setXmlData(testInstance.toXmlString());							
				}
				
				PortletUtils.getSessionMap().put("init.fields",true);
			    PortletUtils.handleNavigation("DELETE");
				return; 
			}								
		} 
		catch(SystemException e)
		{
			// Only a SystemException is caught here. It is logged without going through
			// handleError, and no navigation happens.
			LOG.error(e);
		}
	}
	
	/**
	 * Removes an assessment item from the list of items existing in the table
	 * @param event the event coming from the user interface
	 */
	public void deleteActionListener(ActionEvent event)
	{
		// The row is reachable only through an ICEfaces ContextActionEvent, whose context value is
		// the row item wrapping the entity. A plain ActionEvent is ignored.
		if (event instanceof ContextActionEvent) 
        	{
        		ContextActionEvent contextEvent=(ContextActionEvent)event;
        		ActionsMenuRowItem<?> rowItem=(ActionsMenuRowItem<?>)contextEvent.getContextValue();
        		BaseModel<?> entity=(BaseModel<?>)rowItem.getData();
        		deleteListEntity(entity);
        	}

	}
	
	/**
	 * Sets up the test result report variables
	 * from the underlying assessment test
	 * @param assessmentTestEntry
	 */
	private void setTestResultReportVariables(AssessmentTest assessmentTestEntry)
	{
		// Reverse of updateTestResultReport: copies the six stored flags into fields so the page
		// starts from the saved values.
		AssessmentTestInstance assessmentTest = AssessmentTestInstance.fromXmlString(assessmentTestEntry.getXmlData());
		
		TestResultReport resultReport = assessmentTest.getTestResultReport();
		
		numberOfCorrectResponses = resultReport.getNumberCorrect();
		numberOfIncorrectResponses = resultReport.getNumberIncorrect();
		numberOfPresentedQuestions = resultReport.getNumberPresented();
		numberOfRespondedQuestions = resultReport.getNumberResponded();
		numberOfSelectedQuestions = resultReport.getNumberSelected();
		overallPercentage = resultReport.getPercentage();	
	}
	
	/**
	 * Updates test result report
	 * @param assessmentTest
	 */
	private void updateTestResultReport(AssessmentTestInstance assessmentTest)
	{
	    	// Must run on each rebuilt instance before toXmlString, or flag changes made on the
	    	// page are not written into the XML. It alters only the instance passed in.
	    	TestResultReport resultReport = assessmentTest.getTestResultReport();
	    	resultReport.setNumberCorrect(numberOfCorrectResponses);
	    	resultReport.setNumberIncorrect(numberOfIncorrectResponses);
        		resultReport.setNumberPresented(numberOfPresentedQuestions);
		resultReport.setNumberResponded(numberOfRespondedQuestions);
		resultReport.setNumberSelected(numberOfSelectedQuestions);
		resultReport.setPercentage(overallPercentage);
		// Prints the report score and the class name to standard output.
		System.out.println("Updating Test Result Report Score:" + resultReport.getScore() + AssessmentTestEdit.class.getName()); 
	}
	
	/**
	 * Returns test feedbacks for this assessment test
	 */
	private BasicElementList getTestFeedbacks()
	{
		BasicElementList result = new BasicElementList();
		// The controller's rows are the source of truth: the result replaces the whole feedback
		// list in the XML, so a row missing from the controller drops its feedback. Rows whose
		// FeedbackItem has no TestFeedback are skipped.
		List<RowItem<FeedbackItem>> feedbackItems = feedbackController.getRowItems();
		for(RowItem<FeedbackItem> rowItem: feedbackItems)
		{
		    if(rowItem.getData().getTestFeedback() != null)
			result.add(rowItem.getData().getTestFeedback());
		}
		
		return result;
	}
	
	/**
	 * Removes a feedback with the given id
	 * from an assessment test.
	 * @param feedbackId
	 */
	private void removeFeedback(String feedbackId)
	{
		// Removes the first feedback whose id equals feedbackId and rewrites the entity's XML.
		// When no id matches, the XML is left untouched.
		AssessmentTest test=getEditorInput();
		AssessmentTestInstance assessmentTest=AssessmentTestInstance.fromXmlString(test.getXmlData());
		TestFeedback feedbackToRemove=null;
		for(BasicElement element: assessmentTest.getTestFeedbackList())
		{
			TestFeedback feedback=(TestFeedback)element;
			if(feedback.getId().equals(feedbackId))
			{
				feedbackToRemove=feedback;
				break;
			}
		}
		if(feedbackToRemove!=null)
		{
			assessmentTest.removeTestFeedback(feedbackToRemove);
			test.setXmlData(assessmentTest.toXmlString());
		}
	}
	
	/**
	 * Saves the assessment test
	 */
	@Override
	protected void doSave(AssessmentTest editorInput)
	{
		
		// Add Statistics
		AssessmentTestInstance assessmentTest = AssessmentTestInstance.fromXmlString(editorInput.getXmlData()); 
       		// Same rebuild as addFeedback and addQuestion, applied to the entity passed in.
       		assessmentTest.setTitle(this.getTitleForInternalUse());
		updateTestResultReport(assessmentTest);

		// Add the feedbacks
		assessmentTest.setTestFeedbackList(getTestFeedbacks());
		editorInput.setTitle(this.getTitleForInternalUse());
		editorInput.setXmlData(assessmentTest.toXmlString());
		
         try 
         {			
			// A failure is reported and stops the save.
			this.ctx = PortletUtils.getServiceContext();
		} catch (PortalException e) 
		{
			PortletUtils.handleError(LOG,e);
		} catch (SystemException e) 
		{
			PortletUtils.handleError(LOG,e);
		}

		// New Entry
		if (editorInput.isNew())
		{			

			// Set ownership to the Assessment Test entity
            		try
            		{
            			PortletUtils.setOwnership(editorInput, ctx);
            		}
            		catch(SystemException e) 
            		{
            			PortletUtils.handleError(LOG,e);
            		}
            		            
            		// Add the assessment test
            		try
            		{
            			AssessmentTestFacade.addAssessmentTest(editorInput,ctx);
            		} catch (SystemException e) 
            		{
            			PortletUtils.handleError(LOG,e);
            		} catch (PortalException e) 
			{
				PortletUtils.handleError(LOG,e);
			}
            		// Reached only when the add succeeded, since a failure above is rethrown.
            		// Later saves then take the update path.
            		editorInput.setNew(false);			
		}
        else				
        {
		try 
		{
			// Existing tests go through update, using the ctx fetched just above.
			AssessmentTestFacade.updateAssessmentTest(editorInput, ctx);
		} catch (SystemException e) 
		{
			PortletUtils.handleError(LOG,e);
		} catch (PortalException e) 
		{
			PortletUtils.handleError(LOG,e);
		}
		
		}
	}
	
	/**
	 * Init fields 
	 */
	@Override
	protected void initFields(AssessmentTest editorInput)
	{
		// Remove a feedback that was marked for deletion
		if(PortletUtils.getSessionMap().containsKey(ITEM_TO_DELETE))
		{
			// This removal runs before the feedback controller is rebuilt from the XML, so the
			// removed feedback does not reappear as a row.
			String feedbackId=(String)PortletUtils.getSessionMap().get(ITEM_TO_DELETE);
			removeFeedback(feedbackId);
			PortletUtils.getSessionMap().remove(ITEM_TO_DELETE);
		}
		setTitle(editorInput.getTitle());
		// The raw XML is passed in as the description for internal use.
		setDescriptionForInternalUse(editorInput.getXmlData());
        
		// Test Result Report
		setTestResultReportVariables(editorInput);
		
		// Feedback Controller
		feedbackController=new FeedbackListController();
		// A new controller is built from the stored XML each time, so feedback rows that were
		// never written back to the entity are discarded.
		feedbackController.setInput(getFeedbackItemList(editorInput));
		
		// Items control
		itemsController=new AssessmentItemListController();
		itemsController.setInput(getAssessmentItems(editorInput));
		// The items controller shares this bean's confirmation controller.
		itemsController.setConfirmationDialogController(this.getConfirmationController());
	}
	
	@Override
    public String cancel()
	{
		// For a test that was never saved, every item found under its id is deleted before the
		// base cancel runs. The lookup uses the ctx field as last set.
		AssessmentTest input = getEditorInput();
		if(input.isNew())
		{
			try
			{	
				List<AssessmentItem> items = AssessmentTestFacade.getAssessmentItemsByAssessmentTest(
						input.getAssessmentTestId(), ctx);
				for(AssessmentItem item: items)
				{
					AssessmentItemFacade.deleteAssessmentItem(item, ctx);					
				}				
			}catch(SystemException e)
			{
				PortletUtils.handleError(LOG,e);
			}
		}
		return super.cancel();
	}
	
}
