package org.zalriro.services.xml.qti.elements;

import org.w3c.dom.Element;

/**
 * A text entry blank; its answer is the string correct response.
 */
public class TextEntryInteraction extends InlineInteraction {

    /** A new blank with its own response declaration (string, single). */
    public TextEntryInteraction(AssessmentItemInstance item, int start, int length) {
        this(item, item.addResponseDeclaration("single", "string"), start, length);
    }

    TextEntryInteraction(AssessmentItemInstance item, String responseIdentifier, int start, int length) {
        super(item, responseIdentifier, start, length);
    }

    @Override
    String getAnswer() {
        return getFirstCorrectValue();
    }

    @Override
    void write(Element parent) {
        add(parent, "textEntryInteraction", "responseIdentifier", getId());
    }
}
