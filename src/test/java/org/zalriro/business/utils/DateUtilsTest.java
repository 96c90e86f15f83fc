package org.zalriro.business.utils;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;

import org.junit.Test;

public class DateUtilsTest {

    /** The journal and the learning-activity dates are shown month first; no date shows nothing. */
    @Test
    public void datesAreShownMonthFirstAndNoDateAsEmpty() {
        assertEquals("03-07-2012", DateUtils.dateToString(new GregorianCalendar(2012, 2, 7).getTime()));
        assertEquals("", DateUtils.dateToString(null));
    }
}
