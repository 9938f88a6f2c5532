package app.tools;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Operating-system checks.
 */
public final class OsUtils {

    private static Boolean harmonyOs;

    private OsUtils() {
    }

    /** True on HarmonyOS, whose com.huawei.system.BuildEx reports the OS brand "harmony". */
    public static boolean isHarmonyOs() {
        if (harmonyOs == null) {
            boolean result = false;
            try {
                Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
                Method getOsBrand = buildEx.getMethod("getOsBrand");
                Object brand = getOsBrand.invoke(buildEx);
                result = brand != null && TextUtils.equals("harmony", brand.toString().toLowerCase());
            } catch (Throwable ignored) {
                // Not a Huawei system: not HarmonyOS.
            }
            harmonyOs = result;
        }
        return harmonyOs;
    }
}
