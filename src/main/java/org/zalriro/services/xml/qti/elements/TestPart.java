/*
 * A test part that always wraps exactly one assessment section. A new part gets a generated
 * identifier and an empty section; a parsed part reads its identifier and its assessmentSection
 * child. It is always written with linear navigation and individual submission.
 */
package org.zalriro.services.xml.qti.elements;

import org.w3c.dom.Element;

/**
 * The test part, holding one assessment section.
 */
public class TestPart extends BasicElement {

    private final AssessmentSection assessmentSection;

    TestPart() {
        setId(newId("part"));
        assessmentSection = new AssessmentSection();
    }

    TestPart(Element e) {
        setId(attr(e, "identifier"));
        assessmentSection = new AssessmentSection(child(e, "assessmentSection"));
    }

    public AssessmentSection getFirstAssessmentSection() {
        return assessmentSection;
    }

    @Override
    void write(Element parent) {
        assessmentSection.write(add(parent, "testPart", "identifier", getId(), "navigationMode", "linear",
                "submissionMode", "individual"));
    }
}
