/*
 * Edits a question whose body's first block is a text with blanks, each blank an inline
 * interaction covering a span of that text by start offset and length. Every editing action parses
 * the item's XML from the editor input, changes the parsed item, sets the internal title and
 * writes the serialized XML back into the editor input, so that XML is the state carried between
 * requests. Actions that keep the editor in blank editing put a flag in the portlet session, and
 * initFields later consumes it, together with any pending blank or choice deletion, before
 * rebuilding the text and the row controller. The question class read there picks text entry or
 * inline choice blanks for the whole bean, and doSave stores the item through the facade.
 */
package org.zalriro.portlet.qtieditor.beans;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.business.facade.AssessmentItemFacade;
import org.zalriro.generated.model.AssessmentItem;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.qtieditor.common.AssessmentItemEditorBean;
import org.zalriro.portlet.qtieditor.common.InlineChoiceInteractionItem;
import org.zalriro.portlet.qtieditor.common.InlineChoiceInteractionListController;
import org.zalriro.portlet.qtieditor.common.RowItem;
import org.zalriro.portlet.qtieditor.common.TextEntryInteractionItem;
import org.zalriro.portlet.qtieditor.common.TextEntryInteractionListController;
import org.zalriro.services.xml.qti.elements.AssessmentItemInstance;
import org.zalriro.services.xml.qti.elements.BasicElement;
import org.zalriro.services.xml.qti.elements.BasicElementList;
import org.zalriro.services.xml.qti.elements.InlineBlock;
import org.zalriro.services.xml.qti.elements.InlineChoice;
import org.zalriro.services.xml.qti.elements.InlineChoiceBlock;
import org.zalriro.services.xml.qti.elements.InlineChoiceInteraction;
import org.zalriro.services.xml.qti.elements.InlineInteraction;
import org.zalriro.services.xml.qti.elements.TextEntryInteraction;

public class InlineChoiceEdit extends AssessmentItemEditorBean{
	private static final Log LOG = LogFactoryUtil.getLog(InlineChoiceEdit.class);
	/**
	 * Session keys: the two delete keys are only read and removed here and the blank key is only
	 * read, while EDITING_BLANKS is also written by editBlanks and createBlank.
	 */
	private static final String ITEM_TO_DELETE = "item.to.delete";
	private static final String CHOICE_TO_DELETE = "choice.to.delete";
	private static final String BLANK_WITH_CHOICE_TO_DELETE = "blank.with.choice.to.delete";
	private static final String EDITING_BLANKS = "editing.blanks";
	/**
	 * Holds a TextEntryInteractionListController or an InlineChoiceInteractionListController,
	 * depending on the question class read in initFields; it stays null until one of the two
	 * classes has been read.
	 */
	private Object controller;
	private boolean editingBlanks = false;
	/**
	 * Set only in initFields; createBlank, doSave and the row getters depend on it matching the
	 * kind of blanks stored in the XML.
	 */
	private boolean inlineChoice = false;
	/**
	 * Character offsets into the text, used by createBlank as substring begin and end, so
	 * selectionX must be below selectionY and selectionY at most the text length.
	 */
	private int selectionX;
	private int selectionY;
	
	public Object getController(){
		checkEditorInput();
		return controller;
	}
	
	/**
	 * Only the text and title change here, and existing blanks keep their offsets; the session
	 * flag makes the next initFields open blank editing even when no blank exists yet.
	 */
	public String editBlanks()
	{
		AssessmentItem editorInput = getEditorInput();
		AssessmentItemInstance assessmentItem = AssessmentItemInstance.fromXmlString(editorInput.getXmlData());
		InlineBlock inlineBlock = (InlineBlock)assessmentItem.getItemBody().getFirstBlock();
		inlineBlock.setData(getText());
		assessmentItem.setTitle(getTitleForInternalUse());
		editorInput.setTitle(getTitleForInternalUse());
		editorInput.setXmlData(assessmentItem.toXmlString());
		PortletUtils.getSessionMap().put(EDITING_BLANKS, true);
		return getConfirmationController().canLeave("ADD", editorInput);
	}
	
