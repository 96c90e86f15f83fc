package org.zalriro.portlet.qtieditor.common;

import org.zalriro.services.xml.qti.elements.FeedbackInline;
import org.zalriro.services.xml.qti.elements.InterpretationValue;
import org.zalriro.services.xml.qti.elements.MapEntry;
import org.zalriro.services.xml.qti.elements.Mapping;
import org.zalriro.services.xml.qti.elements.OutcomeDeclaration;
import org.zalriro.services.xml.qti.elements.ResponseDeclaration;
import org.zalriro.services.xml.qti.elements.SimpleChoice;
import org.zalriro.services.xml.qti.elements.Value;

/**
 * Wraps a SimpleChoice for editing. correct and score are read once in the constructor from the
 * interaction's response declaration. setCorrect writes back to it, but setScore changes only this
 * object.
 */
public class SimpleChoiceItem {

    private SimpleChoice simpleChoice;
    private int index;
    private boolean correct;
    private String score;

    /*
     * Constructor
     * */
    public SimpleChoiceItem(SimpleChoice simpleChoice, int index) {
        this.simpleChoice = simpleChoice;
        this.index = index;
        InterpretationValue correctResponses = simpleChoice.getChoiceInteraction().getResponseDeclaration().getCorrectResponse();
        // The choice is correct if its id matches any correct response value.
        for (int i = 0; i < correctResponses.size(); i++) {
            if (correctResponses.getValueAt(i).getData().equals(simpleChoice.getId())) {
                correct = true;
            }
        }
        Mapping mapping = simpleChoice.getChoiceInteraction().getResponseDeclaration().getMapping();
        // The lookup does not use i. With an empty mapping the loop is skipped and score stays
        // null.
        for (int i = 0; i < mapping.size(); i++) {
            MapEntry mapEntry = mapping.getMapEntryByKey(simpleChoice.getId());
            if (mapEntry != null) {
                score = mapEntry.getMappedValueString();
                break;
            }
        }
    }

    /*
     * Returns the simple choice internally stored in this object
     *
     * @return The simple choice internally stored in this object
     * */
    public SimpleChoice getSimpleChoice() {
        return simpleChoice;
    }

    /*
     * Returns the simple choice text
     *
     * @return The simple choice text
     * */
    public String getText() {
        return simpleChoice.getData();
    }

    /*
     * Sets the simple choice text.
     *
     * @param text The simple choice text to set
     * */
    public void setText(String text) {
        simpleChoice.setData(text);
    }

    /*
     * Returns the index of this choice within the choice interaction.
     *
     * @return The index of this choice within the choice interaction.
     * */
    public int getIndex() {
        return index;
    }

    /*
     * Indicates whether this choice is correct.
     *
     * @return Whether this choice is correct
     * */
    public boolean isCorrect() {
        return correct;
    }

   /*
    * Sets whether this choice is correct.
    *
    * @param correct Whether this choice is correct
    * */
    public void setCorrect(boolean correct) {
        this.correct = correct;
        InterpretationValue correctResponses = simpleChoice.getChoiceInteraction().getResponseDeclaration().getCorrectResponse();
        if (!correct) {
            Value valueToRemove = null;
            // Only the last matching value is removed on each call.
            for (int i = 0; i < correctResponses.size(); i++) {
                if (correctResponses.getValueAt(i).getData().equals(simpleChoice.getId())) {
                    valueToRemove = correctResponses.getValueAt(i);
                }
            }
            if (valueToRemove != null) {
                correctResponses.removeValue(valueToRemove);
            }
        } else {
            // Each call adds one identifier value holding this choice's id.
            Value value = new Value("identifier", simpleChoice.getId());
            correctResponses.addValue(value);
        }
    }

    /*
    * Returns the score this choice.
    *
    * @return The score this choice.
    * */
    public String getScore() {
        if (score != null) {
            return score;
        }
        // Choices with no map entry report "0.0".
        return "0.0";
    }

    /*
    * Sets the score this choice.
    *
    * @param score The score this choice.
    * */
    public void setScore(String score) {
        this.score = score;
    }

    /*
    * Returns the feedback for this choice.
    *
    * @return The feedback for this choice, or null if there is none.
    * */
    public String getFeedback() {
        if (simpleChoice.getFeedbackInline() != null) {
            return simpleChoice.getFeedbackInline().getData();
        }
        return null;
    }

    /*
    * Sets the feedback this choice.
    *
    * @param feedback The feedback this choice.
    * */
        public void setFeedback(String feedback) {
        // feedback must not be null. An empty string removes any existing inline feedback.
        if (feedback.length() > 0) {
            ResponseDeclaration responseDeclaration = simpleChoice.getChoiceInteraction().getResponseDeclaration();
            // The feedback outcome declaration is created once per response declaration, named
            // after its id plus ".FEEDBACK", and then shared by all its choices.
            if (responseDeclaration.getFeedbackOutcomeDeclaration() == null) {
                OutcomeDeclaration outcomeDeclaration = new OutcomeDeclaration(
                        responseDeclaration.getId() + ".FEEDBACK",
                        "identifier",
                        "single",
                        simpleChoice.getAssessmentItem());
                responseDeclaration.setFeedbackOutcomeDeclaration(outcomeDeclaration);
            }
            // Each call replaces the choice's inline feedback with a new element rather than
            // editing the old one.
            FeedbackInline feedbackInline = new FeedbackInline(simpleChoice.getAssessmentItem(), simpleChoice);
            feedbackInline.setData(feedback);
            simpleChoice.setFeedbackInline(feedbackInline);
        } else if (simpleChoice.getFeedbackInline() != null) {
            simpleChoice.setFeedbackInline(null);
        }
    }
}
