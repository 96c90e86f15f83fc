package org.zalriro.services.xml.qti.elements;

import org.w3c.dom.Element;

/**
 * One option of an inline choice blank.
 */
public class InlineChoice extends BasicElement {

    /** A new empty option with a generated identifier. */
    public InlineChoice(AssessmentItemInstance item) {
        setId(newId("choice"));
    }

    @Override
    void write(Element parent) {
        addText(add(parent, "inlineChoice", "identifier", getId()), getData());
    }
}