	public String createBlank()
	{
		// An empty or reversed selection changes nothing and sets no flag; null is returned
		// instead of a navigation outcome.
		if (selectionX>=selectionY)
			return null;
		
		AssessmentItem editorInput = getEditorInput();
		AssessmentItemInstance assessmentItem = AssessmentItemInstance.fromXmlString(editorInput.getXmlData());
		InlineBlock inlineBlock = (InlineBlock)assessmentItem.getItemBody().getFirstBlock();
		
		int newStart = selectionX;
		int newEnd = selectionY;
		int newLength = selectionY - selectionX;
		// For the text "The cat sat" with selection 4..7 the new blank's answer is "cat", its
		// start 4 and length 3.
		String correctAnswer = getText().substring(selectionX, selectionY);
		InlineInteraction newInlineInteraction = null;
		
		// Inline choice blanks take the covered text into their constructor, while text entry
		// blanks store it as the string correct response.
		if (inlineChoice)
			newInlineInteraction = new InlineChoiceInteraction(assessmentItem, correctAnswer, newStart, newLength);
		else
		{
			newInlineInteraction = new TextEntryInteraction(assessmentItem, newStart, newLength);
			newInlineInteraction.getResponseDeclaration().setFirstCorrectResponse(
					"string", correctAnswer);
		}
		
		// The scan treats blanks as ordered by start and acts on the first blank that does not end
		// before the selection; the new interaction is inserted, appended, or dropped in favour of
		// enlarging that blank.
		BasicElementList elementList = inlineBlock.getInteractionList();
		boolean added = false;
		for (int i = 0;i<elementList.size();i++)
		{
			InlineInteraction inlineInteraction = (InlineInteraction)elementList.getBasicElementAt(i);
			int start = inlineInteraction.getStart();
			int length = inlineInteraction.getLength();
			// A blank ending exactly at newStart is not skipped, so a selection touching its end
			// extends it.
			if ( newStart > start + length)
				continue;
			if ( newEnd < start )
			{
				// The selection ends before this blank, so the new blank goes in front of it and
				// the order by start is kept.
				inlineBlock.addInteractionAt(i, newInlineInteraction);
			}
			else if (i+1<elementList.size() &&
					((TextEntryInteraction)elementList.getBasicElementAt(i+1)).getStart()<=newEnd)
			{
				//the selection overlaps several blanks: merge them into the first one
				int count = 1;
				// Counts every further blank that starts at or before the selection end, so
				// i+count indexes the last blank to be absorbed.
				for ( int j = i+2; j<elementList.size(); j++ )
				{
					if ( ((TextEntryInteraction)elementList.getBasicElementAt(j)).getStart()<=newEnd )
				
						count++;
				}
				// With blanks 4..7 and 8..11 and selection 5..10, count is 1, newEnd becomes
				// max(11, 10) = 11, start min(4, 5) = 4, length 7, and the answer the text from 4
				// to 11.
				newEnd = Math.max(((TextEntryInteraction)elementList.getBasicElementAt(i+count)).getStart() + 
										((TextEntryInteraction)elementList.getBasicElementAt(i+count)).getLength(), newEnd);
				start = Math.min(start, newStart);
				length = newEnd - start;
				correctAnswer = getText().substring(start, newEnd);

				inlineInteraction.setStart(start);
				inlineInteraction.setLength(length);
				// A text entry blank's answer is its string response; an inline choice blank's is the
				// text of its correct choice, which takes the covered text.
				if (!inlineChoice)
					inlineInteraction.getResponseDeclaration().setFirstCorrectResponse(
						"string", correctAnswer);
				else if (((InlineChoiceInteraction)inlineInteraction).getCorrectChoice() != null)
					((InlineChoiceInteraction)inlineInteraction).getCorrectChoice().setData(correctAnswer);
				
				// Absorbed blanks lose their response declarations together with the interaction,
				// so no declaration is left pointing at a removed blank. Each removal moves the next
				// absorbed blank to i+1.
				for ( int j = i+1; j<=i+count; j++ )
				{
					inlineInteraction = (InlineInteraction)elementList.getBasicElementAt(i+1);
					assessmentItem.removeResponseDeclaration(inlineInteraction.getResponseDeclaration());
					inlineBlock.removeInteraction(inlineInteraction);
				}
			}
			else {
				//instead extend the overlapping interaction to cover the selected text
				newEnd = Math.max(start + length, newEnd);
				start = Math.min(start, newStart);
				length = newEnd - start;
				correctAnswer = getText().substring(start, newEnd);
				inlineInteraction.setStart(start);
				inlineInteraction.setLength(length);
				if (!inlineChoice)
					inlineInteraction.getResponseDeclaration().setFirstCorrectResponse(
						"string", correctAnswer);
				else if (((InlineChoiceInteraction)inlineInteraction).getCorrectChoice() != null)
					((InlineChoiceInteraction)inlineInteraction).getCorrectChoice().setData(correctAnswer);
			}
			// Both overlap branches and the insert end the scan, so the new interaction is added
			// at most once.
			added = true;
			break;
		}
		// Reached when the list is empty or every blank ends before the selection starts, so the
		// new blank goes last.
		if (!added)
			inlineBlock.addInteraction(newInlineInteraction);
			
		assessmentItem.setTitle(getTitleForInternalUse());
		editorInput.setTitle(getTitleForInternalUse());
		editorInput.setXmlData(assessmentItem.toXmlString());
		PortletUtils.getSessionMap().put(EDITING_BLANKS, true);
		return getConfirmationController().canLeave("ADD", editorInput);
	}
	
