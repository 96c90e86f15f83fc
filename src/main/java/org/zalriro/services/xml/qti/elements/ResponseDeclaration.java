/*
 * A response declaration owned by an item, holding the correct values and the score mapping for
 * one interaction. Parsing reads the identifier, cardinality and baseType attributes, then fills
 * the correct response and the mapping from their child elements. The feedback outcome is not
 * stored here: it is looked up in the item under the identifier followed by .FEEDBACK. write
 * leaves out correctResponse and mapping when they are empty.
 */
package org.zalriro.services.xml.qti.elements;

import org.w3c.dom.Element;

/**
 * A responseDeclaration with its correctResponse and mapping (each written only when it has
 * entries).
 */
public class ResponseDeclaration extends BasicElement {

    private final AssessmentItemInstance item;

    private final String cardinality;

    /**
     * Not final because setFirstCorrectResponse can replace it, so the declaration is written with
     * the base type that was set last.
     */
    private String baseType;

    private InterpretationValue correctResponse = new InterpretationValue("correctResponse");

    private Mapping mapping = new Mapping();

    ResponseDeclaration(String identifier, String cardinality, String baseType, AssessmentItemInstance item) {
        setId(identifier);
        this.cardinality = cardinality;
        this.baseType = baseType;
        this.item = item;
    }

    ResponseDeclaration(Element e, AssessmentItemInstance item) {
        this(attr(e, "identifier"), attr(e, "cardinality"), attr(e, "baseType"), item);
        Element c = child(e, "correctResponse");
        if (c != null) {
            for (Element v : children(c, "value")) {
                // Each value is given the declaration's baseType, which the delegated constructor
                // has just read.
                correctResponse.addValue(new Value(baseType, text(v)));
            }
        }
        Element m = child(e, "mapping");
        if (m != null) {
            for (Element entry : children(m, "mapEntry")) {
                // Repeated mapKeys collapse into one entry that holds the last mappedValue.
                mapping.updateOrAddMapEntry(attr(entry, "mapKey"), attr(entry, "mappedValue"));
            }
        }
    }

    public InterpretationValue getCorrectResponse() {
        return correctResponse;
    }

    public void setCorrectResponse(InterpretationValue correctResponse) {
        this.correctResponse = correctResponse;
    }

    /** Sets the base type and makes value the first (for single cardinality: the) correct value. */
    public void setFirstCorrectResponse(String baseType, String value) {
        this.baseType = baseType;
        // With an empty list, one new value is added. With values A and B, calling with C gives C
        // and B: only the first value changes and any later values stay.
        if (correctResponse.size() == 0) {
            correctResponse.addValue(new Value(baseType, value));
        }
        else {
            correctResponse.getValueAt(0).setData(value);
        }
    }

    public Mapping getMapping() {
        return mapping;
    }

    public void setMapping(Mapping mapping) {
        this.mapping = mapping;
    }

    /** The "{identifier}.FEEDBACK" outcome of the item, or null. */
    public OutcomeDeclaration getFeedbackOutcomeDeclaration() {
        return item.getOutcomeDeclaration(getId() + ".FEEDBACK");
    }

    public void setFeedbackOutcomeDeclaration(OutcomeDeclaration outcomeDeclaration) {
        item.setOutcomeDeclaration(outcomeDeclaration);
    }

    @Override
    void write(Element parent) {
        Element e = add(parent, "responseDeclaration", "identifier", getId(), "cardinality", cardinality,
                "baseType", baseType);
        if (correctResponse.size() > 0) {
            correctResponse.write(e);
        }
        if (mapping.size() > 0) {
            mapping.write(e);
        }
    }
}
