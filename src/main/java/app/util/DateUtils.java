/*
 * Turns a Date or epoch milliseconds into text by handing both to Blankj TimeUtils with its
 * default pattern; the two overloads differ only in input type.
 */
package app.util;

import java.util.Date;

import com.blankj.utilcode.util.TimeUtils;

/**
 * Date text in the pattern "yyyy-MM-dd HH:mm:ss".
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static String formatDate(Date date) {
        return TimeUtils.date2String(date);
    }

    public static String formatDate(long millis) {
        return TimeUtils.millis2String(millis);
    }
}
