package app.utils;

import android.app.Application;
import android.content.Intent;

import com.bridato.shortvideo.tracker.ActivityTracker;

/**
 * App-level helpers.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Restarts the app from its launcher activity: every open screen is closed and the start
     * screen is opened in a fresh task.
     */
    public static void restartApp() {
        Application application = ActivityTracker.getInstance().getApplication();
        if (application == null) {
            return;
        }
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        application.startActivity(intent);
    }
}
