package app.executor;

import android.app.Application;
import android.content.Intent;

import com.bridato.shortvideo.tracker.ActivityTracker;

/**
 * Sends the app to the background by bringing up the home screen (the app keeps running).
 */
public final class BackgroundHelper {

    private static final BackgroundHelper INSTANCE = new BackgroundHelper();

    private BackgroundHelper() {
    }

    public static BackgroundHelper getInstance() {
        return INSTANCE;
    }

    public void moveToBackground() {
        Application application = ActivityTracker.getInstance().getApplication();
        if (application == null) {
            return;
        }
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            application.startActivity(home);
        } catch (RuntimeException e) {
            // No home screen to go to: the task was already moved back by the caller.
            e.printStackTrace();
        }
    }
}
