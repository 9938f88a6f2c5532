// Stand-in for PictureSelector's camerax DoubleUtils, not served by any registry: true when called again
// within a short interval of the previous call (a double tap to ignore).
package com.luck.lib.camerax.utils;

import android.os.SystemClock;

public final class DoubleUtils {

    private static final long INTERVAL_MS = 800;
    private static long lastClickTime;

    private DoubleUtils() {
    }

    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
