package app.util;

import c.g.a.c.u4;

/**
 * dp/px conversion with the display density (dp2px and dpToPx are the same conversion).
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        return u4.b(dp);
    }

    public static int dpToPx(float dp) {
        return u4.b(dp);
    }

    public static int px2dp(float px) {
        return u4.g(px);
    }
}
