/*
 * Drives MainActivity against the test BackendServer to check three guards: a compliance request
 * sent on the configured period, a report after repeated presses on one screen point, and a plugin
 * report with a tip when an auto-click accessibility service is enabled. Each test seeds the
 * backend's app config, pulls it in with fetchConfig and only then opens Main, so the values are
 * in place when the screen starts. Time moves on through pass, and results are read from the paths
 * the backend recorded.
 */
package com.bridato.shortvideo;

import static com.bridato.shortvideo.MainActivityTest.fetchConfig;
import static com.bridato.shortvideo.MainActivityTest.openMain;
import static com.bridato.shortvideo.MainActivityTest.pass;
import static com.bridato.shortvideo.MainActivityTest.watchRestart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.SystemClock;
import android.view.accessibility.AccessibilityManager;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.moderation.TaskManager;
import app.moderation.UserSession;
import app.prefs.AppPrefs;
import app.util.ScreenUtils;
import server.BackendServer;

/** MainActivity's periodic compliance check, touch-point report and plugin scan. */
@RunWith(RobolectricTestRunner.class)
public class ComplianceTest extends AppTestBase {

    @After
    public void closeScreens() {
        // Reuses MainActivityTest's cleanup, which finishes each launched screen not already
        // finishing, so no screen keeps sending requests into the next test.
        MainActivityTest.closeAll();
    }

    /**
     * Counts every recorded /task/checkCompliance request, repeats included, so comparing a later
     * count with an earlier one shows that at least one more check was sent.
     */
    private static long checks() {
        return BackendServer.requestedPaths().stream().filter("/task/checkCompliance"::equals).count();
    }

    @Test
    public void complianceIsCheckedPeriodicallyAndTrueLogsOutAndRestarts() {
        // A 60000 ms period, so each one-minute pass below should bring a further check.
        BackendServer.setAppConfig("plugin", "complianceTime", 60000);
        loginByDevice();
        fetchConfig();
        openMain();
        // The first check comes after Main opens with no time passed, and the user must still be
        // logged in once it is answered.
        assertTrue(waitFor(() -> BackendServer.requestedPaths().contains("/task/checkCompliance"), 10_000));
        settle(300);
        assertTrue(UserSession.getInstance().isLoggedIn());

        // an answer with no data is no verdict
        long checks = checks();
        BackendServer.answerNext("/task/checkCompliance", 200, "success");
        pass(Duration.ofMinutes(1));
        // checks is the count taken before the minute passed, so the wait ends as soon as the
        // timer has sent one more request; the contentless reply must leave the session logged in.
        assertTrue(waitFor(() -> checks() > checks, 10_000));
        settle(300);
        assertTrue(UserSession.getInstance().isLoggedIn());

        // A true verdict is expected to log out, show compliance_tip as a toast and then restart
        // the app from SplashActivity in a cleared task.
        BackendServer.setComplianceAnswer(true);
        // Registered before the minute passes, since the callback only sees SplashActivity
        // instances created after this call.
        BooleanSupplier restarted = watchRestart();
        // Confirms that the app took the 60000 ms period from the fetched config, so one minute of
        // looper time reaches the next check.
        assertEquals(60000, TaskManager.getInstance().getComplianceTime());
        pass(Duration.ofMinutes(1));
        assertTrue("not logged out", waitFor(() -> !UserSession.getInstance().isLoggedIn(), 10_000));
        assertEquals(app().getString(R.string.compliance_tip), ShadowToast.getTextOfLatestToast());
        // The restart is awaited only after 400 ms more of looper time, which gives the restart
        // time to run after the toast.
        pass(Duration.ofMillis(400));
        assertTrue("the app did not restart", waitFor(restarted, 5_000));
    }

    @Test
    public void repeatedTouchesOnOnePointAreReported() {
        // pixelCount 2 is the threshold: no report may be sent until the presses on one point
        // outnumber it.
        BackendServer.setAppConfig("plugin", "pixelCount", 2);
        agreePrivacy();
        fetchConfig();
        MainActivity main = openMain();
        // Every press lands on the same point, x 100 at half the screen height, so the presses add
        // up on that one point.
        float y = ScreenUtils.getScreenHeight() / 2f;
        for (int i = 1; i <= 4; i++) {
            // the 4th press on one point is the first with a count (3) above the config's 2
            assertFalse("reported after " + (i - 1), BackendServer.requestedPaths().contains("/task/reportPixelClick"));
            // Each event gets a fresh down time. MotionEvent.obtain hands out a pooled event, so
            // it is recycled once it has been dispatched.
            long now = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, y, 0);
            main.dispatchTouchEvent(down);
            down.recycle();
            // A second of looper time and a settle between presses let each press be handled
            // before the next absence check.
            pass(Duration.ofSeconds(1));
            settle(200);
        }
        // After the 4th press the report is waited for, with a 10 s bound passed to waitFor,
        // instead of being asserted at once.
        assertTrue(waitFor(() -> BackendServer.requestedPaths().contains("/task/reportPixelClick"), 10_000));
    }

    /** The person has an auto-click app (the config's package list) enabled as an accessibility service. */
    public static void enableAutoClickTool() {
        // A fixed package and class that the config's package list is expected to hold; the
        // service is identified only by this ServiceInfo inside a ResolveInfo.
        ServiceInfo service = new ServiceInfo();
        service.packageName = "com.example.autoclicker";
        service.name = "com.example.autoclicker.ClickService";
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = service;
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // AccessibilityServiceInfo has no public setter for its ResolveInfo, so the hidden
        // setResolveInfo is called by reflection.
        ReflectionHelpers.callInstanceMethod(info, "setResolveInfo",
                ReflectionHelpers.ClassParameter.from(ResolveInfo.class, resolve));
        AccessibilityManager am = (AccessibilityManager) app().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // The shadow replaces the enabled-service list, so the app's lookup of enabled
        // accessibility services returns this one service.
        shadowOf(am).setEnabledAccessibilityServiceList(List.of(info));
    }

    @Test
    public void enabledAutoClickServiceIsReportedAndShowsThePluginTip() {
        agreePrivacy();
        // Clears the first-install flag so the first-install tip, which uses the same tip view,
        // does not take the place of the plugin tip.
        AppPrefs.setFirstUpdate(false);
        fetchConfig();
        // Enabled before Main opens, so the check made on start sees the service.
        enableAutoClickTool();

        openMain();
        // Moves the clock 2 s so that work Main schedules after starting can run before the report
        // is awaited.
        pass(Duration.ofSeconds(2));
        assertTrue(waitFor(() -> BackendServer.requestedPaths().contains("/task/reportPlugin"), 10_000));
        // shownDialog returns the newest showing dialog with the tip view, and its text must be
        // plugin_tip rather than some other tip in the same layout.
        assertTrue("no plugin tip", waitFor(() -> {
            Dialog d = MainActivityTest.shownDialog(R.id.tv_plugin_tip_message);
            return d != null && app().getString(R.string.plugin_tip).equals(MainActivityTest.text(d, R.id.tv_plugin_tip_message));
        }, 10_000));
    }
}
