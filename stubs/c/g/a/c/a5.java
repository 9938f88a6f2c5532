// Stand-in for Blankj utilcode TimeUtils under its obfuscated name c.g.a.c.a5, served by no Java registry.
// Default pattern "yyyy-MM-dd HH:mm:ss": Q0(millis) and b(date) format with it, X0(text) parses it (a text of
// digits only is taken as epoch milliseconds; unparsable text gives null), O(pattern) = a SimpleDateFormat,
// S0(millis, format) formats with the given format.
package c.g.a.c;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class a5 {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private a5() {
    }

    public static SimpleDateFormat O(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static String Q0(long millis) {
        return O(DEFAULT_PATTERN).format(new Date(millis));
    }

    public static String b(Date date) {
        return O(DEFAULT_PATTERN).format(date);
    }

    public static String S0(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    public static Date X0(String time) {
        if (time == null) {
            return null;
        }
        if (time.matches("\\d+")) {
            return new Date(Long.parseLong(time));
        }
        try {
            return O(DEFAULT_PATTERN).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
