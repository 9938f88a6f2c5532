package app.util;

import android.app.Activity;
import android.content.Context;

/**
 * Activity checks of the app (one class for the names the screens import); the work is done by the Blankj
 * ActivityUtils stand-in, which tracks the activities.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static boolean isActivityAlive(Activity activity) {
        return com.blankj.utilcode.util.ActivityUtils.isActivityAlive(activity);
    }

    public static boolean isActivityAlive(Context context) {
        return com.blankj.utilcode.util.ActivityUtils.isActivityAlive(context);
    }

    public static Activity getTopActivity() {
        return com.blankj.utilcode.util.ActivityUtils.getTopActivity();
    }
}
