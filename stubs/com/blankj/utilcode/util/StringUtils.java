// Stand-in for Blankj utilcode (com.blankj.utilcode.util.StringUtils), served by no Java registry.
package com.blankj.utilcode.util;

public class StringUtils {

    protected StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static String getString(int resId) {
        return Utils.getApp().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return Utils.getApp().getString(resId, formatArgs);
    }
}
