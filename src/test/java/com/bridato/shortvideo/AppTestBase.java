package com.bridato.shortvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bridato.shortvideo.ui.activity.LoginActivity;
import com.luck.lib.camerax.utils.DoubleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import app.moderation.UserSession;
import app.prefs.AppPrefs;
import server.BackendServer;

/**
 * Base of the tests that reach the backend: each test class gets the backend stand-in on
 * 127.0.0.1 with a fresh state, named by the setting {@code app.base.url} before MyApplication
 * starts. The helpers act as a person would, through the app's own screens and code.
 */
public abstract class AppTestBase {

    @BeforeClass
    public static void startBackend() {
        System.setProperty("app.base.url", BackendServer.start());
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    /** An exception that no code of the app catches ends the app on a device: here it fails the test. */
    private static final List<Throwable> crashes = new ArrayList<>();

    @Before
    public void watchCrashes() {
        crashes.clear();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    @After
    public void forgetActivities() {
        if (!crashes.isEmpty()) {
            throw new AssertionError("the app crashed", crashes.get(0));
        }
        // the process ends with the test: its screens go away (and stop listening for events)
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = activities.get(i);
            if (c.get().isDestroyed()) continue;
            if (!stopped.contains(c.get())) c.pause().stop();
            c.destroy();
        }
        activities.clear();
        stopped.clear();
        // so do its statics: the next test's clock may stand before this one's last double-tap check
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The activities started as Android would start them, oldest first. */
    protected static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private static final List<Activity> stopped = new ArrayList<>();

    /** Starts an activity of the app as the system would, pausing and stopping the one below. */
    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        Activity below = topActivity();
        if (below != null && !below.isFinishing()) {
            controllerOf(below).pause();
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        activities.add(controller);
        controller.setup();
        if (below != null && !below.isFinishing()) {
            controllerOf(below).stop();
            stopped.add(below);
        }
        return controller.get();
    }

    /** The resumed activity on top, or null. */
    protected static Activity topActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    private static ActivityController<? extends Activity> controllerOf(Activity a) {
        for (ActivityController<? extends Activity> c : activities) {
            if (c.get() == a) return c;
        }
        return null;
    }

    /**
     * Does what the system does between two looper runs: starts the activities of this app that
     * were asked for, destroys the finished ones and resumes the one that comes back on top.
     */
    protected static void runSystem() {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            ComponentName component = next.getComponent();
            if (component == null || !app().getPackageName().equals(component.getPackageName())) continue;
            try {
                launch(Class.forName(component.getClassName()).asSubclass(Activity.class), next);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        boolean destroyed = false;
        for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
                activities.remove(c);
                destroyed = true;
            }
        }
        Activity top = topActivity();
        if (destroyed && top != null && stopped.remove(top)) {
            controllerOf(top).restart().resume();
        }
    }

    /** Runs the main looper (answers of the backend arrive on it) until the condition holds. */
    protected static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            runSystem();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Lets the main looper and the backend's answers run for a while. */
    protected static void settle(long ms) {
        waitFor(() -> false, ms);
    }

    /** What SplashActivity does when the user agrees to the privacy terms. */
    protected static void agreePrivacy() {
        AppPrefs.setAgreePrivacyProtocol(true);
        MyApplication.initThirdPartySdks(app());
    }

    /** The device-id login of debug builds, from the login screen ("other way"). */
    protected static void loginByDevice() {
        agreePrivacy();
        Activity login = launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
        View other = login.findViewById(R.id.ll_other_way);
        other.performClick();
        if (!waitFor(() -> UserSession.getInstance().isLoggedIn(), 10_000)) {
            throw new AssertionError("device-id login did not complete");
        }
    }
}
