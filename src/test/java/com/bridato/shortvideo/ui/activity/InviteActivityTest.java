/*
 * Follows an invite code from one account to another. A WeChat-logged-in user opens the invite
 * screen, checks the grouped code against the session's code, copies it and shares it, which puts
 * a message holding the code on the clipboard. After logout, a device-logged-in user enters an
 * empty code, an unknown code and their own code, and each is refused. Pasting the copied grouped
 * code then shows the reward dialog, and the screen closes after a delay. clipboard reads the
 * current clip text, and submit types a code and commits it.
 */
package com.bridato.shortvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.moderation.UserSession;

/** The invite code is copied and shared; a friend's code gives the energy reward. */
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest extends AppTestBase {

    static String clipboard() {
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip. With nothing on the clipboard, getPrimaryClip
        // returns null and this throws.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    static void submit(Activity input, String code) {
        ((EditText) input.findViewById(R.id.et_invite_code)).setText(code);
        input.findViewById(R.id.tv_commit).performClick();
    }

    @Test
    public void friendCopiesSharesAndEntersTheCode() {
        // the friend (WeChat login) copies and shares the code
        LoginActivityTest.install("com.tencent.mm");
        LoginActivity login = LoginActivityTest.openLogin();
        login.findViewById(R.id.ll_protocol).performClick();
        login.findViewById(R.id.ll_wx).performClick();
        assertTrue(waitFor(() -> UserSession.getInstance().isLoggedIn() && login.isDestroyed(), 10_000));
        Activity invite = AccountSecurityActivityTest.openFromSettings(R.id.sb_invite, InviteActivity.class);
        String shown = ((TextView) invite.findViewById(R.id.tv_invite_code)).getText().toString();
        // The code is shown grouped with spaces; removing them gives the code the session holds.
        String code = shown.replace(" ", "");
        assertEquals(UserSession.getInstance().getInviteCode(), code);
        invite.findViewById(R.id.tv_copy).performClick();
        String copied = clipboard();
        // Copy puts the trimmed shown text on the clipboard, with its grouping spaces kept.
        assertEquals(shown.trim(), copied);
        invite.findViewById(R.id.tv_share_wechat).performClick();
        // Confirms the share dialog's action, which puts the share message on the clipboard
        // instead of the bare code.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action_action).performClick();
        assertEquals("已复制，快去微信粘贴邀请好友吧~", ShadowToast.getTextOfLatestToast());
        // The share message wraps the ungrouped code in 【】.
        assertTrue(clipboard().contains("【" + code + "】"));
        // Logout, so the next login is a different account that may enter this code.
        UserSession.getInstance().logout();

        // the new user enters a wrong code, the own code, then the friend's code
        loginByDevice();
        String own = UserSession.getInstance().getInviteCode();
        Activity input = AccountSecurityActivityTest.openFromSettings(R.id.sb_input_invite, InputInviteCodeActivity.class);
        // An empty code is refused at once on the screen, so no wait is needed.
        submit(input, "");
        assertEquals(input.getString(R.string.invite_code_empty_tip), ShadowToast.getTextOfLatestToast());
        submit(input, "ZZZ999");
        assertTrue(waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()), 5_000));
        submit(input, own);
        assertTrue(waitFor(() -> "不能填写自己的邀请码".equals(ShadowToast.getTextOfLatestToast()), 5_000));
        // the copied (grouped) code is pasted as it is
        submit(input, copied);
        // The reward dialog is told apart by its reward text view, and it must be showing, not
        // just created.
        assertTrue(waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_reward) != null;
        }, 5_000));
        TextView reward = ShadowDialog.getLatestDialog().findViewById(R.id.tv_reward);
        assertTrue(reward.getText().toString().contains("100"));
        // Idles the main looper for three seconds so the delayed close of the input screen can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(waitFor(input::isDestroyed, 5_000));
    }
}
