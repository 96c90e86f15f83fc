package org.zalriro.services.xml.qti.elements;

/**
 * Inline choice text: its blanks are inlineChoiceInteractions.
 */
public class InlineChoiceBlock extends InlineBlock {

    static final String CLASS = "inlineChoice";

    public InlineChoiceBlock(AssessmentItemInstance item) {
        super(item);
    }

    @Override
    String getBlockClass() {
        return CLASS;
    }
}
