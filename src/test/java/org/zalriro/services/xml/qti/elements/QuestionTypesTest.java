/*
 * For each question type the editor offers, builds a new question through ValueMapping's block for
 * that type, edits it the way the editor does, writes it to QTI 2.1 XML and reads it back.
 * newQuestion gives the starting XML. For choice types, rows parses XML into SimpleChoiceItem rows
 * and saveChoices writes those rows into a fresh parse. Fill-in and inline-choice questions edit
 * the InlineBlock text and its interactions directly.
 */
package org.zalriro.services.xml.qti.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.zalriro.portlet.qtieditor.common.SimpleChoiceItem;
import org.zalriro.portlet.qtieditor.common.ValueMapping;

/**
 * Each question type the editor offers, made with the element calls of its editor bean, written
 * to QTI 2.1 XML and read back.
 */
public class QuestionTypesTest {

    /** What the test editor's addQuestion stores for a new question of the type. */
    private static String newQuestion(String type) {
        // The XML string is returned, not the item, so each test begins from a parse, as a stored
        // question would.
        AssessmentItemInstance item = new AssessmentItemInstance();
        item.setTitle("Untitled question");
        item.getItemBody().setQuestionClass(type);
        item.getItemBody().setFirstBlock(ValueMapping.createBlockCorrespondingToQuestionType(type, item));
        return item.toXmlString();
    }

    /** The choice editor's save: rows of the last parse moved into a fresh parse, correct ids and scores. */
    private static String saveChoices(String xml, SimpleChoiceItem[] rows, String... correctIds) {
        // The rows come from another parse of the XML, so their SimpleChoice objects are moved
        // into this item rather than edited in place.
        AssessmentItemInstance item = AssessmentItemInstance.fromXmlString(xml);
        ChoiceInteraction interaction = (ChoiceInteraction) item.getItemBody().getFirstBlock();
        interaction.getPrompt().setData("Which?");
        BasicElementList choices = new BasicElementList();
        Mapping mapping = new Mapping();
        for (SimpleChoiceItem row : rows) {
            choices.add(row.getSimpleChoice());
            // Scores are keyed by choice id, so a row's score follows its choice even though the
            // choice list is replaced.
            mapping.updateOrAddMapEntry(row.getSimpleChoice().getId(), row.getScore());
        }
        interaction.setSimpleChoiceList(choices);
        ResponseDeclaration rd = interaction.getResponseDeclaration();
        // The feedback outcome is created only when missing, with the response id plus ".FEEDBACK"
        // as its id, so saving twice does not add a second declaration.
        if (rd.getFeedbackOutcomeDeclaration() == null) {
            rd.setFeedbackOutcomeDeclaration(new OutcomeDeclaration(rd.getId() + ".FEEDBACK", "identifier", "single", item));
        }
        // The correct response is rebuilt on each save. With no ids it has no values, which the
        // test without a correct answer relies on.
        InterpretationValue correct = new InterpretationValue("correctResponse");
        for (String id : correctIds) {
            correct.addValue(new Value("identifier", id));
        }
        rd.setCorrectResponse(correct);
        rd.setMapping(mapping);
        return item.toXmlString();
    }

    private static SimpleChoiceItem[] rows(String xml) {
        BasicElementList list = ((ChoiceInteraction) AssessmentItemInstance.fromXmlString(xml).getItemBody()
                .getFirstBlock()).getSimpleChoiceList();
        SimpleChoiceItem[] rows = new SimpleChoiceItem[list.size()];
        for (int i = 0; i < rows.length; i++) {
            // Each row gets its position in the choice list as index.
            rows[i] = new SimpleChoiceItem((SimpleChoice) list.getBasicElementAt(i), i);
        }
        return rows;
    }

    @Test
    public void multipleChoiceKeepsCorrectAnswerScoreAndFeedback() {
        // The rows come from one new question and are saved into another, which works only if both
        // hold the same choice ids. The default block holds at least two choices, since rows[1] is
        // used.
        SimpleChoiceItem[] rows = rows(newQuestion("textBasedMultipleChoice"));
        rows[0].setText("Paris");
        rows[0].setScore("1.0");
        rows[0].setFeedback("Right");
        rows[1].setText("Rome");
        String xml = saveChoices(newQuestion("textBasedMultipleChoice"), rows, rows[0].getSimpleChoice().getId());

        assertTrue(xml.contains("xmlns=\"http://www.imsglobal.org/xsd/imsqti_v2p1\""));
        // The correct response holds exactly the id of the first choice as its first value.
        assertTrue(xml.contains("<correctResponse><value>" + rows[0].getSimpleChoice().getId() + "</value>"));
        AssessmentItemInstance item = AssessmentItemInstance.fromXmlString(xml);
        // A parse followed by a write must reproduce the saved XML exactly.
        assertEquals(xml, item.toXmlString());
        assertEquals("Which?", ((ChoiceInteraction) item.getItemBody().getFirstBlock()).getPrompt().getData());
        SimpleChoiceItem[] back = rows(xml);
        assertEquals("Paris", back[0].getText());
        assertTrue(back[0].isCorrect());
        assertFalse(back[1].isCorrect());
        assertEquals("1.0", back[0].getScore());
        assertEquals("Right", back[0].getFeedback());
        // A row whose feedback was never set reads back null, not an empty string.
        assertNull(back[1].getFeedback());
    }