	/**
	 * Finds the first blank whose response identifier matches and removes its response declaration
	 * and interaction; an unknown identifier leaves the XML unchanged.
	 */
	private void removeBlank(String blankId){
		
		AssessmentItem editorInput = getEditorInput();
		AssessmentItemInstance assessmentItem = AssessmentItemInstance.fromXmlString(editorInput.getXmlData());
		InlineBlock inlineBlock = (InlineBlock)assessmentItem.getItemBody().getFirstBlock();
		InlineInteraction blankToRemove = null;
		
		for (BasicElement element: inlineBlock.getInteractionList()){
			InlineInteraction blank = (InlineInteraction) element;
			if (blank.getResponseIdentifier().equals(blankId))
			{
				blankToRemove = blank;
				break;
			}
		}
		
		if (blankToRemove != null){
			// The declaration is taken from the interaction, so it is removed while the
			// interaction is still reachable.
			assessmentItem.removeResponseDeclaration(blankToRemove.getResponseDeclaration());
			
			assessmentItem.setTitle(getTitleForInternalUse());
			inlineBlock.removeInteraction(blankToRemove);
			
			editorInput.setTitle(getTitleForInternalUse());
			editorInput.setXmlData(assessmentItem.toXmlString());
		}
	}
	
	/**
	 * Looks up the blank by response identifier, then its choice by id, and writes the XML back
	 * only when the choice was found.
	 */
	private void removeChoice(String blankId, String choiceId){
		AssessmentItem editorInput = getEditorInput();
		AssessmentItemInstance assessmentItem = AssessmentItemInstance.fromXmlString(editorInput.getXmlData());
		InlineChoiceBlock inlineChoiceBlock = (InlineChoiceBlock)
				assessmentItem.getItemBody().getFirstBlock();
		InlineChoiceInteraction interaction;
		
		for (BasicElement element: inlineChoiceBlock.getInteractionList()){
			interaction = (InlineChoiceInteraction) element;
			if (interaction.getResponseIdentifier().equals(blankId))
			{
				InlineChoice choiceToRemove = null;
				for (BasicElement choiceElement: interaction.getInlineChoiceList()){
					InlineChoice choice = (InlineChoice)choiceElement;
					if (choice.getId().equals(choiceId)){
						choiceToRemove = choice;
						break;
					}
				}
				
				if (choiceToRemove != null){
					interaction.removeInlineChoice(choiceToRemove);
					
					assessmentItem.setTitle(getTitleForInternalUse());
					editorInput.setTitle(getTitleForInternalUse());
					editorInput.setXmlData(assessmentItem.toXmlString());
				}
				
				// The scan stops at the first blank with a matching identifier, whether or not its
				// choice was found.
				return;
			}
		}
	}

	
	/**
	 * Removes every blank and its response declaration but keeps the text; unlike editBlanks it
	 * does not raise the session flag.
	 */
	public String resetBlanks()
	{
		AssessmentItem editorInput = getEditorInput();
		AssessmentItemInstance assessmentItem = AssessmentItemInstance.fromXmlString(editorInput.getXmlData());
		InlineBlock inlineBlock = (InlineBlock)assessmentItem.getItemBody().getFirstBlock();
		for (int i = 0; i < inlineBlock.getInteractionList().size(); i++)
		{
			TextEntryInteraction textEntryInteraction = 
				(TextEntryInteraction)inlineBlock.getInteractionList().getBasicElementAt(i);
			assessmentItem.removeResponseDeclaration(textEntryInteraction.getResponseDeclaration());
		}
		// Declarations are removed first because they are reached through the interactions that
		// this clear discards.
		inlineBlock.getInteractionList().clear();
		assessmentItem.setTitle(getTitleForInternalUse());
		editorInput.setTitle(getTitleForInternalUse());
		editorInput.setXmlData(assessmentItem.toXmlString());
		return getConfirmationController().canLeave("ADD", editorInput);
	}

