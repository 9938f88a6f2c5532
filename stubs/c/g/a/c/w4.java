// Stand-in for Blankj utilcode StringUtils under its obfuscated name c.g.a.c.w4 (g = isEmpty, d = getString(res),
// e = getString(res, args)); extends com.blankj.utilcode.util.StringUtils.
package c.g.a.c;

import com.blankj.utilcode.util.StringUtils;

public class w4 extends StringUtils {

    public static boolean g(CharSequence s) {
        return isEmpty(s);
    }

    public static String d(int resId) {
        return getString(resId);
    }

    public static String e(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }
}
