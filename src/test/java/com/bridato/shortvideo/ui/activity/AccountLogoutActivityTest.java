/*
 * Walks a logged-in user from settings through account security to the account deletion screen. It
 * checks that cancelling the confirmation keeps the session, and that confirming logs out and
 * returns to Main with the logout_success toast. A login attempt afterwards must then be refused
 * and leave the user logged out.
 */
package com.bridato.shortvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.MainActivity;
import com.bridato.shortvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.moderation.UserSession;

@RunWith(RobolectricTestRunner.class)
public class AccountLogoutActivityTest extends AppTestBase {

    /** Deleting the account after its confirmation logs out and restarts Main; the account is closed. */
    @Test
    public void deletingTheAccountLogsOutAndRestartsMain() {
        loginByDevice();
        Activity security = AccountSecurityActivityTest.openFromSettings(R.id.sb_setting_account, AccountSecurityActivity.class);
        security.findViewById(R.id.layout_logout).performClick();
        assertTrue(waitFor(() -> topActivity() instanceof AccountLogoutActivity, 5_000));
        Activity logout = topActivity();

        logout.findViewById(R.id.tv_logout).performClick();
        // The latest dialog is the confirmation just opened from tv_logout; cancelling it must
        // leave the user logged in.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_cancel).performClick();
        settle(300);
        assertTrue(UserSession.getInstance().isLoggedIn());

        logout.findViewById(R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        assertTrue(waitFor(() -> topActivity() instanceof MainActivity, 10_000));
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals(logout.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());

        // the closed account can't log in again
        LoginActivity login = launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
        // Tries the ll_other_way login route; the expected toast is the refusal for the closed
        // account, and the session must stay logged out.
        login.findViewById(R.id.ll_other_way).performClick();
        assertTrue(waitFor(() -> "账号已被封禁".equals(ShadowToast.getTextOfLatestToast()), 5_000));
        assertFalse(UserSession.getInstance().isLoggedIn());
    }
}
