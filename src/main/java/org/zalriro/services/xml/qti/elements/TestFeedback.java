package org.zalriro.services.xml.qti.elements;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * A testFeedback shown at the end when the EQF outcome equals its identifier (an EQF level); its
 * entry of the EQF interpolation table gives the least score for that level.
 */
public class TestFeedback extends BasicElement {

    private InterpolationTableEntry eqfEntry;

    public TestFeedback(AssessmentTestInstance test) {
        eqfEntry = new InterpolationTableEntry();
    }

    /** Reads the feedback and takes the first of the entries whose target is its identifier. */
    TestFeedback(Element e, List<Element> entries) {
        setId(attr(e, "identifier"));
        setData(text(e));
        for (Iterator<Element> it = entries.iterator(); it.hasNext();) {
            Element entry = it.next();
            if (getId().equals(attr(entry, "targetValue"))) {
                eqfEntry = new InterpolationTableEntry(entry);
                it.remove();
                break;
            }
        }
    }

    /** The feedback's EQF table entry, or null when the table has none for it. */
    public InterpolationTableEntry getEqfEntry() {
        return eqfEntry;
    }

    @Override
    void write(Element parent) {
        addText(add(parent, "testFeedback", "access", "atEnd", "outcomeIdentifier", AssessmentTestInstance.EQF,
                "showHide", "show", "identifier", getId()), getData());
    }
}
