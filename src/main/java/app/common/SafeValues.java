/*
 * Null-tolerant helpers: unboxing with defaults, comparisons that treat null or empty specially,
 * string trimming and joining, and parsing that returns a default instead of throwing.
 * formatNumber chains DecimalFormat into trimTrailingZeros, and getFirstLine relies on
 * trimLeadingPrefix. Otherwise the methods work independently and hold no state.
 */
package app.common;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.Collection;

public class SafeValues {

    public static boolean isTrue(Boolean bl) {
        // Null counts as false, so only a non-null true returns true.
        return bl == null ? false : bl;
    }

    public static boolean getBooleanOrDefault(Boolean bl, boolean value) {
        return bl == null ? value : bl;
    }

    public static float getFloatOrDefault(Float fl, float value) {
        return fl == null ? value : fl;
    }

    public static int getIntOrZero(Integer i) {
        return i == null ? 0 : i;
    }

    public static int getIntOrDefault(Integer i, int value) {
        return i == null ? value : i;
    }

    public static boolean isLongEqual(Long l1, Long l2) {
        // Compares the values, not the boxes. If either side is null the result is false, even
        // when both are null.
        return l1 != null && l2 != null && l1.longValue() == l2.longValue();
    }

    public static long getLongOrZero(Long l) {
        return l == null ? 0L : l;
    }

    public static long getLongOrDefault(Long l, long value) {
        return l == null ? value : l;
    }

    /**
     * Leading newlines are stripped first, so "\n\nab\ncd" gives "ab". Null gives "", and text
     * without a newline comes back whole.
     */
    public static String getFirstLine(String content) {
        if (content == null) {
            return "";
        }
        content = trimLeadingPrefix("\n", content);
        int index = content.indexOf("\n");
        if (index != -1) {
            return content.substring(0, index);
        }
        return content;
    }

    public static boolean isCollectionEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Formats with the given DecimalFormat pattern, then trims zeros: 2.5f with "0.00" gives
     * "2.50", then "2.5".
     */
    public static String formatNumber(float number, String formater) {
        return trimTrailingZeros(new DecimalFormat(formater).format(number));
    }

    public static boolean equalsNullSafe(Object obj1, Object obj2) {
        // Two nulls are equal, but a null first argument with a non-null second is not.
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    public static boolean equalsNonEmpty(String str1, String str2) {
        // Empty strings never match, so two empty strings give false.
        if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)) {
            return false;
        }

        return str1.equals(str2);
    }

    public static boolean equalsIgnoreCaseNonEmpty(String str1, String str2) {
        if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)) {
            return false;
        }

        return str1.equalsIgnoreCase(str2);
    }

    public static boolean equalsStringNullSafe(String str1, String str2) {
        // Unlike equalsNonEmpty, two nulls match here and empty strings compare normally.
        if (str1 == null) {
            return str2 == null;
        }
        return str1.equals(str2);
    }

    public static String trimTrailingZeros(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        // Drop trailing zeros only when there is a decimal point, then a dangling point
        while (number.endsWith("0")) {
            // Only '.' counts as a decimal point. "100" stays "100", while "1.500" becomes "1.5",
            // and "2.000" becomes "2." and then "2" below.
            int index = number.lastIndexOf('.');
            if (index != -1) {
                number = number.substring(0, number.length() - 1);
            } else {
                break;
            }
        }
        if (number.endsWith(".")) {
            number = number.substring(0, number.length() - 1);
        }
        return number;
    }

    public static String trimLeadingPrefix(String trimPrefix, String target) {
        // Strips the prefix repeatedly by recursing: trimLeadingPrefix("ab", "ababc") returns "c".
        if (target != null && trimPrefix != null && target.indexOf(trimPrefix) == 0) {
            return trimLeadingPrefix(trimPrefix, target.substring(trimPrefix.length()));
        }
        return target;
    }

    public static String joinAsList(Collection list) {
        if (list == null || list.isEmpty()) {
            return "[]";
        }
        StringBuilder s = new StringBuilder(list.size());
        boolean isFirst = true;
        for (Object obj : list) {
            String str = obj.toString();
            // Elements whose toString is empty are skipped, so ["a", "", "b"] gives "[a,b]".
            if (TextUtils.isEmpty(str)) {
                continue;
            }
            if (isFirst) {
                isFirst = false;
                s.append("[");
            } else {
                s.append(",");
            }
            s.append(str);
        }

        // If every element was skipped, no bracket has been opened yet, so "[]" is appended
        // instead of a lone "]".
        s.append(isFirst ? "[]" : "]");

        return s.toString();
    }


    public static boolean parseBooleanOrDefault(String value, boolean defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        boolean result;
        try {
            // parseBoolean never throws and yields true only for "true" in any letter case. Any
            // other non-empty text gives false, not the default.
            result = Boolean.parseBoolean(value);
        } catch (Exception e) {
            return defaultValue;
        }
        return result;
    }

    public static int parseIntOrDefault(String str, int defaultInt) {
        if (TextUtils.isEmpty(str)) {
            return defaultInt;
        }
        int result = defaultInt;
        try {
            // Malformed text, or a value outside the int range, throws NumberFormatException and
            // leaves result at the default.
            result = Integer.parseInt(str);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    public static long parseLongOrDefault(String str, long defaultLong) {
        if (TextUtils.isEmpty(str)) {
            return defaultLong;
        }
        long result = defaultLong;
        try {
            // The same rule as parseIntOrDefault, applied to the long range.
            result = Long.parseLong(str);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    public static float parseFloatOrDefault(String str, float defaultFloat) {
        if (TextUtils.isEmpty(str)) {
            return defaultFloat;
        }
        float result = defaultFloat;
        try {
            // Float.parseFloat trims surrounding whitespace and accepts forms such as "NaN".
            // Unparseable text keeps the default.
            result = Float.parseFloat(str);
        } catch (NumberFormatException e) {
        }
        return result;
    }

}
