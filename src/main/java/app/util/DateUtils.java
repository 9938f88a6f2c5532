package app.util;

import java.util.Date;

import c.g.a.c.a5;

/**
 * Date text in the pattern "yyyy-MM-dd HH:mm:ss".
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static String formatDate(Date date) {
        return a5.b(date);
    }

    public static String formatDate(long millis) {
        return a5.Q0(millis);
    }
}
