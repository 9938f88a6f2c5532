/*
 * Starts the app from the manifest's launcher intent and checks the first-run consent flow on
 * SplashActivity. On agreement, the app stores consent, requests the app config and the publish
 * key, and opens MainActivity with four tabs, the first one selected. On disagreement, the splash
 * finishes, no activity is left and no further request is made. On a later run, consent already
 * given skips the dialog. Every test ends by closing all screens, so the next one starts with
 * nothing on top.
 */
package com.bridato.shortvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.MainActivity;
import com.bridato.shortvideo.MainActivityTest;
import com.bridato.shortvideo.MyApplication;
import com.bridato.shortvideo.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.AppPrefs;
import server.BackendServer;

/** The launcher activity, started from the manifest with MyApplication, asks for consent. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

    /**
     * Closes every screen after each test, so topActivity in the next test cannot return a
     * leftover screen.
     */
    @After
    public void closeScreens() {
        MainActivityTest.closeAll();
    }

    /** Starts the manifest's launcher activity as the launcher would. */
    private static Activity startApp() {
        // Before anything starts, the checks confirm that the application object is MyApplication
        // and that the package's launcher intent resolves to SplashActivity.
        Context app = app();
        assertTrue(app instanceof MyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = launch(SplashActivity.class, launch);
        // Gives the splash 100 ms to show its dialog before it is looked up.
        settle(100);
        return splash;
    }

    /**
     * The consent dialog is found as the latest dialog that is showing and holds an agree button.
     * A null here means no dialog appeared on a first run.
     */
    private static Dialog privacyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog on a first run", dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.tv_agree));
        return dialog;
    }

    /**
     * Walks the tree depth-first and collects only TextViews that are shown, in child order. For
     * the navigation bar this gives the tab labels from first to last.
     */
    public static void collectTexts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void firstRunAgreeFetchesConfigAndOpensMainWithFourTabs() {
        startApp();
        Dialog dialog = privacyDialog();
        TextView disagree = dialog.findViewById(R.id.tv_disagree);
        assertTrue(disagree.isShown() && disagree.getText().length() > 0);

        dialog.findViewById(R.id.tv_agree).performClick();
        assertTrue("MainActivity did not open", waitFor(() -> topActivity() instanceof MainActivity, 10_000));
        assertFalse(dialog.isShowing());
        assertTrue(AppPrefs.isAgreePrivacyProtocol());
        // The request log of the backend must include both the config and the publish-key paths
        // after consent. The whole list serves as the message when either is missing.
        List<String> paths = BackendServer.requestedPaths();
        assertTrue(paths.toString(), paths.contains("/task/getAppConfig"));
        assertTrue(paths.toString(), paths.contains("/task/getPublishKeyV2"));
        // The fetched config is stored as text, and its "update" key shows that the backend's
        // answer was saved.
        assertTrue(AppPrefs.getDtAppConfig().contains("\"update\""));

        Activity main = topActivity();
        RecyclerView bar = main.findViewById(R.id.rv_home_navigation);
        assertEquals(4, bar.getAdapter().getItemCount());
        List<String> texts = new ArrayList<>();
        collectTexts(bar, texts);
        assertEquals(List.of("首页", "答题", "学习", "我的"), texts);
        ViewPager pager = main.findViewById(R.id.vp_home_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // the seed config shows the task icon
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_task_icon).getVisibility());
    }

    @Test
    public void disagreeClosesTheApp() {
        Activity splash = startApp();
        // The number of requests is noted before the tap, so the check below proves that
        // disagreeing made no further request.
        int requests = BackendServer.requestedPaths().size();
        privacyDialog().findViewById(R.id.tv_disagree).performClick();
        settle(200);
        assertTrue(splash.isFinishing() || splash.isDestroyed());
        // No activity is left on top once the splash finishes after the refusal.
        assertNull(topActivity());
        assertFalse(AppPrefs.isAgreePrivacyProtocol());
        assertEquals("no request before consent", requests, BackendServer.requestedPaths().size());
    }

    @Test
    public void secondRunSkipsTheDialog() {
        agreePrivacy();
        startApp();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dialog, or a dialog without the agree button, both count as the consent dialog being
        // skipped.
        assertTrue(dialog == null || dialog.findViewById(R.id.tv_agree) == null);
        assertTrue("MainActivity did not open", waitFor(() -> topActivity() instanceof MainActivity, 10_000));
    }
}
