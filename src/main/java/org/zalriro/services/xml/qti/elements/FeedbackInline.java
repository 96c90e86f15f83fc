/*
 * Holds the feedback text for one choice. A new one copies the choice's identifier and builds its
 * outcome name from the owning interaction's id; a parsed one takes both from attributes. It is
 * always written with showHide set to show.
 */
package org.zalriro.services.xml.qti.elements;

import org.w3c.dom.Element;

/**
 * A feedbackInline inside a simpleChoice, shown when the "{response}.FEEDBACK" outcome holds the
 * choice's identifier.
 */
public class FeedbackInline extends BasicElement {

    private final String outcomeIdentifier;

    public FeedbackInline(AssessmentItemInstance item, SimpleChoice simpleChoice) {
        setId(simpleChoice.getId());
        outcomeIdentifier = simpleChoice.getChoiceInteraction().getId() + ".FEEDBACK";
    }

    FeedbackInline(Element e) {
        setId(attr(e, "identifier"));
        outcomeIdentifier = attr(e, "outcomeIdentifier");
        setData(text(e));
    }

    @Override
    void write(Element parent) {
        addText(add(parent, "feedbackInline", "outcomeIdentifier", outcomeIdentifier, "identifier", getId(),
                "showHide", "show"), getData());
    }
}
