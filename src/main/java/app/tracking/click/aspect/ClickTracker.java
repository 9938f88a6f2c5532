package app.tracking.click.aspect;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;

/**
 * Records a click: the screen (host) class and the clicked view's id name, as "Host#id" in the log.
 * track and trackClick are the same.
 */
public final class ClickTracker {

    private static final String TAG = "ClickTracker";

    private ClickTracker() {
    }

    public static void track(Object host, View view) {
        trackClick(host, view);
    }

    public static void trackClick(Object host, View view) {
        String hostName = host == null ? "null" : host.getClass().getName();
        String viewName = "null";
        if (view != null) {
            viewName = String.valueOf(view.getId());
            if (view.getId() != View.NO_ID) {
                try {
                    viewName = view.getResources().getResourceEntryName(view.getId());
                } catch (Resources.NotFoundException ignored) {
                    // id made in code: keep the number
                }
            }
        }
        Log.d(TAG, hostName + "#" + viewName);
    }
}
