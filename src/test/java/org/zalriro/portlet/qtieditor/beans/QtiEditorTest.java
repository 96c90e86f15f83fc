/*
 * Drives the QTI editor's beans in the order its views do, against a portal started once for the
 * class and a faces fixture installed for each test. show plays the part of rendering: it runs a
 * bean's page init, sets the view id and has BreadcrumbsController record the view, after which a
 * question's save is expected to return to the test view. createTest builds and stores a test with
 * a choice question and an inline-choice question and finds it again by title; blanksQuestion
 * leaves a new inline question with its blank editor open. Beans pass the entity being edited
 * through "editor.input", and the tests call getPageInit after each change before reading rows
 * again.
 */
package org.zalriro.portlet.qtieditor.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.zalriro.testsupport.TestPortal.adminContext;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.icesoft.faces.component.ContextActionEvent;

import java.util.List;

import javax.faces.application.NavigationHandler;
import javax.faces.component.UICommand;
import javax.faces.event.ActionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.zalriro.business.facade.AssessmentItemFacade;
import org.zalriro.business.facade.AssessmentTestFacade;
import org.zalriro.generated.model.AssessmentItem;
import org.zalriro.generated.model.AssessmentTest;
import org.zalriro.portlet.common.components.BreadcrumbsController;
import org.zalriro.portlet.qtieditor.common.AssessmentItemEditorBean;
import org.zalriro.portlet.qtieditor.common.FeedbackItem;
import org.zalriro.portlet.qtieditor.common.InlineChoiceInteractionItem;
import org.zalriro.portlet.qtieditor.common.InlineChoiceInteractionListController;
import org.zalriro.portlet.qtieditor.common.RowItem;
import org.zalriro.services.xml.qti.elements.AssessmentItemInstance;
import org.zalriro.services.xml.qti.elements.AssessmentTestInstance;
import org.zalriro.services.xml.qti.elements.ChoiceInteraction;
import org.zalriro.services.xml.qti.elements.InlineBlock;
import org.zalriro.services.xml.qti.elements.InlineChoiceBlock;
import org.zalriro.services.xml.qti.elements.InlineChoiceInteraction;
import org.zalriro.services.xml.qti.elements.InlineInteraction;
import org.zalriro.standin.liferay.LiferayStandIn;
import org.zalriro.testsupport.FacesFixture;
import org.zalriro.testsupport.TestPortal;

/**
 * The QTI editor through its beans, as the views drive them: a test with a multiple-choice
 * question and an inline-choice question, saved and read back; saves without a title refused;
 * blanks merged by a selection; a correct choice and a feedback deleted; deleting a test deletes
 * its items.
 */
public class QtiEditorTest {

    /**
     * The test editor's view id; a question's save is expected to answer it.
     */
    private static final String TEST_VIEW = "/views/qtieditor/assessmentTestEdit.jspx";

    private FacesFixture faces;

    @BeforeClass
    public static void startPortal() {
        TestPortal.start("qtieditor");
    }

    @Before
    public void setUp() throws Exception {
        faces = FacesFixture.install();
        // Beans asking the application for its navigation handler get a mock, whose calls do
        // nothing.
        when(faces.context.getApplication().getNavigationHandler()).thenReturn(mock(NavigationHandler.class));
    }

    @After
    public void tearDown() {
        faces.release();
    }

    /** Renders a view: its page init, then the breadcrumbs record it with its input. */
    private void show(String view, Object bean) {
        // Only AssessmentTestEdit and AssessmentItemEditorBean are handled; any other bean fails
        // with a ClassCastException.
        if (bean instanceof AssessmentTestEdit) {
            ((AssessmentTestEdit) bean).getPageInit();
        } else {
            ((AssessmentItemEditorBean) bean).getPageInit();
        }
        // The view id is set only after page init, and the breadcrumbs record it next.
        faces.viewRoot.setViewId(view);
        new BreadcrumbsController().getRecordData();
    }

