// Stand-in for Blankj utilcode (com.blankj.utilcode.util.Utils), served by no Java registry. Holds the Application and registers the activity tracking of ActivityUtils.
package com.blankj.utilcode.util;

import android.app.Application;

public class Utils {

    private static Application sApp;

    protected Utils() {
    }

    /** Keeps the application and starts tracking its activities (once per application). */
    public static void init(Application app) {
        if (app == null || app == sApp) {
            return;
        }
        if (sApp != null) {
            sApp.unregisterActivityLifecycleCallbacks(ActivityUtils.LIFECYCLE);
            // a new application is a new process: the other one's activities are gone
            synchronized (ActivityUtils.ACTIVITIES) {
                ActivityUtils.ACTIVITIES.clear();
            }
            ActivityUtils.sStartedCount = 0;
        }
        sApp = app;
        app.registerActivityLifecycleCallbacks(ActivityUtils.LIFECYCLE);
    }

    /** The application given to init, or, before init, the process's current application. */
    public static Application getApp() {
        if (sApp == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Application) {
                    init((Application) app);
                }
            } catch (ReflectiveOperationException ignored) {
                // no current application in this process
            }
        }
        return sApp;
    }
}
