/*
 * Static string and map builders with no shared state: each call allocates its own StringBuilder,
 * String or HashMap. The appends follow StringBuilder and string-concatenation rules, so a null
 * part reads as "null".
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Text building helpers of the app: each joins its parts in order, as String.valueOf of each part would
 * read; newBuilder/buildLog start a StringBuilder for further appends; toMap/mapOf build a map from
 * key, value, key, value ... arguments.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static StringBuilder newBuilder(String first) {
        return new StringBuilder(String.valueOf(first));
    }

    public static StringBuilder newBuilder(String first, String second) {
        return newBuilder(first).append(second);
    }

    /**
     * Appends the varargs in order. With no parts it gives an empty builder, and concat turns the
     * same result into a String.
     */
    public static StringBuilder buildLog(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    public static String concat(Object... parts) {
        return buildLog(parts).toString();
    }

    /**
     * concatNumber and intToString give the same text, e.g. (5, "px") gives "5px".
     */
    public static String concatNumber(int number, String suffix) {
        return number + suffix;
    }

    public static String intToString(int number, String suffix) {
        return number + suffix;
    }

    public static String format(String prefix, Object value) {
        return prefix + value;
    }

    public static String prefixWithNumber(String prefix, int number) {
        return prefix + number;
    }

    public static String join(String first, String separator, String second) {
        return first + separator + second;
    }

    public static String appendToString(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    /**
     * Pairs run (key, value), and an odd trailing key has no value and is skipped, e.g. ("a", 1,
     * "b") gives {a=1}. A repeated key keeps its last value, and a null value stays null, but a
     * null key becomes the text "null".
     */
    public static HashMap<String, String> toMap(Object... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1] == null ? null : String.valueOf(keysAndValues[i + 1]));
        }
        return map;
    }

    public static Map<String, String> mapOf(String key1, String value1, String key2, String value2) {
        Map<String, String> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }
}