    private AssessmentTest createTest(String title) throws Exception {
        // "ADD" is the list's outcome for a new test; the new test bean is then shown as the test
        // page.
        assertEquals("ADD", new AssessmentTestList().addTest());
        AssessmentTestEdit test = new AssessmentTestEdit();
        show(TEST_VIEW, test);
        test.setTitle(title);

        // A multiple-choice question: "final" is the correct answer.
        test.setSelectedQuestionType("textBasedMultipleChoice");
        assertEquals("CHOICE_INTERACTION", test.addQuestion());
        ChoiceInteractionEdit choice = new ChoiceInteractionEdit();
        show("/views/qtieditor/choiceInteractionEdit.jspx", choice);
        choice.setTitle("Keyword");
        choice.setText("Which keyword makes a constant?");
        // After addChoice and page init the controller has at least two rows, filled with "final"
        // and "static".
        assertEquals("ADD", choice.addChoice());
        choice.getPageInit();
        choice.getController().getRowItems().get(0).getData().setText("final");
        choice.getController().getRowItems().get(1).getData().setText("static");
        // The value of the first radio item is that choice's id; selecting it marks "final"
        // correct, which the read-back test checks.
        String finalId = (String) choice.getRadioCorrectItems().get(0).getValue();
        choice.setSelectedCorrect(finalId);
        // Saving returns the test view, which is shown again so the next question starts from the
        // test page.
        assertEquals(TEST_VIEW, choice.save());
        show(TEST_VIEW, test);

        // An inline-choice question with two blanks; the first one gets a longer correct choice.
        test.setSelectedQuestionType("inlineChoice");
        assertEquals("INLINE_CHOICE", test.addQuestion());
        InlineChoiceEdit inline = new InlineChoiceEdit();
        show("/views/qtieditor/inlineChoiceEdit.jspx", inline);
        inline.setTitle("Platform");
        inline.setText("Java is compiled and runs on the JVM.");
        inline.editBlanks();
        inline.getPageInit();
        // Selection 8 to 16 of the text is "compiled" and 33 to 36 is "JVM", the end index
        // excluded.
        inline.setSelectionX(8);
        inline.setSelectionY(16);
        inline.createBlank();
        inline.getPageInit();
        inline.setSelectionX(33);
        inline.setSelectionY(36);
        inline.createBlank();
        inline.getPageInit();
        // The first blank gets a second choice, set to "interpreted" and marked correct below.
        blanks(inline).get(0).getData().addChoice(null);
        inline.getPageInit();
        InlineChoiceInteractionItem first = blanks(inline).get(0).getData();
        first.getController().getRowItems().get(1).getData().setText("interpreted");
        // JSF sets every blank's correct choice on submit, in row order.
        first.setSelectedCorrect((String) first.getRadioCorrectItems().get(1).getValue());
        InlineChoiceInteractionItem second = blanks(inline).get(1).getData();
        second.setSelectedCorrect(second.getSelectedCorrect());
        // With "interpreted" correct, the stored text reads "Java is interpreted and runs on the
        // JVM.", as the read-back test asserts.
        assertEquals(TEST_VIEW, inline.save());
        show(TEST_VIEW, test);

        // Stores the test, then finds it among the group's tests by title; each caller uses a
        // title of its own, and finding none fails the test.
        test.save();
        for (AssessmentTest stored : AssessmentTestFacade.getAssessmentTestsByGroupId(LiferayStandIn.getGroupId(), adminContext())) {
            if (stored.getTitle().equals(title)) {
                return stored;
            }
        }
        throw new AssertionError("test not stored");
    }

    @SuppressWarnings("unchecked")
    private static List<RowItem<InlineChoiceInteractionItem>> blanks(InlineChoiceEdit inline) {
        // The inline editor's controller is cast to its list controller to reach the blanks' typed
        // rows, hence the suppressed unchecked warning.
        return ((InlineChoiceInteractionListController) inline.getController()).getRowItems();
    }

    @Test
    public void testWithChoiceAndInlineChoiceQuestionsReadsBack() throws Exception {
        AssessmentTest test = createTest("Java quiz");

        // One section part for each of the two questions.
        assertEquals(2, AssessmentTestInstance.fromXmlString(test.getXmlData()).getFirstTestPart()
                .getFirstAssessmentSection().getSectionPartList().size());
        List<AssessmentItem> items = AssessmentTestFacade.getAssessmentItemsByAssessmentTest(test.getAssessmentTestId(), adminContext());
        assertEquals(2, items.size());
        // Items are told apart by title, since their order is not assumed.
        AssessmentItem choiceItem = items.get(0).getTitle().equals("Keyword") ? items.get(0) : items.get(1);
        AssessmentItem inlineItem = choiceItem == items.get(0) ? items.get(1) : items.get(0);

        ChoiceInteraction choice = (ChoiceInteraction) AssessmentItemInstance.fromXmlString(choiceItem.getXmlData())
                .getItemBody().getFirstBlock();
        assertEquals("Which keyword makes a constant?", choice.getPrompt().getData());
        // The correct response holds a choice id, which must be the id of the first simple choice,
        // "final".
        String correct = choice.getResponseDeclaration().getCorrectResponse().getValueAt(0).getData();
        assertEquals("final", choice.getSimpleChoiceList().getBasicElementAt(0).getData());
        assertEquals(choice.getSimpleChoiceList().getBasicElementAt(0).getId(), correct);

        InlineChoiceBlock block = (InlineChoiceBlock) AssessmentItemInstance.fromXmlString(inlineItem.getXmlData())
                .getItemBody().getFirstBlock();
        // The first blank's text became its correct choice.
        assertEquals("Java is interpreted and runs on the JVM.", block.getData());
        // The JVM blank moved with the text: "compiled" (8 characters) became "interpreted" (11),
        // so its start went from 33 to 36, and start plus its length of 3 still spans "JVM".
        InlineChoiceInteraction jvm = (InlineChoiceInteraction) block.getInteractionList().getBasicElementAt(1);
        assertEquals("JVM", block.getData().substring(jvm.getStart(), jvm.getStart() + jvm.getLength()));
    }

