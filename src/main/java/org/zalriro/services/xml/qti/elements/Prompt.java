package org.zalriro.services.xml.qti.elements;

import org.w3c.dom.Element;

/**
 * The prompt (question text) of a block interaction.
 */
public class Prompt extends BasicElement {

    @Override
    void write(Element parent) {
        addText(add(parent, "prompt"), getData());
    }
}
