package app.statusbar;

import android.app.Activity;
import android.view.View;

import c.q.a.j_2;

/**
 * Moves a screen's title bar below the status bar of a full-screen activity: its top padding (and a fixed
 * height) grow by the status-bar height, once per view. The three names are the same operation.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static void setStatusBarPadding(Activity activity, View titleBar) {
        j_2.r2(activity, titleBar);
    }

    public static void setTitleBarPadding(Activity activity, View titleBar) {
        j_2.r2(activity, titleBar);
    }

    public static void setTitleBar(Activity activity, View titleBar) {
        j_2.r2(activity, titleBar);
    }
}