    @Test
    public void savesWithoutTitleAreRefusedAndTheQuestionStaysNew() throws Exception {
        AssessmentTest stored = createTest("Short quiz");
        // Three question types, each with its editor view and bean at the same index; each is
        // added to the stored test.
        String[] types = {"textBasedMultipleChoice", "openQuestion", "inlineChoice"};
        String[] views = {"choiceInteractionEdit", "extendedTextInteractionEdit", "inlineChoiceEdit"};
        AssessmentItemEditorBean[] editors = {new ChoiceInteractionEdit(), new ExtendedTextInteractionEdit(), new InlineChoiceEdit()};
        for (int i = 0; i < types.length; i++) {
            // Each round edits the stored test again, through "editor.input".
            faces.session.put("editor.input", stored);
            AssessmentTestEdit test = new AssessmentTestEdit();
            show(TEST_VIEW, test);
            test.setSelectedQuestionType(types[i]);
            test.addQuestion();
            show("/views/qtieditor/" + views[i] + ".jspx", editors[i]);
            editors[i].setTitle("");
            editors[i].setText("Why is String immutable?");
            // A save of a new question without a title is refused and leaves the question new, so
            // nothing is added to the test.
            faces.assertSaveRefused(editors[i]);
            assertTrue(editors[i].getEditorInput().isNew());
            // With a title it is added to the test; stored, it then loses its title in vain.
            editors[i].setTitle("Strings");
            assertEquals(TEST_VIEW, editors[i].save());
            // Once stored, clearing the title is refused as well.
            editors[i].setTitle("");
            faces.assertSaveRefused(editors[i]);
        }
        // Read again: 2 questions from createTest plus 3 added here give 5 section parts and 5
        // items.
        stored = AssessmentTestFacade.getAssessmentTest(stored.getAssessmentTestId(), adminContext());
        assertEquals(5, AssessmentTestInstance.fromXmlString(stored.getXmlData()).getFirstTestPart()
                .getFirstAssessmentSection().getSectionPartList().size());
        assertEquals(5, AssessmentTestFacade.getAssessmentItemsByAssessmentTest(stored.getAssessmentTestId(), adminContext()).size());
        faces.session.put("editor.input", stored);
        AssessmentTestEdit test = new AssessmentTestEdit();
        show(TEST_VIEW, test);
        // The stored test itself also refuses a save without a title.
        test.setTitle("");
        faces.assertSaveRefused(test);

        // A new test without a title is not stored and stays new.
        new AssessmentTestList().addTest();
        test = new AssessmentTestEdit();
        show(TEST_VIEW, test);
        faces.assertSaveRefused(test);
        assertTrue(test.getEditorInput().isNew());
    }

    /** A new question of the type in a new test, with the text, its blank editor shown. */
    private InlineChoiceEdit blanksQuestion(String type, String text) {
        new AssessmentTestList().addTest();
        AssessmentTestEdit test = new AssessmentTestEdit();
        show(TEST_VIEW, test);
        test.setSelectedQuestionType(type);
        test.addQuestion();
        InlineChoiceEdit inline = new InlineChoiceEdit();
        show("/views/qtieditor/inlineChoiceEdit.jspx", inline);
        inline.setTitle("Blanks");
        inline.setText(text);
        inline.editBlanks();
        inline.getPageInit();
        return inline;
    }

