/*
 * Logs in, installs the three apps that binding needs, opens the account security screen from
 * settings and binds each account by clicking its row. It then checks the ids stored on the
 * session user and that a bound row is not authorized again. openFromSettings is shared with
 * AccountLogoutActivityTest: it launches SettingActivity, clicks the given row and waits for the
 * expected screen to be on top.
 */
package com.bridato.shortvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.moderation.UserSession;

/** WeChat, Alipay and QQ are bound to the account from the account and security screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityActivityTest extends AppTestBase {

    static Activity openFromSettings(int row, Class<? extends Activity> screen) {
        SettingActivity settings = launch(SettingActivity.class, new Intent(app(), SettingActivity.class));
        settings.findViewById(row).performClick();
        assertTrue(waitFor(() -> screen.isInstance(topActivity()), 5_000));
        return topActivity();
    }

    @Test
    public void bindsWechatAlipayAndQq() {
        loginByDevice();
        LoginActivityTest.install("com.tencent.mm");
        LoginActivityTest.install("com.tencent.mobileqq");
        LoginActivityTest.installAlipay();
        Activity security = openFromSettings(R.id.sb_setting_account, AccountSecurityActivity.class);
        String bound = security.getString(R.string.account_bind);
        String unbound = security.getString(R.string.account_un_bind);
        // Each row must change from account_un_bind to account_bind and toast auth_success;
        // contentEquals is used because the row's text is a CharSequence.
        for (int id : new int[]{R.id.tv_wx_name, R.id.tv_ali_name, R.id.tv_qq_name}) {
            TextView row = security.findViewById(id);
            assertEquals(unbound, row.getText().toString());
            row.performClick();
            assertTrue(waitFor(() -> bound.contentEquals(row.getText()), 10_000));
            assertEquals(security.getString(R.string.auth_success), ShadowToast.getTextOfLatestToast());
        }
        assertEquals("test_openid_weixin", UserSession.getInstance().getUser().wxOpenId);
        assertEquals("test_openid_qq", UserSession.getInstance().getUser().qqOpenid);
        assertTrue(UserSession.getInstance().getUser().aliUserId.startsWith("2088"));

        // a bound account is not authorized again
        int toasts = ShadowToast.shownToastCount();
        security.findViewById(R.id.tv_wx_name).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(bound, ShadowToast.getTextOfLatestToast());
    }
}
