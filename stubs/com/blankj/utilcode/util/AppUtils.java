// Stand-in for Blankj utilcode (com.blankj.utilcode.util.AppUtils; obfuscated c.g.a.c.b0 extends it), served by
// no Java registry. Reads the package manager and the activity tracking of ActivityUtils.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

public class AppUtils {

    protected AppUtils() {
    }

    public static boolean isAppInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            Utils.getApp().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True while one of the app's activities is started (between onStart and onStop). */
    public static boolean isAppForeground() {
        Utils.getApp();
        return ActivityUtils.sStartedCount > 0;
    }

    /** Finishes every tracked activity, then kills the app's process. */
    public static void exitApp() {
        for (Activity activity : ActivityUtils.activityList()) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
