/*
 * Opens MainActivity after seeding the test backend's app config and checks which dialog Main
 * shows on start: the first-install tip, the daily sign-in for a logged-in user, the USB debugging
 * tip and the children-mode lock. It also holds static helpers that other test classes import:
 * fetchConfig loads the config, openMain launches Main, pass advances the main looper's clock,
 * shownDialog and text read dialogs, watchRestart detects a restart and closeAll finishes open
 * screens. A test sets config values, calls fetchConfig and only then calls openMain, so Main
 * starts with those values.
 */
package com.bridato.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.bridato.shortvideo.ui.activity.SplashActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.common.child.ChildModePrefs;
import app.moderation.TaskManager;
import app.prefs.AppPrefs;
import server.BackendServer;

/** Main's startup dialogs: first-install tip, daily sign-in (logged in), USB tip, children-mode lock. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    /**
     * Runs before each test, so the USB check stays off unless a test turns it on and the USB tip
     * never covers the dialogs other tests look for.
     */
    @Before
    public void seedConfig() {
        BackendServer.setAppConfig("ad", "checkUsbConnect", false);
    }

    /** Closes the screens a test left open, so that none of them answers a later test's events. */
    @After
    public void closeScreens() {
        closeAll();
    }

    public static void closeAll() {
        // Finishes only the launched screens that are not already finishing, and the short settle
        // lets the finishes be processed before the next test.
        for (ActivityController<? extends Activity> c : activities) {
            if (!c.get().isFinishing()) c.get().finish();
        }
        settle(50);
    }

    /** What the splash screen does after consent: the app config from the backend. */
    public static void fetchConfig() {
        // A one-element array, because the lambda cannot assign a local variable; the callback
        // sets it when the fetch completes, and the test fails with "no app config" if it never
        // does.
        boolean[] done = {false};
        TaskManager.getInstance().fetchTaskConfig(() -> done[0] = true);
        assertTrue("no app config", waitFor(() -> done[0], 10_000));
    }

    static MainActivity openMain() {
        return launch(MainActivity.class, new Intent(app(), MainActivity.class));
    }

    /** Lets the looper's clock run on, as time passes on a device. */
    static void pass(Duration time) {
        // idle first runs the work already due, then idleFor moves the clock by the given time and
        // runs each task that falls due on the way.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(time);
        settle(100);
    }

    /** The newest dialog on screen that holds the view. */
    static Dialog shownDialog(int viewId) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest shown dialog back to the oldest and skips dismissed ones, so when
        // two dialogs share a layout the one shown last wins; returns null when none matches.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        }
        return null;
    }

    static String text(Dialog d, int id) {
        // Throws ClassCastException if the view is not a TextView and NullPointerException if the
        // dialog has no view with that id.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Tells whether the app restarts from its launcher in a fresh task after this call. */
    static BooleanSupplier watchRestart() {
        // Only activities created after this call are counted, and the callback stays registered
        // on the application afterwards.
        boolean[] seen = {false};
        app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle state) {
                // A restart counts only when SplashActivity's intent carries
                // FLAG_ACTIVITY_CLEAR_TASK, so an ordinary splash start is not taken for one.
                if (a instanceof SplashActivity && (a.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    seen[0] = true;
                }
            }

            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        return () -> seen[0];
    }

    private static long signInRequests() {
        // Counts all /task/signIn requests so far, repeats included, so the test can compare
        // counts instead of checking for the path's presence.
        return BackendServer.requestedPaths().stream().filter("/task/signIn"::equals).count();
    }

    @Test
    public void firstInstallTipThenDailySignIn() {
        loginByDevice();
        settle(500);
        // Taken before Main opens; other screens may already have sent a sign-in, so only a rise
        // in the count shows that this start sent one.
        long before = signInRequests();
        fetchConfig();
        openMain();
        Dialog tip = shownDialog(R.id.tv_plugin_tip_message);
        assertNotNull("no first-install tip", tip);
        assertEquals(app().getString(R.string.first_install_tip), text(tip, R.id.tv_plugin_tip_message));
        // Confirming must dismiss the tip and clear the first-install flag, and that flag is what
        // keeps the tip away on the second start below.
        tip.findViewById(R.id.tv_ui_confirm).performClick();
        settle(100);
        assertFalse(tip.isShowing());
        assertFalse(AppPrefs.isFirstUpdate());

        // 2 s after the start the logged-in user is signed in for the day (screens that other test
        // classes left open may have answered the login first, so the request is what is checked)
        pass(Duration.ofSeconds(2));
        assertTrue("no sign-in", waitFor(() -> signInRequests() > before, 10_000));

        // a second start shows no first-install tip
        openMain();
        assertTrue(shownDialog(R.id.tv_plugin_tip_message) == null);
    }

    @Test
    public void usbDebuggingTipCannotBeCancelledAndRestarts() {
        // Overrides the @Before default so the USB check runs, with the global ADB_ENABLED setting
        // at 1 as debugging turned on.
        BackendServer.setAppConfig("ad", "checkUsbConnect", true);
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        agreePrivacy();
        AppPrefs.setFirstUpdate(false);
        fetchConfig();
        openMain();
        Dialog tip = shownDialog(R.id.tv_plugin_tip_message);
        assertNotNull("no USB tip", tip);
        assertEquals(app().getString(R.string.usb_connect_tip), text(tip, R.id.tv_plugin_tip_message));
        // Back is ignored and the tip stays up, so the confirm button, which restarts the app, is
        // the only way out.
        tip.onBackPressed();
        assertTrue(tip.isShowing());
        BooleanSupplier restarted = watchRestart();
        tip.findViewById(R.id.tv_ui_confirm).performClick();
        pass(Duration.ofMillis(400));
        assertTrue("the app did not restart", waitFor(restarted, 5_000));
    }

    @Test
    public void childrenModeLocksMainWhenTheDayIsUsedUp() {
        agreePrivacy();
        AppPrefs.setFirstUpdate(false);
        fetchConfig();
        // Turns children mode on with the given code; the finally block turns it off so the mode
        // does not carry over into later tests.
        ChildModePrefs.getInstance().openChildMode(app(), "1234");
        try {
            openMain();
            // Moves the clock 61 minutes, then pauses and resumes the last launched screen, Main,
            // because the lock is expected to appear on resume.
            pass(Duration.ofMinutes(61));
            ActivityController<? extends Activity> main = activities.get(activities.size() - 1);
            main.pause().resume();
            // The lock is found by pw_pay_view, and its close icon must restart the app.
            Dialog lock = shownDialog(R.id.pw_pay_view);
            assertNotNull("no children-mode lock", lock);
            assertEquals(app().getString(R.string.dialog_children_timeout_title), text(lock, R.id.tv_pay_sub_title));
            BooleanSupplier restarted = watchRestart();
            lock.findViewById(R.id.iv_pay_close).performClick();
            pass(Duration.ofMillis(400));
            assertTrue("the app did not restart", waitFor(restarted, 5_000));
        } finally {
            ChildModePrefs.getInstance().closeChildMode(app());
        }
    }
}
