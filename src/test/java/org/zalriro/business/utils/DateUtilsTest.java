package org.zalriro.business.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class DateUtilsTest {

    /** The journal and the learning-activity dates are shown month first; no date shows nothing. */
    @Test
    public void datesAreShownMonthFirstAndNoDateAsEmpty() {
        assertEquals("03-07-2012", DateUtils.dateToString(new GregorianCalendar(2012, 2, 7).getTime()));
        assertEquals("", DateUtils.dateToString(null));
    }

    /** Pages shown at the same time on several request threads each show their own dates. */
    @Test
    public void datesShownOnSeveralThreadsAtOnceAreTheirOwn() throws Exception {
        ExecutorService threads = Executors.newFixedThreadPool(4);
        List<Future<String>> shown = new ArrayList<Future<String>>();
        for (int thread = 0; thread < 4; thread++) {
            final int year = 2010 + thread;
            shown.add(threads.submit(new Callable<String>() {
                public String call() {
                    for (int i = 0; i < 5000; i++) {
                        String date = DateUtils.dateToString(new GregorianCalendar(year, 2, 7).getTime());
                        if (!date.equals("03-07-" + year)) {
                            return date;
                        }
                    }
                    return "03-07-" + year;
                }
            }));
        }
        for (int thread = 0; thread < 4; thread++) {
            assertEquals("03-07-" + (2010 + thread), shown.get(thread).get());
        }
        threads.shutdown();
    }

    /** The portfolio's search runs up to the end of today, at any time of the day. */
    @Test
    public void maximizedCurrentDateIsTheEndOfToday() {
        Calendar end = new GregorianCalendar();
        end.setTime(DateUtils.getMaximizedCurrentDate());
        assertEquals("23:59:59.999", end.get(Calendar.HOUR_OF_DAY) + ":" + end.get(Calendar.MINUTE) + ":"
            + end.get(Calendar.SECOND) + "." + end.get(Calendar.MILLISECOND));
    }
}
