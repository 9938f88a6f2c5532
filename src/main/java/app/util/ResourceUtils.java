package app.util;

import com.blankj.utilcode.util.StringUtils;

/**
 * App strings: getString, getFormattedString and formatString all return the string resource formatted with
 * the arguments; isEmpty tests text.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getString(int resId, Object... formatArgs) {
        return StringUtils.getString(resId, formatArgs);
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        return StringUtils.getString(resId, formatArgs);
    }

    public static String formatString(int resId, Object... formatArgs) {
        return StringUtils.getString(resId, formatArgs);
    }

    public static boolean isEmpty(CharSequence text) {
        return StringUtils.isEmpty(text);
    }
}
