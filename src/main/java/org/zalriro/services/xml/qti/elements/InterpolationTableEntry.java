/*
 * One row of an interpolation table, mapping a numeric source value to a target value. Entries are
 * either built empty within this package or parsed from an element. They are edited through the
 * accessors and written back with all three attributes.
 */
package org.zalriro.services.xml.qti.elements;

import org.w3c.dom.Element;

/**
 * An interpolationTableEntry: scores from sourceValue on (including it if includeBoundary) give
 * targetValue.
 */
public class InterpolationTableEntry extends BasicElement {

    private double sourceValue;

    private boolean includeBoundary = true;

    private String targetValue;

    InterpolationTableEntry() {
    }

    InterpolationTableEntry(Element e) {
        // A non-numeric sourceValue makes Double.parseDouble throw NumberFormatException.
        sourceValue = Double.parseDouble(attr(e, "sourceValue"));
        // Only the exact string false turns the boundary off; a missing, empty or differently
        // cased attribute leaves it true.
        includeBoundary = !"false".equals(attr(e, "includeBoundary"));
        targetValue = attr(e, "targetValue");
    }

    public double getSourceValue() {
        return sourceValue;
    }

    public void setSourceValue(double sourceValue) {
        this.sourceValue = sourceValue;
    }

    public boolean getIncludeBoundary() {
        return includeBoundary;
    }

    public void setIncludeBoundary(boolean includeBoundary) {
        this.includeBoundary = includeBoundary;
    }

    public String getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(String targetValue) {
        this.targetValue = targetValue;
    }

    @Override
    void write(Element parent) {
        add(parent, "interpolationTableEntry", "sourceValue", sourceValue, "includeBoundary", includeBoundary,
                "targetValue", targetValue);
    }
}
