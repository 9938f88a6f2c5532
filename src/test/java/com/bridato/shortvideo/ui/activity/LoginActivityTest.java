package com.bridato.shortvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.MainActivity;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.tracker.ActivityTracker;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.IntentRouter;
import app.moderation.TaskManager;
import app.moderation.UserSession;

/** Logins with WeChat, QQ and Alipay through their stand-ins; the session and its logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

    /** Makes the sign-in app count as installed, as on a phone that has it. */
    static void install(String pkg) {
        // Unlike the WeChat helper in the pay test, this also fills applicationInfo with the same
        // package name.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    static void installAlipay() {
        install("com.eg.android.AlipayGphone");
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.eg.android.AlipayGphone";
        ri.activityInfo.name = "com.alipay.Entry";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), ri);
    }

    static String authHeader() {
        // Returns null once logout has removed the Authorization header, as the first test checks.
        return c.a0.a.b_2.w().s().headersMap.get("Authorization");
    }

    /** The new-user reward dialog, if it shows. */
    static Dialog rewardDialog() {
        // Only dialogs that are showing and contain the cash view count; the first match is
        // returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_cash) != null) return d;
        }
        return null;
    }

    /** The main screen on its me tab. */
    static MainActivity mineTab() {
        MainActivity main = launch(MainActivity.class, new Intent(app(), MainActivity.class));
        RecyclerView nav = main.findViewById(R.id.rv_home_navigation);
        // The navigation bar has four entries, and index 3 is the me tab.
        assertTrue(waitFor(() -> nav.getChildCount() == 4, 5_000));
        nav.getChildAt(3).performClick();
        // Gives the tab switch time to complete before callers read the me tab's views.
        settle(200);
        return main;
    }

    /** Opens the login screen from the me tab's user card, logged out. */
    static LoginActivity openLogin() {
        agreePrivacy();
        mineTab().findViewById(R.id.ll_mine_user).performClick();
        assertTrue(waitFor(() -> topActivity() instanceof LoginActivity, 5_000));
        return (LoginActivity) topActivity();
    }

    @Test
    public void wechatLoginKeepsSessionShowsRewardAndLogoutClearsIt() {
        // a fresh app process (other tests share the JVM): no screens of earlier tests left alive and
        // subscribed to the login event, and the once-a-process new-user dialog not shown yet
        for (Activity old : new ArrayList<>(ActivityTracker.getInstance().getActivitySet().values())) old.finish();
        TaskManager.getInstance().setNewUserRewardShown(false);
        install("com.tencent.mm");
        LoginActivity login = openLogin();
        // The agreement row is clicked before a login button, because without it the buttons do
        // nothing.
        login.findViewById(R.id.ll_protocol).performClick();
        login.findViewById(R.id.ll_wx).performClick();

        assertTrue(waitFor(() -> UserSession.getInstance().isLoggedIn() && login.isDestroyed(), 10_000));
        assertEquals("测试用户", UserSession.getInstance().getUser().userName);
        // The token from login is sent as a bearer Authorization header.
        assertEquals("Bearer " + UserSession.getInstance().getToken(), authHeader());
        assertTrue(topActivity() instanceof MainActivity);
        assertTrue(waitFor(() -> rewardDialog() != null, 5_000));
        TextView cash = rewardDialog().findViewById(R.id.tv_cash);
        // The new-user reward dialog shows 500.
        assertEquals("500", cash.getText().toString());

        IntentRouter.openSettings();
        assertTrue(waitFor(() -> topActivity() instanceof SettingActivity, 5_000));
        Activity settings = topActivity();
        settings.findViewById(R.id.sb_setting_exit).performClick();
        // Logout needs the confirm button of the dialog it opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        assertTrue(waitFor(settings::isDestroyed, 5_000));
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertNull(authHeader());
    }

    @Test
    public void loginNeedsTheAgreementAndTheApp() {
        LoginActivity login = openLogin();
        settle(300);
        // Baseline toast count: without the agreement none of the three buttons shows even a
        // toast.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.ll_wx).performClick();
        login.findViewById(R.id.tv_ghost_login).performClick();
        login.findViewById(R.id.tv_zfb_login).performClick();
        settle(300);
        assertEquals(toasts, ShadowToast.shownToastCount());

        login.findViewById(R.id.ll_protocol).performClick();
        login.findViewById(R.id.ll_wx).performClick();
        // After agreeing, each login button shows its own not-installed message, since none of the
        // three apps is registered in this test.
        assertEquals(login.getString(R.string.wx_un_install), ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.tv_ghost_login).performClick();
        assertEquals(login.getString(R.string.qq_un_install), ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.tv_zfb_login).performClick();
        assertEquals(login.getString(R.string.zfb_un_install), ShadowToast.getTextOfLatestToast());
        settle(300);
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void qqAndAlipayLogins() {
        install("com.tencent.mobileqq");
        installAlipay();
        LoginActivity login = openLogin();
        login.findViewById(R.id.ll_protocol).performClick();
        login.findViewById(R.id.tv_ghost_login).performClick();
        assertTrue(waitFor(() -> UserSession.getInstance().isLoggedIn() && login.isDestroyed(), 10_000));
        // The QQ login stores the openid returned by the login.
        assertEquals("test_openid_qq", UserSession.getInstance().getUser().qqOpenid);

        // After logout, the login screen is opened through IntentRouter instead of the me tab.
        UserSession.getInstance().logout();
        IntentRouter.openLogin();
        assertTrue(waitFor(() -> topActivity() instanceof LoginActivity, 5_000));
        LoginActivity again = (LoginActivity) topActivity();
        again.findViewById(R.id.ll_protocol).performClick();
        again.findViewById(R.id.tv_zfb_login).performClick();
        assertTrue(waitFor(() -> UserSession.getInstance().isLoggedIn() && again.isDestroyed(), 10_000));
        assertNotNull(UserSession.getInstance().getUser().aliUserId);
        // The Alipay user id stored from login starts with "2088".
        assertTrue(UserSession.getInstance().getUser().aliUserId.startsWith("2088"));
    }
}
