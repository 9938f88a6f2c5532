package core.util.android.common;

import android.content.Context;

import com.bridato.shortvideo.tracker.ActivityTracker;

/**
 * Gives the application context (set up by MyApplication through ActivityTracker).
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    public static Context getContext() {
        return ActivityTracker.getInstance().getApplication();
    }
}
