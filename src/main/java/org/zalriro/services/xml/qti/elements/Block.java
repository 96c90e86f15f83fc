/*
 * Turns one item body element into the matching block: choice and extended text interactions by
 * element name, and a p element into an inline choice block when its class attribute matches
 * InlineChoiceBlock.CLASS, otherwise a fill-in-blank block. Any other element throws
 * IllegalArgumentException.
 */
package org.zalriro.services.xml.qti.elements;

import org.w3c.dom.Element;

/**
 * A block of the item body: one of the four question blocks.
 */
public abstract class Block extends BasicElement {

    static Block read(Element e, AssessmentItemInstance item) {
        String name = e.getLocalName();
        if ("choiceInteraction".equals(name)) {
            return new ChoiceInteraction(e, item);
        }
        if ("extendedTextInteraction".equals(name)) {
            return new ExtendedTextInteraction(e, item);
        }
        if ("p".equals(name)) {
            InlineBlock block = InlineChoiceBlock.CLASS.equals(attr(e, "class"))
                    ? new InlineChoiceBlock(item) : new FillingInBlankBlock(item);
            block.read(e);
            return block;
        }
        throw new IllegalArgumentException("Unsupported item body block: " + name);
    }
}
