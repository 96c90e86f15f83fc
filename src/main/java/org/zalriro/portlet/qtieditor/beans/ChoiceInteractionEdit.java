/*
 * Edits a choice-style assessment item whose first body block is a choice interaction, with the
 * item stored as XML on the editor input entity. initFields parses that XML into form state:
 * title, prompt text, shuffle, three question-type flags, the radio options with a pre-selected
 * correct choice, and a fresh row controller of choices. addChoice and doSave go the other way,
 * writing the form state (choices, feedback outcome, correct responses and score mapping) back
 * into the XML. doSave then adds or updates the entity. A choice deletion arrives as a choice id
 * left in the session under item.to.delete, which initFields applies before it reads the form.
 */
package org.zalriro.portlet.qtieditor.beans;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import org.zalriro.business.facade.AssessmentItemFacade;
import org.zalriro.generated.model.AssessmentItem;
import org.zalriro.portlet.common.utils.PortletUtils;
import org.zalriro.portlet.qtieditor.common.AssessmentItemEditorBean;
import org.zalriro.portlet.qtieditor.common.RowItem;
import org.zalriro.portlet.qtieditor.common.SimpleChoiceItem;
import org.zalriro.portlet.qtieditor.common.SimpleChoiceListController;
import org.zalriro.services.xml.qti.elements.AssessmentItemInstance;
import org.zalriro.services.xml.qti.elements.BasicElement;
import org.zalriro.services.xml.qti.elements.BasicElementList;
import org.zalriro.services.xml.qti.elements.BlockInteraction;
import org.zalriro.services.xml.qti.elements.ChoiceInteraction;
import org.zalriro.services.xml.qti.elements.InterpretationValue;
import org.zalriro.services.xml.qti.elements.Mapping;
import org.zalriro.services.xml.qti.elements.OutcomeDeclaration;
import org.zalriro.services.xml.qti.elements.ResponseDeclaration;
import org.zalriro.services.xml.qti.elements.SimpleChoice;
import org.zalriro.services.xml.qti.elements.Value;

/**
 * Choice interaction.
 */
public class ChoiceInteractionEdit extends AssessmentItemEditorBean {

    // Private fields.

    private static final Log LOG = LogFactoryUtil.getLog(ChoiceInteractionEdit.class);

    /**
     * Session key whose value is the id of a choice to delete; initFields consumes it once.
     */
    private static final String ITEM_TO_DELETE = "item.to.delete";

    /**
     * Written as maxChoices when several choices may be marked correct; with a single correct
     * choice the limit is 1.
     */
    private static final int MAX_CHOICES = 10;

    private SimpleChoiceListController controller;

    /**
     * Radio options, one per stored choice id; built only when a single correct answer applies.
     */
    private List<SelectItem> radioCorrectItems;

    private boolean shuffle;

    /**
     * Id of the choice picked in the radio group; getCorrectResponse matches it against the choice
     * ids of the rows.
     */
    private String selectedCorrect;

    /**
     * These three flags are set from the item's question class in initFields. YesNo turns off
     * adding and deleting choices, YesNo or textBasedMultipleChoice allow one correct choice, and
     * likert disables correct responses and scores.
     */
    private boolean addAndDeleteChoiceAllowed;

    private boolean onlyOneCorrectAllowed;

    private boolean correctAndScoreAllowed;

    /**
     * Becomes true when getSimpleChoices sees a row with feedback, and nothing in this class sets
     * it back to false; while it is true, each add or save makes sure a feedback outcome
     * declaration exists.
     */
    private boolean hasItemFeedbacks;

    // Public methods.

    public SimpleChoiceListController getController() {
        checkEditorInput();
        return controller;
    }

