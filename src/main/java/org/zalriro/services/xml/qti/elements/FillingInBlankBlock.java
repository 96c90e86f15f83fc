/*
 * An inline block whose p element is written with the fillInTheBlank class, which tells it apart
 * from the other inline blocks; everything else comes from InlineBlock.
 */
package org.zalriro.services.xml.qti.elements;

/**
 * Fill-in-the-blank text: its blanks are textEntryInteractions.
 */
public class FillingInBlankBlock extends InlineBlock {

    static final String CLASS = "fillInTheBlank";

    public FillingInBlankBlock(AssessmentItemInstance item) {
        super(item);
    }

    @Override
    String getBlockClass() {
        return CLASS;
    }
}