	public boolean isEditingBlanks() {
		return editingBlanks;
	}

	public boolean isInlineChoice() {
		return inlineChoice;
	}

	public int getSelectionX() {
		return selectionX;
	}
	public void setSelectionX(int selectionX) {
		this.selectionX = selectionX;
	}
	public int getSelectionY() {
		return selectionY;
	}
	
	public void setSelectionY(int selectionY) {
		this.selectionY = selectionY;
	}

	/**
	 * Builds one row per text entry blank, pairing it with the text it currently covers.
	 */
	public List<RowItem<TextEntryInteractionItem>> getFillInTheBlankList(InlineBlock inlineBlock){
		List<RowItem<TextEntryInteractionItem>> result = 
			new ArrayList<RowItem<TextEntryInteractionItem>>();
		for (BasicElement element: inlineBlock.getInteractionList()){
			TextEntryInteraction textEntryInteraction = (TextEntryInteraction) element;
			int start = textEntryInteraction.getStart();
			int end = textEntryInteraction.getStart() + 
				textEntryInteraction.getLength();
			String answer = getText().substring(start, end);
			TextEntryInteractionItem item = new TextEntryInteractionItem(textEntryInteraction, answer);
			// The row key is the response identifier's hash code widened to a Long, so a blank
			// keeps the same key across rebuilds while its identifier is unchanged.
			result.add(new RowItem<TextEntryInteractionItem>(item, 
					Long.valueOf(textEntryInteraction.getResponseIdentifier().hashCode())));
		}
		return result;
	}
	
	/**
	 * Same row building as for text entry blanks, with the editor input handed to each inline
	 * choice row item.
	 */
	public List<RowItem<InlineChoiceInteractionItem>> getInlineChoiceList(InlineBlock inlineBlock){
		List<RowItem<InlineChoiceInteractionItem>> result = 
			new ArrayList<RowItem<InlineChoiceInteractionItem>>();
		for (BasicElement element: inlineBlock.getInteractionList()){
			InlineChoiceInteraction inlineChoiceInteraction = (InlineChoiceInteraction)element;
			int start = inlineChoiceInteraction.getStart();
			int end = inlineChoiceInteraction.getStart() + 
				inlineChoiceInteraction.getLength();
			String answer = getText().substring(start, end);
			InlineChoiceInteractionItem item = new InlineChoiceInteractionItem(
					inlineChoiceInteraction, answer, getEditorInput());
			result.add(new RowItem<InlineChoiceInteractionItem>(item, 
					Long.valueOf(inlineChoiceInteraction.getResponseIdentifier().hashCode())));
		}
		return result;
	}
	
	/**
	 * True only when the session holds the EDITING_BLANKS key with a true value.
	 */
	private boolean hasRequestForEditingBlanks(){
		if (PortletUtils.getSessionMap().containsKey(EDITING_BLANKS) &&
				PortletUtils.getObjectFromSession(EDITING_BLANKS, false))
			return true;
		return false;
	}

	/**
	 * Collects the interactions held by the inline choice controller's rows, skipping rows without
	 * one; it casts the controller, so it suits only inline choice mode.
	 */
	private BasicElementList getInlineChoiceInteractions(){
		InlineChoiceInteractionListController controller = 
				(InlineChoiceInteractionListController)this.controller;
		BasicElementList result = new BasicElementList();
		for (RowItem<InlineChoiceInteractionItem> rowItem: controller.getRowItems()){
			if (rowItem.getData().getInlineChoiceInteraction() != null)
				result.add(rowItem.getData().getInlineChoiceInteraction());
		}
		return result;
	}
	