    /**
     * Before appending a blank choice, copies the unsaved form state (title, prompt, current
     * choices, feedback outcome, correct answers and scores) into the parsed XML, so those edits
     * are not lost when the form is rebuilt from the XML. Shuffle and maxChoices stay as stored.
     */
    public String addChoice() {

        AssessmentItem editorInput = getEditorInput();
        AssessmentItemInstance assessmentItem = AssessmentItemInstance.fromXmlString(editorInput.getXmlData());

        assessmentItem.setTitle(getTitleForInternalUse());
        ((BlockInteraction) assessmentItem.getItemBody().getFirstBlock()).getPrompt().setData(getText());

        // Activate choice interaction.
        ChoiceInteraction choiceInteraction = (ChoiceInteraction) assessmentItem.getItemBody().getFirstBlock();

        // Add choices.
        choiceInteraction.setSimpleChoiceList(getSimpleChoices());
        
        if (hasItemFeedbacks) {
            // Set outcome declaration
            ResponseDeclaration responseDeclaration = choiceInteraction.getResponseDeclaration();
            
            if(responseDeclaration.getFeedbackOutcomeDeclaration() == null) {
                // The outcome id is the response id plus .FEEDBACK, so an id RESPONSE becomes
                // RESPONSE.FEEDBACK; it is created only when none exists, so repeated adds or
                // saves do not stack declarations.
                OutcomeDeclaration aOutcomeDeclaration = new OutcomeDeclaration(responseDeclaration.getId() + ".FEEDBACK", "identifier", "single", assessmentItem);
                responseDeclaration.setFeedbackOutcomeDeclaration(aOutcomeDeclaration);
            }
        }

        // Set correct responses.
        if (correctAndScoreAllowed) {
            // Skipped for likert items, which keep whatever correct response and mapping the XML
            // already holds.
            choiceInteraction.getResponseDeclaration().setCorrectResponse(getCorrectResponse());

            // Compute mapping depending on the scores.
            choiceInteraction.getResponseDeclaration().setMapping(getMapping());
        }

        // Add choice.
        choiceInteraction.addSimpleChoice(new SimpleChoice(assessmentItem, choiceInteraction));

        // The entity title too: initFields reads the title from it after the add.
        editorInput.setTitle(getTitleForInternalUse());
        editorInput.setXmlData(assessmentItem.toXmlString());

        // Navigation goes through the confirmation controller, which receives the outcome ADD
        // together with the updated entity.
        return getConfirmationController().canLeave("ADD", editorInput);
    }

    // Actually removes from the internal xml string.
    private void removeChoice(String choiceId) {

        // Removes the first choice with the given id and writes the XML back through
        // getEditorInput(); an unknown id changes nothing.
        AssessmentItemInstance assessmentItem = AssessmentItemInstance
                .fromXmlString(getEditorInput().getXmlData());

        // Activate choice interaction.
        ChoiceInteraction choiceInteraction = (ChoiceInteraction) assessmentItem.getItemBody().getFirstBlock();

        // A removal never takes the interaction below two choices. For example, with choices A, B
        // and C, a request for B leaves A and C, and a later request for A is then ignored.
        if (choiceInteraction.getSimpleChoiceList().size() > 2) {

            SimpleChoice choiceToRemove = null;

            for (BasicElement element : choiceInteraction.getSimpleChoiceList()) {
                SimpleChoice choice = (SimpleChoice) element;
                if (choice.getId().equals(choiceId)) {
                    choiceToRemove = choice;
                    break;
                }
            }

            // Found it.
            if (choiceToRemove != null) {
                choiceInteraction.removeSimpleChoice(choiceToRemove);

                AssessmentItem editorInput = getEditorInput();
                editorInput.setXmlData(assessmentItem.toXmlString());
            }

        }
        // Otherwise do nothing because there should be at least 2 choices.

    }

