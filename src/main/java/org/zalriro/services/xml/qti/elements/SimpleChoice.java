/*
 * One option of a choice interaction. It keeps a back-reference to its interaction, the owning
 * item, its text and an optional inline feedback. A new choice gets a generated identifier. A
 * parsed choice runs the same constructor first and then replaces that identifier with the one
 * from the XML. ChoiceInteraction.addSimpleChoice resets the back-reference when a choice is
 * attached.
 */
package org.zalriro.services.xml.qti.elements;

import org.w3c.dom.Element;

/**
 * A simpleChoice: identifier, text and an optional feedbackInline.
 */
public class SimpleChoice extends BasicElement {

    private final AssessmentItemInstance item;

    private ChoiceInteraction choiceInteraction;

    private FeedbackInline feedbackInline;

    /** A new empty choice with a generated identifier; it is not yet added to the interaction. */
    public SimpleChoice(AssessmentItemInstance item, ChoiceInteraction choiceInteraction) {
        this.item = item;
        this.choiceInteraction = choiceInteraction;
        setId(newId("choice"));
    }

    SimpleChoice(Element e, AssessmentItemInstance item, ChoiceInteraction choiceInteraction) {
        // Because the basic constructor runs first, newId is still called for parsed choices
        // before the identifier from the XML replaces it.
        this(item, choiceInteraction);
        setId(attr(e, "identifier"));
        setData(text(e));
        Element f = child(e, "feedbackInline");
        if (f != null) {
            feedbackInline = new FeedbackInline(f);
        }
    }

    public ChoiceInteraction getChoiceInteraction() {
        return choiceInteraction;
    }

    void setChoiceInteraction(ChoiceInteraction choiceInteraction) {
        this.choiceInteraction = choiceInteraction;
    }

    public AssessmentItemInstance getAssessmentItem() {
        return item;
    }

    public FeedbackInline getFeedbackInline() {
        return feedbackInline;
    }

    public void setFeedbackInline(FeedbackInline feedbackInline) {
        this.feedbackInline = feedbackInline;
    }

    @Override
    void write(Element parent) {
        Element e = add(parent, "simpleChoice", "identifier", getId());
        addText(e, getData());
        if (feedbackInline != null) {
            // The feedback is written after the text, inside the same simpleChoice element.
            feedbackInline.write(e);
        }
    }
}
