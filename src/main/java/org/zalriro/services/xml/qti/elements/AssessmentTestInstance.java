/*
 * Models a QTI assessmentTest in memory, parsing it from an XML string and serializing it back.
 * Parsing passes each outcome declaration's identifier to the TestResultReport and collects the
 * entries of the EQF outcome's interpolation table, which each TestFeedback is then built from.
 * Writing rebuilds that table from the feedbacks, so the table and the feedbacks stay in step.
 */
package org.zalriro.services.xml.qti.elements;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * One QTI 2.1 assessmentTest document: one test part with one section of item refs, the result
 * report outcomes and the test feedbacks; the EQF outcome's interpolation table holds each
 * feedback's least score for its EQF level.
 */
public class AssessmentTestInstance {

    static final String EQF = "EQF";

    private String id;

    private String title = "";

    private TestPart testPart;

    private final TestResultReport testResultReport = new TestResultReport();

    private BasicElementList testFeedbackList = new BasicElementList();

    /** A new empty test with a generated identifier. */
    public AssessmentTestInstance() {
        id = BasicElement.newId("TEST");
        testPart = new TestPart();
    }

    public static AssessmentTestInstance fromXmlString(String xml) {
        Element root = BasicElement.parse(xml);
        AssessmentTestInstance test = new AssessmentTestInstance();
        test.id = BasicElement.attr(root, "identifier");
        test.title = BasicElement.attr(root, "title");
        // Entries are gathered across all declarations before any feedback is built, because every
        // TestFeedback needs the whole table.
        List<Element> entries = new ArrayList<Element>();
        for (Element od : BasicElement.children(root, "outcomeDeclaration")) {
            String identifier = od.getAttribute("identifier");
            test.testResultReport.read(identifier);
            Element table = BasicElement.child(od, "interpolationTable");
            // Only the EQF declaration's table is collected; every declaration, EQF included,
            // passes its identifier to the report.
            if (EQF.equals(identifier) && table != null) {
                entries.addAll(BasicElement.children(table, "interpolationTableEntry"));
            }
        }
        // Keeps only the first testPart and replaces the constructor's default; TestPart gets null
        // when the element is missing.
        test.testPart = new TestPart(BasicElement.child(root, "testPart"));
        for (Element e : BasicElement.children(root, "testFeedback")) {
            test.testFeedbackList.add(new TestFeedback(e, entries));
        }
        return test;
    }

    public String toXmlString() {
        Element root = BasicElement.newRoot("assessmentTest");
        root.setAttribute("identifier", id);
        root.setAttribute("title", title);
        testResultReport.writeDeclarations(root);
        // The EQF declaration is written only when there are feedbacks. A feedback without an EQF
        // entry adds no row, so the table can be empty.
        if (!testFeedbackList.isEmpty()) {
            Element table = BasicElement.add(BasicElement.add(root, "outcomeDeclaration", "identifier", EQF,
                    "cardinality", "single", "baseType", "integer"), "interpolationTable");
            for (BasicElement feedback : testFeedbackList) {
                InterpolationTableEntry entry = ((TestFeedback) feedback).getEqfEntry();
                if (entry != null) {
                    entry.write(table);
                }
            }
        }
        // Writes the declarations, testPart, outcomeProcessing and testFeedback elements in the
        // order the QTI test schema expects.
        testPart.write(root);
        Element processing = BasicElement.add(root, "outcomeProcessing");
        testResultReport.writeRules(processing);
        testFeedbackList.write(root);
        return BasicElement.serialize(root);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TestPart getFirstTestPart() {
        return testPart;
    }

    public TestResultReport getTestResultReport() {
        return testResultReport;
    }

    public BasicElementList getTestFeedbackList() {
        return testFeedbackList;
    }

    public void setTestFeedbackList(BasicElementList testFeedbackList) {
        this.testFeedbackList = testFeedbackList;
    }

    public void addTestFeedback(TestFeedback testFeedback) {
        testFeedbackList.add(testFeedback);
    }

    public void removeTestFeedback(TestFeedback testFeedback) {
        testFeedbackList.remove(testFeedback);
    }
}
