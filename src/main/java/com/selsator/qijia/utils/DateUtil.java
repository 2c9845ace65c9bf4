/*
 * Formats the current time with SimpleDateFormat in two patterns: a compact one for request time
 * stamps and a readable one for stored times. getDateFromString parses the readable one back into
 * a Date. All of these use the device's default time zone and locale.
 */
package com.selsator.qijia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Current time as text in the formats the app stores and sends, and back.
 */
public class DateUtil {

    /**
     * The two readable-time methods and the parser share this pattern, so changing it changes both
     * the output and what can be parsed back.
     */
    private static final String FORMAT_TIME = "yyyy-MM-dd HH:mm:ss";

    // request time stamp, e.g. 20151231235959
    public static String getCurrentDateTimeyyyyMMddHHmmss() {
        return format("yyyyMMddHHmmss");
    }

    // e.g. 2015-12-31 23:59:59
    public static String getCurrentDateTimeyyyy_MM_dd_HH_mm_ss() {
        return format(FORMAT_TIME);
    }

    /**
     * Time stamp kept with messages; getDateFromString reads it back.
     */
    public static String getCurrentTimeForPicName() {
        return format(FORMAT_TIME);
    }

    /**
     * Returns null when the text is not in the getCurrentTimeForPicName format.
     */
    public static Date getDateFromString(String time) {
        if (time == null) {
            return null;
        }
        try {
            // parse reads from the start of the text, so extra characters after a valid time can
            // still be accepted.
            return new SimpleDateFormat(FORMAT_TIME).parse(time);
        } catch (Exception e) {
            return null;
        }
    }

    private static String format(String pattern) {
        // A new formatter per call: SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