    @Test
    public void multipleResponseKeepsEveryCorrectAnswer() {
        String xml = newQuestion("textBasedMultipleResponse");
        SimpleChoiceItem[] rows = rows(xml);
        xml = saveChoices(xml, rows, rows[0].getSimpleChoice().getId(), rows[1].getSimpleChoice().getId());

        // A multiple-response question is declared with multiple cardinality, which lets both ids
        // be stored as correct.
        assertTrue(xml.contains("cardinality=\"multiple\""));
        SimpleChoiceItem[] back = rows(xml);
        assertTrue(back[0].isCorrect() && back[1].isCorrect());
    }

    /** The error path behind "no correct answer set": nothing correct is stored and none reads back. */
    @Test
    public void choiceQuestionWithoutCorrectAnswerReadsBackEmpty() {
        String xml = newQuestion("textBasedMultipleChoice");
        xml = saveChoices(xml, rows(xml));

        assertFalse(xml.contains("correctResponse"));
        ChoiceInteraction interaction = (ChoiceInteraction) AssessmentItemInstance.fromXmlString(xml).getItemBody()
                .getFirstBlock();
        // Even with no correctResponse element in the XML, reading back gives a correct response
        // object with an empty value list, not null.
        assertEquals(0, interaction.getResponseDeclaration().getCorrectResponse().getValueList().size());
        assertFalse(rows(xml)[0].isCorrect());
    }

    @Test
    public void openQuestionKeepsPrompt() {
        AssessmentItemInstance item = AssessmentItemInstance.fromXmlString(newQuestion("openQuestion"));
        ((ExtendedTextInteraction) item.getItemBody().getFirstBlock()).getPrompt().setData("Explain <why>.");
        String xml = item.toXmlString();

        AssessmentItemInstance back = AssessmentItemInstance.fromXmlString(xml);
        assertEquals("openQuestion", back.getItemBody().getQuestionClass());
        assertEquals("Explain <why>.", ((BlockInteraction) back.getItemBody().getFirstBlock()).getPrompt().getData());
    }

    @Test
    public void fillInTheBlankKeepsTextBlanksAndAnswers() {
        String text = "The cat sat on the mat.";
        AssessmentItemInstance item = AssessmentItemInstance.fromXmlString(newQuestion("fillInTheBlank"));
        InlineBlock block = (InlineBlock) item.getItemBody().getFirstBlock();
        block.setData(text);
        for (String answer : new String[] {"cat", "mat"}) {
            // Each blank is placed by start and length in the text. "cat" starts at 4 and "mat" at
            // 19, both with length 3.
            TextEntryInteraction blank = new TextEntryInteraction(item, text.indexOf(answer), answer.length());
            blank.getResponseDeclaration().setFirstCorrectResponse("string", answer);
            block.addInteraction(blank);
        }
        String xml = item.toXmlString();

        // The written text keeps only the words around the blanks. "cat" is replaced by an
        // interaction element, so "The " is followed directly by the element, and "cat sat" does
        // not occur.
        assertTrue(xml.contains("The <textEntryInteraction"));
        assertFalse(xml.contains("cat sat"));
        InlineBlock back = (InlineBlock) AssessmentItemInstance.fromXmlString(xml).getItemBody().getFirstBlock();
        // Reading back picks the fillInTheBlank block class from the question.
        assertTrue(back instanceof FillingInBlankBlock);
        // getData() puts each answer back at its blank's position, giving the original sentence.
        assertEquals(text, back.getData());
        TextEntryInteraction mat = (TextEntryInteraction) back.getInteractionList().getBasicElementAt(1);
        // The second blank still starts at 19.
        assertEquals(text.indexOf("mat"), mat.getStart());
        assertEquals("mat", mat.getResponseDeclaration().getCorrectResponse().getValueAt(0).getData());
    }

    @Test
    public void inlineChoiceKeepsChoicesAndNewCorrectChoice() {
        String text = "The cat sat.";
        AssessmentItemInstance item = AssessmentItemInstance.fromXmlString(newQuestion("inlineChoice"));
        InlineBlock block = (InlineBlock) item.getItemBody().getFirstBlock();
        block.setData(text);
        // "cat" starts at 4 in "The cat sat." and is 3 characters long, so the blank covers
        // exactly that word.
        InlineChoiceInteraction blank = new InlineChoiceInteraction(item, "cat", 4, 3);
        InlineChoice dog = new InlineChoice(item);
        dog.setData("dog");
        blank.addInlineChoice(dog);
        block.addInteraction(blank);
        // What choosing another correct choice does: its id goes in the text and the response.
        block.setData(text.substring(0, 4) + dog.getId() + text.substring(7));
        // The length now covers the id, not the word "dog".
        blank.setLength(dog.getId().length());
        blank.getResponseDeclaration().setFirstCorrectResponse("identifier", dog.getId());

        InlineBlock back = (InlineBlock) AssessmentItemInstance.fromXmlString(item.toXmlString()).getItemBody()
                .getFirstBlock();
        assertTrue(back instanceof InlineChoiceBlock);
        // Reading back replaces the id in the text with the choice's data, which gives the
        // sentence with "dog".
        assertEquals("The dog sat.", back.getData());
        InlineChoiceInteraction backBlank = (InlineChoiceInteraction) back.getInteractionList().getBasicElementAt(0);
        // Both choices are kept, the one made from "cat" and the added dog.
        assertEquals(2, backBlank.getInlineChoiceList().size());
        assertEquals("dog", backBlank.getCorrectChoice().getData());
        // The length read back is 3, the length of "dog", not the length of its id.
        assertEquals(3, backBlank.getLength());
    }
}
