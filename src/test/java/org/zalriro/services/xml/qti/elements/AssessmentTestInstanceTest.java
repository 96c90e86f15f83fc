/*
 * Builds an assessment test with two item refs, a result report flag and one EQF feedback row,
 * writes it to XML, parses it, and checks that each value survives and a second write gives the
 * same text.
 */
package org.zalriro.services.xml.qti.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.zalriro.portlet.qtieditor.common.FeedbackItem;

/**
 * A test with two item refs, its result report flags and an EQF feedback, written and read back.
 */
public class AssessmentTestInstanceTest {

    @Test
    public void itemRefsReportAndFeedbackReadBack() {
        // The test starts from a parse of a new instance's XML, so the first test part and section
        // that receive the refs are those that the default XML yields.
        AssessmentTestInstance test = AssessmentTestInstance.fromXmlString(new AssessmentTestInstance().toXmlString());
        test.setTitle("Quiz");
        for (String itemId : new String[] {"ITEM_a", "ITEM_b"}) {
            AssessmentItemRef ref = new AssessmentItemRef(test);
            // The href is title plus item id, so the second ref becomes "Quiz/ITEM_b.xml", which
            // is checked after reading back.
            ref.setHref(test.getTitle() + "/" + itemId + ".xml");
            test.getFirstTestPart().getFirstAssessmentSection().addSectionPart(ref);
        }
        // Only numberCorrect is set; it must be written as the empty element checked below, while
        // percentage must read back false.
        test.getTestResultReport().setNumberCorrect(true);
        TestFeedback feedback = new TestFeedback(test);
        // The FeedbackItem writes its values into the TestFeedback it wraps; reading back wraps
        // the parsed feedback in a new FeedbackItem in the same way.
        FeedbackItem row = new FeedbackItem(feedback);
        row.setSelectedEqfLevel("4");
        row.setMinScore(7.5);
        row.setIncludeBoundary(false);
        row.setText("Level four");
        test.addTestFeedback(feedback);
        String xml = test.toXmlString();

        assertTrue(xml.contains("<numberCorrect/>"));
        AssessmentTestInstance back = AssessmentTestInstance.fromXmlString(xml);
        assertEquals(xml, back.toXmlString());
        assertEquals("Quiz", back.getTitle());
        BasicElementList parts = back.getFirstTestPart().getFirstAssessmentSection().getSectionPartList();
        assertEquals(2, parts.size());
        assertEquals("Quiz/ITEM_b.xml", ((AssessmentItemRef) parts.getBasicElementAt(1)).getHref());
        assertTrue(back.getTestResultReport().getNumberCorrect());
        assertFalse(back.getTestResultReport().getPercentage());
        FeedbackItem backRow = new FeedbackItem((TestFeedback) back.getTestFeedbackList().getBasicElementAt(0));
        assertEquals("4", backRow.getSelectedEqfLevel());
        // A delta of 0 requires 7.5 to come back exactly.
        assertEquals(7.5, backRow.getMinScore(), 0);
        assertFalse(backRow.isIncludeBoundary());
        assertEquals("Level four", backRow.getText());
    }
}
