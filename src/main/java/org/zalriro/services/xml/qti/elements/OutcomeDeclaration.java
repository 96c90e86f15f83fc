/*
 * Declares an item outcome by its identifier, base type and cardinality, all fixed once the object
 * is built. The parsing constructor reads the three attributes. write emits them in the order
 * identifier, cardinality, baseType.
 */
package org.zalriro.services.xml.qti.elements;

import org.w3c.dom.Element;

/**
 * An outcomeDeclaration of an item.
 */
public class OutcomeDeclaration extends BasicElement {

    private final String baseType;

    private final String cardinality;

    public OutcomeDeclaration(String identifier, String baseType, String cardinality, AssessmentItemInstance item) {
        setId(identifier);
        this.baseType = baseType;
        this.cardinality = cardinality;
    }

    OutcomeDeclaration(Element e) {
        this(attr(e, "identifier"), attr(e, "baseType"), attr(e, "cardinality"), null);
    }

    @Override
    void write(Element parent) {
        add(parent, "outcomeDeclaration", "identifier", getId(), "cardinality", cardinality, "baseType", baseType);
    }
}
