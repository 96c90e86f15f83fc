package org.zalriro.portlet.qtieditor.common;

import org.zalriro.services.xml.qti.elements.AssessmentItemInstance;
import org.zalriro.services.xml.qti.elements.Block;
import org.zalriro.services.xml.qti.elements.ChoiceInteraction;
import org.zalriro.services.xml.qti.elements.ExtendedTextInteraction;
import org.zalriro.services.xml.qti.elements.FillingInBlankBlock;
import org.zalriro.services.xml.qti.elements.InlineChoiceBlock;

/**
 * Both lookups match the same seven question type strings, so a new type has to be added to both.
 */
public final class ValueMapping {

    private ValueMapping() {
    }

    /*
    * Returns a user friendly question type given a question type value.
    *
    * @param questionType The question type for which we want the corresponding user friendly String
    * @return The user friendly question type String
    * */
    public static String getUserFriendlyQuestionType(String questionType) {
        // Unmatched types give "Unknown question". A null questionType throws
        // NullPointerException, since equals is called on it.
        String result = "Unknown question";

        if (questionType.equals("textBasedMultipleChoice")) {
            result = "Multiple choice";
        } else if (questionType.equals("textBasedMultipleResponse")) {
            result = "Multiple response";
        } else if (questionType.equals("likert")) {
            result = "Likert scale";
        } else if (questionType.equals("YesNo")) {
            result = "Yes/no question";
        } else if (questionType.equals("openQuestion")) {
            result = "Open question";
        } else if (questionType.equals("fillInTheBlank")) {
            result = "Fill-in-the-blank";
        } else if (questionType.equals("inlineChoice")) {
            result = "Inline choice";
        }

        return result;
    }

    /**
     * Associates the question type with a Block instance
     *
     * @param questionType The question type for which we want the corresponding block type instance
     * @param item The AssessmentItemInstance instance
     * @return An interaction specific instance corresponding to the given question type
     *
     */
    public static Block createBlockCorrespondingToQuestionType(String questionType, AssessmentItemInstance item) {
        // Returns null for an unknown type, so callers must check the result.
        Block block = null;
        if (questionType.equals("textBasedMultipleChoice")) {
            // The four choice-based types differ only in the second constructor argument.
            block = new ChoiceInteraction(item, 1, 2);
        } else if (questionType.equals("textBasedMultipleResponse")) {
            block = new ChoiceInteraction(item, 2, 2);
        } else if (questionType.equals("likert")) {
            block = new ChoiceInteraction(item, 3, 2);
        } else if (questionType.equals("YesNo")) {
            block = new ChoiceInteraction(item, 4, 2);
        } else if (questionType.equals("openQuestion")) {
            block = new ExtendedTextInteraction(item);
        } else if (questionType.equals("fillInTheBlank")) {
            block = new FillingInBlankBlock(item);
        } else if (questionType.equals("inlineChoice")) {
            block = new InlineChoiceBlock(item);
        }
        return block;
    }
}
