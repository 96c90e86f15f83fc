package org.zalriro.services.xml.qti.elements;

import org.w3c.dom.Element;

/**
 * An extendedTextInteraction: an open question with a free text answer.
 */
public class ExtendedTextInteraction extends BlockInteraction {

    public ExtendedTextInteraction(AssessmentItemInstance item) {
        super(item, "single", "string");
    }

    ExtendedTextInteraction(Element e, AssessmentItemInstance item) {
        super(e, item);
    }

    @Override
    void write(Element parent) {
        writeStart(parent, "extendedTextInteraction");
    }
}