    @Test
    public void aSelectionOverThreeBlanksMergesThemAndKeepsTheText() throws Exception {
        for (String type : new String[] {"fillInTheBlank", "inlineChoice"}) {
            // In the text "aa bb cc dd ee", the words start at 0, 3, 6, 9 and 12.
            InlineChoiceEdit inline = blanksQuestion(type, "aa bb cc dd ee");
            // Blanks aa, bb, cc and dd, then a selection from inside aa to inside cc.
            for (int start : new int[] {0, 3, 6, 9, 1}) {
                inline.setSelectionX(start);
                // Each word blank spans its start to start plus 2; the last selection, 1 to 7,
                // reaches from inside "aa" to inside "cc".
                inline.setSelectionY(start == 1 ? 7 : start + 2);
                inline.createBlank();
                inline.getPageInit();
            }
            // The test expects the editor input's XML to hold the blanks without any save.
            InlineBlock block = (InlineBlock) AssessmentItemInstance.fromXmlString(inline.getEditorInput().getXmlData())
                    .getItemBody().getFirstBlock();
            // The type is passed as the message, so a failure names the question type.
            assertEquals(type, "aa bb cc dd ee", block.getData());
            // Merging aa, bb and cc leaves 2 blanks: 0 to 8 ("aa bb cc", length 8) and "dd" from
            // 9, with the text itself unchanged.
            assertEquals(type, 2, block.getInteractionList().size());
            assertEquals(type, 8, ((InlineInteraction) block.getInteractionList().getBasicElementAt(0)).getLength());
            assertEquals(type, 9, ((InlineInteraction) block.getInteractionList().getBasicElementAt(1)).getStart());
        }
    }

    @Test
    public void aBlankWhoseCorrectChoiceIsDeletedStillSaves() throws Exception {
        InlineChoiceEdit inline = blanksQuestion("inlineChoice", "Java runs on the JVM.");
        // Positions 17 to 20 of "Java runs on the JVM." span "JVM".
        inline.setSelectionX(17);
        inline.setSelectionY(20);
        inline.createBlank();
        inline.getPageInit();
        // A second choice, so one remains after the correct one is deleted.
        blanks(inline).get(0).getData().addChoice(null);
        inline.getPageInit();
        InlineChoiceInteractionItem blank = blanks(inline).get(0).getData();
        // The delete command carries the blank's response identifier and the id of its current
        // correct choice as attributes, which deleteChoice receives through the event.
        UICommand delete = new UICommand();
        delete.getAttributes().put("blankId", blank.getInlineChoiceInteraction().getResponseIdentifier());
        delete.getAttributes().put("choiceId", blank.getSelectedCorrect());
        blank.getController().deleteChoice(new ActionEvent(delete));
        inline.getPageInit();
        // JSF sets the blank's correct choice on submit: none is marked.
        blank = blanks(inline).get(0).getData();
        blank.setSelectedCorrect(blank.getSelectedCorrect());
        // Save must still return the test view and store the question.
        assertEquals(TEST_VIEW, inline.save());
        assertTrue(!inline.getEditorInput().isNew());
    }

    @Test
    public void deletingAFeedbackDeletesThatOne() throws Exception {
        assertEquals("ADD", new AssessmentTestList().addTest());
        AssessmentTestEdit test = new AssessmentTestEdit();
        show(TEST_VIEW, test);
        test.setTitle("Feedback quiz");
        // Each addFeedback is followed by getPageInit before rows are read; the first feedback's
        // text tells the two apart.
        test.addFeedback();
        test.getPageInit();
        test.getFeedbackController().getRowItems().get(0).getData().setText("first");
        test.addFeedback();
        test.getPageInit();
        RowItem<FeedbackItem> second = test.getFeedbackController().getRowItems().get(1);
        // The second row is passed as the event's value; the remaining row must be the first, so
        // the delete hit only the chosen feedback.
        test.getFeedbackController().deleteFeedback(new ContextActionEvent(new UICommand(), null, second));
        test.getPageInit();

        assertEquals(1, test.getFeedbackController().getRowItems().size());
        assertEquals("first", test.getFeedbackController().getRowItems().get(0).getData().getText());
    }

    @Test
    public void deletingATestDeletesItsQuestions() throws Exception {
        AssessmentTest test = createTest("Old quiz");
        // Items are fetched before the delete, while the test still links them.
        List<AssessmentItem> items = AssessmentTestFacade.getAssessmentItemsByAssessmentTest(test.getAssessmentTestId(), adminContext());

        new AssessmentTestList().deleteListEntity(test);

        for (AssessmentTest stored : AssessmentTestFacade.getAssessmentTestsByGroupId(LiferayStandIn.getGroupId(), adminContext())) {
            assertTrue(!stored.getTitle().equals("Old quiz"));
        }
        for (AssessmentItem item : items) {
            // No former item may still be found by its identifier.
            assertEquals(null, AssessmentItemFacade.getAssessmentItemByIdentifier(item.getIdentifier(), adminContext()));
        }
    }
}
