package com.qihoo.around.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server sends them ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss").
 */
public class DateUtil {

    private static final String DAY = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    public static String today() {
        return new SimpleDateFormat(DAY, Locale.US).format(new Date());
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat(TIME, Locale.US).format(new Date());
    }

    private static Date parse(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        try {
            return new SimpleDateFormat(s.length() > 10 ? TIME : DAY, Locale.US).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    /** True when date is before reference; false when either cannot be read. */
    public static boolean isBefore(String date, String reference) {
        Date d = parse(date);
        Date r = parse(reference);
        return d != null && r != null && d.before(r);
    }
}
