// Stand-in for Blankj utilcode TimeUtils, served by no Java registry. Default pattern "yyyy-MM-dd HH:mm:ss":
// millis2String(millis) and date2String(date) format with it, string2Date(text) parses it (a text of digits only
// is taken as epoch milliseconds; unparsable text gives null); millis2String(millis, format) uses the given format.
package com.blankj.utilcode.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtils() {
    }

    public static SimpleDateFormat getSafeDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static String millis2String(long millis) {
        return getSafeDateFormat(DEFAULT_PATTERN).format(new Date(millis));
    }

    public static String date2String(Date date) {
        return getSafeDateFormat(DEFAULT_PATTERN).format(date);
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    public static Date string2Date(String time) {
        if (time == null) {
            return null;
        }
        if (time.matches("\\d+")) {
            return new Date(Long.parseLong(time));
        }
        try {
            return getSafeDateFormat(DEFAULT_PATTERN).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
