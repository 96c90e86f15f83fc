package org.zalriro.services.xml.qti.elements;

import org.w3c.dom.Element;

/**
 * An assessmentItemRef: the href of an item of the test.
 */
public class AssessmentItemRef extends SectionPart {

    private String href;

    /** A new ref with a generated identifier. */
    public AssessmentItemRef(AssessmentTestInstance test) {
        setId(newId("ref"));
    }

    AssessmentItemRef(Element e) {
        setId(attr(e, "identifier"));
        href = attr(e, "href");
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    @Override
    void write(Element parent) {
        add(parent, "assessmentItemRef", "identifier", getId(), "href", href);
    }
}
