package org.zalriro.business.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public final class DateUtils {

    /**
     * One instance is shared by all callers, and SimpleDateFormat keeps mutable state while
     * formatting.
     */
    private static final DateFormat SIMPLE = new SimpleDateFormat("MM-dd-yyyy");
    private static final int HOURS = 11;
    private static final int MINUTES = 59;
    private static final int SECONDS = 59;

    private DateUtils() {
    }

    public static String dateToString(Date date) {
        return date != null ? SIMPLE.format(date) : "";
    }

    public static Date getMaximizedCurrentDate() {
        GregorianCalendar gregDate = new GregorianCalendar();
        // HOUR is the 12-hour field, so at 3 PM this gives 11:59:59 PM, at 9 AM 11:59:59 AM.
        // Milliseconds are kept.
        gregDate.set(GregorianCalendar.HOUR, HOURS);
        gregDate.set(GregorianCalendar.MINUTE, MINUTES);
        gregDate.set(GregorianCalendar.SECOND, SECONDS);

        return gregDate.getTime();
    }
}
