package org.zalriro.business.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public final class DateUtils {

    /**
     * One instance is shared by all callers, and SimpleDateFormat keeps mutable state while
     * formatting, so dateToString uses it synchronized.
     */
    private static final DateFormat SIMPLE = new SimpleDateFormat("MM-dd-yyyy");
    private static final int HOURS = 23;
    private static final int MINUTES = 59;
    private static final int SECONDS = 59;
    private static final int MILLISECONDS = 999;

    private DateUtils() {
    }

    public static synchronized String dateToString(Date date) {
        return date != null ? SIMPLE.format(date) : "";
    }

    public static Date getMaximizedCurrentDate() {
        GregorianCalendar gregDate = new GregorianCalendar();
        // The end of today: 23:59:59.999.
        gregDate.set(GregorianCalendar.HOUR_OF_DAY, HOURS);
        gregDate.set(GregorianCalendar.MINUTE, MINUTES);
        gregDate.set(GregorianCalendar.SECOND, SECONDS);
        gregDate.set(GregorianCalendar.MILLISECOND, MILLISECONDS);

        return gregDate.getTime();
    }
}