    public boolean getShuffle() {
        return shuffle;
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    public String getSelectedCorrect() {
        return selectedCorrect;
    }

    public void setSelectedCorrect(String correct) {
        this.selectedCorrect = correct;
    }

    public boolean isAddAndDeleteChoiceAllowed() {
        return this.addAndDeleteChoiceAllowed;
    }

    public boolean isOnlyOneCorrectAllowed() {
        return this.onlyOneCorrectAllowed;
    }

    public boolean isCorrectAndScoreAllowed() {
        return this.correctAndScoreAllowed;
    }

    @SuppressWarnings("unchecked")
    private List<RowItem<SimpleChoiceItem>> getSimpleChoiceItems(AssessmentItemInstance assessmentItem) {

        BasicElementList simpleChoiceList = ((ChoiceInteraction) assessmentItem.getItemBody()
                .getFirstBlock()).getSimpleChoiceList();

        List<RowItem<SimpleChoiceItem>> result = new ArrayList<RowItem<SimpleChoiceItem>>(simpleChoiceList
                .size());

        for (int i = 0; i < simpleChoiceList.size(); i++) {

            SimpleChoice choice = (SimpleChoice) simpleChoiceList.getBasicElementAt(i);

            // The row key is the String hashCode of the choice id widened to Long; the index i
            // records the choice's position in the list.
            result.add(new RowItem<SimpleChoiceItem>(new SimpleChoiceItem(choice, i), Long.valueOf(choice.getId()
                    .hashCode())));
        }

        return result;
    }

    public List<SelectItem> getRadioCorrectItems() {
        return radioCorrectItems;
    }

    /**
     * JSF validator for the correct-answer radio group. A required input with no value is marked
     * invalid and gets an error message on the component id :form:choiceSelectOneRadio; any
     * non-null value passes.
     */
    public void validateChoice(FacesContext context, UIComponent component, Object value) {

        UIInput input = (UIInput) component;

        if (input.isRequired() && value == null) {
            PortletUtils.addErrorMessageToContext(":form:choiceSelectOneRadio",
                    "choiceInteractionEdit.error.nocorrectset");
            input.setValid(false);
        }
    }

    // Private methods.

    @SuppressWarnings("unchecked")
    private BasicElementList getSimpleChoices() {

        // Rebuilds the choice list from the controller rows in row order, skipping rows without a
        // SimpleChoice, and records whether any kept row carries feedback.
        BasicElementList result = new BasicElementList();

        for (RowItem<SimpleChoiceItem> rowItem : controller.getRowItems()) {
            if (rowItem.getData().getSimpleChoice() != null) {
                result.add(rowItem.getData().getSimpleChoice());
                //Check for feedbacks.
                if (rowItem.getData().getFeedback() != null) {
                    hasItemFeedbacks = true;
                }
            }
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    private InterpretationValue getCorrectResponse() {

        // With a single correct answer, only the first row whose id equals selectedCorrect is
        // added, so a null or unmatched selection gives an empty correct response. Otherwise every
        // row flagged correct contributes: rows A, B and C with B and C flagged give the values B
        // then C.
        InterpretationValue result = new InterpretationValue("correctResponse");

        if (onlyOneCorrectAllowed) {

            // Find the correct object and select it.
            for (RowItem<SimpleChoiceItem> rowItem : controller.getRowItems()) {

                SimpleChoiceItem choiceItem = rowItem.getData();

                if (choiceItem.getSimpleChoice().getId().equals(selectedCorrect)) {

                    Value value = new Value("identifier", choiceItem.getSimpleChoice().getId());
                    result.addValue(value);
                    break;
                }
            }
        }
        else {
            for (RowItem<SimpleChoiceItem> rowItem : controller.getRowItems()) {

                SimpleChoiceItem choiceItem = rowItem.getData();

                if (choiceItem.isCorrect()) {

                    Value value = new Value("identifier", choiceItem.getSimpleChoice().getId());
                    result.addValue(value);
                }
            }
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    private Mapping getMapping() {

        // Only rows with a non-empty score enter the mapping, keyed by choice id. A score 2 on
        // choice A maps A to 2, and choices left blank are absent.
        Mapping result = new Mapping();

        for (RowItem<SimpleChoiceItem> rowItem : controller.getRowItems()) {

            SimpleChoiceItem choiceItem = rowItem.getData();

            if (choiceItem.getScore().length() > 0) {
                result
                        .updateOrAddMapEntry(choiceItem.getSimpleChoice().getId(), choiceItem
                                .getScore());
            }

        }

        return result;
    }

    private void determineIfAddAndDeleteChoiceIsAllowed(String questionType) {

        if (questionType.equals("YesNo")) {
            addAndDeleteChoiceAllowed = false;
        }
        else {
            addAndDeleteChoiceAllowed = true;
        }
    }

    private void determineIfOnlyOneCorrectIsAllowed(String questionType) {

        if (questionType.equals("textBasedMultipleChoice")
                || questionType.equals("YesNo")) {
            onlyOneCorrectAllowed = true;
        }
        else {
            onlyOneCorrectAllowed = false;
        }
    }

    private void determineIfCorrectAndScoreAreAllowed(String questionType) {

        if (questionType.equals("likert")) {
            correctAndScoreAllowed = false;
        }
        else {
            correctAndScoreAllowed = true;
        }
    }

    @SuppressWarnings("unchecked")
    private List<SelectItem> getListOfRadioCorrectItems() {

        // Reads the choices from the stored XML rather than from the controller rows, so the radio
        // group reflects the last written item; labels are left empty.
        AssessmentItemInstance assessmentItem = AssessmentItemInstance.fromXmlString(getEditorInput()
                .getXmlData());

        BasicElementList simpleChoiceList = ((ChoiceInteraction) assessmentItem.getItemBody()
                .getFirstBlock()).getSimpleChoiceList();

        ArrayList<SelectItem> result = new ArrayList<SelectItem>();

        for (int i = 0; i < simpleChoiceList.size(); i++) {

            SimpleChoice choice = (SimpleChoice) simpleChoiceList.getBasicElementAt(i);

            SelectItem newItem = new SelectItem(choice.getId());
            newItem.setLabel("");
            result.add(newItem);
        }

        return result;
    }

    // Protected methods.

    @Override
    protected void doSave(AssessmentItem editorInput) {

        AssessmentItemInstance assessmentItem = AssessmentItemInstance.fromXmlString(editorInput
                .getXmlData());

        // Activate choice interaction.
        ChoiceInteraction choiceInteraction = (ChoiceInteraction) assessmentItem.getItemBody()
                .getFirstBlock();

        assessmentItem.setTitle(getTitleForInternalUse());
        choiceInteraction.getPrompt().setData(getText());

        if (!onlyOneCorrectAllowed) {
            choiceInteraction.setMaxChoices(MAX_CHOICES);
        }
        else {
            choiceInteraction.setMaxChoices(1);
        }

        // Set shuffle.
        choiceInteraction.setShuffle(shuffle);

        // Sync up choices.
        choiceInteraction.setSimpleChoiceList(getSimpleChoices());

        if (hasItemFeedbacks) {

            // Set outcome declaration
            ResponseDeclaration responseDeclaration = choiceInteraction.getResponseDeclaration();

            if (responseDeclaration.getFeedbackOutcomeDeclaration() == null) {
                OutcomeDeclaration aOutcomeDeclaration = new OutcomeDeclaration(responseDeclaration.getId()
                        + ".FEEDBACK", "identifier", "single", assessmentItem);
                responseDeclaration.setFeedbackOutcomeDeclaration(aOutcomeDeclaration);
            }
        }

        // Set correct responses.
        if (correctAndScoreAllowed) {
            choiceInteraction.getResponseDeclaration().setCorrectResponse(getCorrectResponse());

            // Compute mapping depending on the scores.
            choiceInteraction.getResponseDeclaration().setMapping(getMapping());
        }

        editorInput.setTitle(getTitleForInternalUse());
        editorInput.setXmlData(assessmentItem.toXmlString());

        // Handle persistence.
        ServiceContext ctx = null;
        // A failure here or below is reported and stops the save.
        try {
            ctx = PortletUtils.getServiceContext();
        }
        catch (PortalException e) {
            PortletUtils.handleError(LOG, e);
        }
        catch (SystemException e) {
            PortletUtils.handleError(LOG, e);
        }

        // New.
        if (editorInput.isNew()) {

            try {
                // For a new entity, ownership is set before the add. setNew(false) and the link to
                // the assessment test happen only after the add returns without an exception, so
                // after a failed add the entity stays new and the next save tries to add it again.
                PortletUtils.setOwnership(editorInput, ctx);
            }
            catch (SystemException e) {
                PortletUtils.handleError(LOG, e);
            }

            try {
                AssessmentItemFacade.addAssessmentItem(editorInput, ctx);

                editorInput.setNew(false);

                addToAssessmentTest(editorInput);
            }
            catch (SystemException e) {
                PortletUtils.handleError(LOG, e);
            }
            catch (PortalException e) {
                PortletUtils.handleError(LOG, e);
            }
        }
        // Existing.
        else {
            try {
                AssessmentItemFacade.updateAssessmentItem(editorInput, ctx);
            }
            catch (SystemException e) {
                PortletUtils.handleError(LOG, e);
            }
            catch (PortalException e) {
                PortletUtils.handleError(LOG, e);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initFields(AssessmentItem editorInput) {

        // Add-hoc on delete case.
        if (PortletUtils.getSessionMap().containsKey(ITEM_TO_DELETE)) {
            // A pending deletion is applied first, writing the reduced XML through
            // getEditorInput() before the XML is read below. The key is then removed, so a later
            // refresh does not repeat the deletion.
            String choiceId = (String) PortletUtils.getSessionMap().get(ITEM_TO_DELETE);
            removeChoice(choiceId);

            // Remove from the session. We only refresh once.
            PortletUtils.getSessionMap().remove(ITEM_TO_DELETE);
        }

        setTitle(editorInput.getTitle());
        setDescriptionForInternalUse(editorInput.getXmlData());

        // Parse for more.
        AssessmentItemInstance assessmentItem = AssessmentItemInstance
                .fromXmlString(editorInput.getXmlData());

        // Get choice interaction.
        ChoiceInteraction choiceInteraction = (ChoiceInteraction) assessmentItem.getItemBody()
                .getFirstBlock();

        // Read out rest.
        setText(choiceInteraction.getPrompt().getData());
        setShuffle(choiceInteraction.getShuffle());

        // Determine if widget group controls should be invisible.
        String questionType = assessmentItem.getItemBody().getQuestionClass();

        // The flags must be set before the pre-selection below, which runs only for single-answer
        // items.
        determineIfAddAndDeleteChoiceIsAllowed(questionType);
        determineIfOnlyOneCorrectIsAllowed(questionType);
        determineIfCorrectAndScoreAreAllowed(questionType);

        // Pre-select correct item.
        if (onlyOneCorrectAllowed) {

            // Re-render the dynamically change-able radio group with new items.
            radioCorrectItems = getListOfRadioCorrectItems();

            // Pre-select correct item.
            InterpretationValue correctResponse = choiceInteraction.getResponseDeclaration()
                    .getCorrectResponse();

            if (correctResponse.getValueList().size() > 0) {
                // Only the first value of the stored correct response is used. selectedCorrect
                // changes only if that id is among the radio options; otherwise it keeps its
                // previous value.
                String correctChoiceId = correctResponse.getValueAt(0).getData();
                for (SelectItem item : radioCorrectItems) {
                    String value = (String) item.getValue();
                    if (value.equals(correctChoiceId)) {
                        selectedCorrect = value;
                    }
                }
            }
        }

        // A new controller is built on every call, so the rows mirror the XML just parsed and any
        // unsaved row edits are replaced.
        controller = new SimpleChoiceListController();
        controller.setInput(getSimpleChoiceItems(assessmentItem));
    }

}
