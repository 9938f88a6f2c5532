package app.toolkit.common.util;

import com.bridato.shortvideo.tracker.ActivityTracker;

/**
 * Whether the app is in the foreground (one of its activities is started).
 */
public final class AppState {

    private AppState() {
    }

    public static boolean isAppForeground() {
        return ActivityTracker.getInstance().isAppForeground();
    }
}
