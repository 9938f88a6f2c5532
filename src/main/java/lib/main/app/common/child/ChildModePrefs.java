package lib.main.app.common.child;

import android.content.Context;

/**
 * The Settings screen's view of {@link app.common.child.ChildModePrefs} (one state, one class of
 * logic). There the password check is the way out of children mode: a correct password also turns
 * the mode off, which is what the screen then shows.
 */
public class ChildModePrefs {

    private static final ChildModePrefs INSTANCE = new ChildModePrefs();

    private ChildModePrefs() {
    }

    public static ChildModePrefs getInstance() {
        return INSTANCE;
    }

    public boolean isChildMode() {
        return app.common.child.ChildModePrefs.getInstance().isChildMode();
    }

    /** Checks the parent password; when it is right, children mode is closed. */
    public boolean verifyPassword(Context context, String password) {
        app.common.child.ChildModePrefs prefs = app.common.child.ChildModePrefs.getInstance();
        if (!prefs.verifyPassword(context, password)) {
            return false;
        }
        prefs.closeChildMode(context);
        return true;
    }
}
