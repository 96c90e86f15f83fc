package org.zalriro.business.utils;

import java.util.UUID;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * A new id usable as an XML ID: a letter followed by 32 hex digits.
     */
    public static String randomId() {
        return "i" + UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Upper-cases the first character: "title" gives "Title". Null and "" are returned as given.
     */
    public static String capitalize(String value) {
        return org.apache.commons.lang.StringUtils.capitalize(value);
    }
}
