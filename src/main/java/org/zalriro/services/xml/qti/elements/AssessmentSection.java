/*
 * Models a QTI assessmentSection that can nest: its parts are item refs and child sections, held
 * in document order in one list and written back recursively.
 */
package org.zalriro.services.xml.qti.elements;

import org.w3c.dom.Element;

/**
 * An assessmentSection and its parts.
 */
public class AssessmentSection extends SectionPart {

    private final BasicElementList sectionPartList = new BasicElementList();

    AssessmentSection() {
        setId(newId("section"));
    }

    AssessmentSection(Element e) {
        setId(attr(e, "identifier"));
        setData(attr(e, "title"));
        // Walks every child element, keeps only item refs and sections, and recurses into nested
        // sections; any other child element is not kept and is not written back.
        for (Element part : children(e, null)) {
            if ("assessmentItemRef".equals(part.getLocalName())) {
                sectionPartList.add(new AssessmentItemRef(part));
            }
            else if ("assessmentSection".equals(part.getLocalName())) {
                sectionPartList.add(new AssessmentSection(part));
            }
        }
    }

    public BasicElementList getSectionPartList() {
        return sectionPartList;
    }

    public void addSectionPart(SectionPart sectionPart) {
        sectionPartList.add(sectionPart);
    }

    public void removeSectionPart(SectionPart sectionPart) {
        sectionPartList.remove(sectionPart);
    }

    @Override
    void write(Element parent) {
        // Creates the section element first and writes the parts inside it; visible is always
        // true.
        sectionPartList.write(add(parent, "assessmentSection", "identifier", getId(), "title", getData(),
                "visible", "true"));
    }
}
