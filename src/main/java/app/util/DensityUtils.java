package app.util;

import com.blankj.utilcode.util.SizeUtils;

/**
 * dp/px conversion with the display density (dp2px and dpToPx are the same conversion).
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int px2dp(float px) {
        return SizeUtils.px2dp(px);
    }
}