	@Override
	protected void doSave(AssessmentItem editorInput) {
		AssessmentItemInstance assessmentItem = AssessmentItemInstance.fromXmlString(editorInput.getXmlData());
		InlineBlock inlineBlock = (InlineBlock)assessmentItem.getItemBody().getFirstBlock();
		// In inline choice mode the rows' interactions replace the parsed list, so choice edits
		// made through the rows reach the saved XML; text entry mode keeps the list from the XML.
		if (inlineChoice)
			inlineBlock.setInteractionList(getInlineChoiceInteractions());
		
		assessmentItem.setTitle(getTitleForInternalUse());
		inlineBlock.setData(getText());
		editorInput.setTitle(getTitleForInternalUse());
		editorInput.setXmlData(assessmentItem.toXmlString());
		
		// If obtaining the context throws, the error is reported and ctx stays null, and that null
		// is passed on to the calls below.
		ServiceContext ctx = null;
		
		try {
			ctx = PortletUtils.getServiceContext();
		} catch (PortalException e1) {
			
			PortletUtils.handleError(LOG, e1);
		} catch (SystemException e1) {
			
			PortletUtils.handleError(LOG, e1);
		}
		
		// A new item gets ownership, is stored, and only once stored is marked not new and added
		// to the assessment test. A failure is reported and stops the save.
		if (editorInput.isNew()){	
			
			try {
				PortletUtils.setOwnership(editorInput, ctx);
			} catch (SystemException e1) {
				
				PortletUtils.handleError(LOG, e1);
			}   
			
			try {
				AssessmentItemFacade.addAssessmentItem(editorInput, ctx);
				editorInput.setNew(false);
				addToAssessmentTest(editorInput);
			} catch (SystemException e) {
				
				PortletUtils.handleError(LOG, e);
			} catch (PortalException e) {
				
				PortletUtils.handleError(LOG, e);
			}
		}
		else {
			
			try {
				AssessmentItemFacade.updateAssessmentItem(editorInput, ctx);
			} catch (SystemException e) {
				
				PortletUtils.handleError(LOG, e);
			} catch (PortalException e) {
				
				PortletUtils.handleError(LOG, e);
			}
		}
	}

	@Override
	protected void initFields(AssessmentItem editorInput) {
		// Pending deletions run before the XML is read below, so the text and rows are built
		// without the deleted blank or choice.
		if (PortletUtils.getSessionMap().containsKey(ITEM_TO_DELETE)) {
			String blankId = (String) PortletUtils.getSessionMap().get(ITEM_TO_DELETE);  
			
			removeBlank(blankId);
			
			PortletUtils.getSessionMap().remove(ITEM_TO_DELETE);
		}
		if (PortletUtils.getSessionMap().containsKey(CHOICE_TO_DELETE)) {
			String blankId = (String) PortletUtils.getSessionMap().get(
					BLANK_WITH_CHOICE_TO_DELETE);  
			String choiceId = (String) PortletUtils.getSessionMap().get(
					CHOICE_TO_DELETE);  
			
			removeChoice(blankId, choiceId);
			
			PortletUtils.getSessionMap().remove(CHOICE_TO_DELETE);
		}
		setTitle(editorInput.getTitle());
		setDescriptionForInternalUse(editorInput.getXmlData());
		AssessmentItemInstance assessmentItem = AssessmentItemInstance.fromXmlString(editorInput.getXmlData());
		InlineBlock inlineBlock = (InlineBlock)assessmentItem.getItemBody().getFirstBlock();
		setText(inlineBlock.getData());
		// Blank editing turns off only with no blanks and no pending request; otherwise it turns
		// on and the request is consumed, so a later init with no blanks returns to text editing.
		if (inlineBlock.getInteractionList().size()<= 0 && !hasRequestForEditingBlanks())
		{
			editingBlanks = false;
		}
		else
		{
			editingBlanks = true;
			PortletUtils.getSessionMap().put(EDITING_BLANKS, false);
		}
		// A question class other than the two below leaves inlineChoice and the controller as they
		// were.
		String questionType = assessmentItem.getItemBody().getQuestionClass();
		if (questionType.equals("fillInTheBlank"))
		{
			inlineChoice = false;
			controller = new TextEntryInteractionListController();
			((TextEntryInteractionListController)controller).
				setInput(getFillInTheBlankList(inlineBlock));
		}
		else if (questionType.equals("inlineChoice"))
		{
			inlineChoice = true;
			controller = new InlineChoiceInteractionListController();
			((InlineChoiceInteractionListController)controller).
				setInput(getInlineChoiceList(inlineBlock));
		}
	}
}
