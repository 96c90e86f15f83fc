package org.zalriro.services.xml.qti.elements;

import java.util.LinkedHashSet;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * Which statistics the test reports. Each one set is an outcome of the test named after it; the
 * five counts are set in outcome processing by the QTI expression of the same name; the percentage
 * is only declared.
 */
public class TestResultReport {

    private static final String SCORE = "SCORE";

    private static final String NUMBER_CORRECT = "numberCorrect";
    private static final String NUMBER_INCORRECT = "numberIncorrect";
    private static final String NUMBER_PRESENTED = "numberPresented";
    private static final String NUMBER_RESPONDED = "numberResponded";
    private static final String NUMBER_SELECTED = "numberSelected";
    private static final String PERCENTAGE = "percentage";

    private static final String[] NAMES = {NUMBER_CORRECT, NUMBER_INCORRECT, NUMBER_PRESENTED, NUMBER_RESPONDED,
        NUMBER_SELECTED, PERCENTAGE};

    private final Set<String> reported = new LinkedHashSet<String>();

    /** The name of the test score (the editor only prints it; no outcome is written for it). */
    public String getScore() {
        return SCORE;
    }

    public boolean getNumberCorrect() {
        return reported.contains(NUMBER_CORRECT);
    }

    public void setNumberCorrect(boolean value) {
        set(NUMBER_CORRECT, value);
    }

    public boolean getNumberIncorrect() {
        return reported.contains(NUMBER_INCORRECT);
    }

    public void setNumberIncorrect(boolean value) {
        set(NUMBER_INCORRECT, value);
    }

    public boolean getNumberPresented() {
        return reported.contains(NUMBER_PRESENTED);
    }

    public void setNumberPresented(boolean value) {
        set(NUMBER_PRESENTED, value);
    }

    public boolean getNumberResponded() {
        return reported.contains(NUMBER_RESPONDED);
    }

    public void setNumberResponded(boolean value) {
        set(NUMBER_RESPONDED, value);
    }

    public boolean getNumberSelected() {
        return reported.contains(NUMBER_SELECTED);
    }

    public void setNumberSelected(boolean value) {
        set(NUMBER_SELECTED, value);
    }

    public boolean getPercentage() {
        return reported.contains(PERCENTAGE);
    }

    public void setPercentage(boolean value) {
        set(PERCENTAGE, value);
    }

    private void set(String name, boolean value) {
        if (value) {
            reported.add(name);
        }
        else {
            reported.remove(name);
        }
    }

    /** Notes a test outcome read from the XML. */
    void read(String outcomeIdentifier) {
        for (String name : NAMES) {
            if (name.equals(outcomeIdentifier)) {
                reported.add(name);
            }
        }
    }

    void writeDeclarations(Element test) {
        for (String name : NAMES) {
            if (reported.contains(name)) {
                BasicElement.add(test, "outcomeDeclaration", "identifier", name, "cardinality", "single",
                        "baseType", name == PERCENTAGE ? "float" : "integer");
            }
        }
    }

    void writeRules(Element outcomeProcessing) {
        for (String name : NAMES) {
            if (reported.contains(name) && name != PERCENTAGE) {
                BasicElement.add(BasicElement.add(outcomeProcessing, "setOutcomeValue", "identifier", name), name);
            }
        }
    }
}
