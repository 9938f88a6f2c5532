/*
 * Exercises the settings screen, the About screen and children mode. The first test checks that
 * the notify switch survives reopening the screen, that clearing the cache deletes a file, that
 * the update check and the customer-service link behave, and that About opens the privacy page.
 * The second test turns children mode on through its agreement and password dialogs. It then moves
 * the clock past the daily time so that the main screen locks, and turns the mode off again.
 * typePassword and shows are static, so they can be used from elsewhere. The password dialog is
 * always the latest shown dialog.
 */
package com.bridato.shortvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.MainActivity;
import com.bridato.shortvideo.R;
import com.hjq.widget.view.SwitchButton;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import app.common.IntentRouter;
import app.common.child.ChildModePrefs;

/** The settings and about screens; children mode. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppTestBase {

    /**
     * Opens settings through IntentRouter and asserts that it shows within 5 s. A failure reports
     * here instead of at a later cast.
     */
    static SettingActivity openSettings() {
        IntentRouter.openSettings();
        assertTrue(waitFor(() -> topActivity() instanceof SettingActivity, 5_000));
        return (SettingActivity) topActivity();
    }

    /** Clears the password dialog's keypad input and taps four digits; they are handed on shortly after. */
    static void typePassword(String digits) {
        // Idles 100 ms so the newly shown password dialog has laid out its keypad before any child
        // is read by index.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView keys = ShadowDialog.getLatestDialog().findViewById(R.id.rv_pay_list);
        // Four taps on child 11 empty any digits a previous call left behind, so that a wrong
        // attempt does not carry over into the next one.
        for (int i = 0; i < 4; i++) keys.getChildAt(11).performClick();
        for (char c : digits.toCharArray()) {
            // Maps a digit to its keypad child: '1' to '9' go to children 0 to 8 and '0' goes to
            // child 10. For example, "1234" taps children 0, 1, 2 and 3, and "9999" taps child 8
            // four times.
            keys.getChildAt(c == '0' ? 10 : c - '1').performClick();
        }
        // Idles 400 ms of looper time so the delayed hand-off of the four digits, and any toast it
        // raises, has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * Looks only at the direct children of the bar, not at nested views. It returns true at the
     * first TextView whose text equals the given string. contentEquals compares a CharSequence, so
     * styled text still matches.
     */
    static boolean shows(ViewGroup bar, String text) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView && text.contentEquals(((TextView) bar.getChildAt(i)).getText())) return true;
        }
        return false;
    }

    @Test
    public void switchesPersistCacheClearsAndProtocolsOpen() throws Exception {
        agreePrivacy();
        SettingActivity settings = openSettings();
        SwitchButton notify = settings.findViewById(R.id.sb_setting_notify);
        boolean was = notify.isChecked();
        notify.performClick();
        settings.finish();
        // Waits until the first instance is destroyed, so the reopened screen is a new instance
        // that must read the switch state back from storage.
        waitFor(settings::isDestroyed, 2_000);
        SettingActivity again = openSettings();
        assertEquals(!was, ((SwitchButton) again.findViewById(R.id.sb_setting_notify)).isChecked());

        // A 4096-byte file is placed in the cache directory. Its deletion is the evidence that the
        // cache was cleared, once the clear has been confirmed in its dialog.
        File junk = new File(app().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        again.findViewById(R.id.sb_setting_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        assertTrue(waitFor(() -> !junk.exists(), 5_000));

        again.findViewById(R.id.sb_setting_update).performClick();
        // The test backend reports no newer version, so the update entry only shows the no-update
        // toast.
        assertEquals(again.getString(R.string.update_no_update), ShadowToast.getTextOfLatestToast());

        // The QQ package is registered as installed, so confirming the service dialog starts an
        // activity whose data URI uses QQ's mqqopensdkapi scheme.
        LoginActivityTest.install("com.tencent.mobileqq");
        again.findViewById(R.id.sb_setting_service).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Intent qq = shadowOf(app()).getNextStartedActivity();
        assertTrue(qq.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr"));

        again.findViewById(R.id.sb_setting_about).performClick();
        assertTrue(waitFor(() -> topActivity() instanceof AboutActivity, 5_000));
        assertEquals("版本号 1.0.0", ((TextView) topActivity().findViewById(R.id.tv_version)).getText().toString());
        topActivity().findViewById(R.id.tv_privacy_policy).performClick();
        assertTrue(waitFor(() -> topActivity() instanceof BrowserActivity, 5_000));
        // The privacy link opens BrowserActivity, with the page's address passed in the "url"
        // extra.
        assertEquals("http://legal.example/privacy_protocol.html", topActivity().getIntent().getStringExtra("url"));
    }

    @Test
    public void childrenModeLocksAfterTheDailyTimeAndNeedsThePassword() {
        agreePrivacy();
        // MainActivity is started under settings so that, once settings finish, there is a main
        // screen on which the time lock can appear.
        launch(MainActivity.class, new Intent(app(), MainActivity.class));
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.sb_setting_children).performClick();
        Dialog protocol = ShadowDialog.getLatestDialog();
        // Tapping OK before the agreement row is ticked must leave the agreement dialog open.
        protocol.findViewById(R.id.btn_dialog_custom_ok).performClick();
        assertTrue("the agreement must be ticked", protocol.isShowing());
        protocol.findViewById(R.id.ll_protocol).performClick();
        protocol.findViewById(R.id.btn_dialog_custom_ok).performClick();
        // After the agreement is ticked, OK replaces it with a new dialog, the password keypad
        // that sets the four digits.
        assertNotEquals(protocol, ShadowDialog.getLatestDialog());
        typePassword("1234");
        assertTrue(ChildModePrefs.getInstance().isChildMode());
        assertTrue(shows(settings.findViewById(R.id.sb_setting_children), settings.getString(R.string.children_mode_open)));

        // a look at About and back, an hour of use, then back to the main screen: the time lock asks for the password
        settings.findViewById(R.id.sb_setting_about).performClick();
        // A trip to About and back must not reset the mode or the state of settings before the
        // clock is moved.
        assertTrue(waitFor(() -> topActivity() instanceof AboutActivity, 5_000));
        topActivity().findViewById(R.id.tv_back).performClick();
        assertTrue(waitFor(() -> topActivity() == settings, 5_000));
        // Moves the clock 61 minutes forward, one minute beyond the hour of use, so that returning
        // to the main screen triggers the lock.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(61));
        settings.finish();
        // The lock is recognised as a showing dialog that holds the keypad list, on top of
        // MainActivity.
        assertTrue(waitFor(() -> topActivity() instanceof MainActivity
                && ShadowDialog.getLatestDialog().findViewById(R.id.rv_pay_list) != null
                && ShadowDialog.getLatestDialog().isShowing(), 5_000));
        Dialog lock = ShadowDialog.getLatestDialog();
        typePassword("4321");
        // A wrong code only shows the wrong-password toast. The lock dialog stays open, and only
        // the right code dismisses it.
        assertEquals(settings.getString(R.string.pro_pwd_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(lock.isShowing());
        typePassword("1234");
        assertEquals(settings.getString(R.string.pro_success_delayed), ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isShowing());

        // turned off with the password
        SettingActivity again = openSettings();
        // With children mode on, the same entry asks for the password instead of showing the
        // agreement. A wrong code keeps the mode on, and 1234 turns it off.
        again.findViewById(R.id.sb_setting_children).performClick();
        typePassword("9999");
        assertEquals(settings.getString(R.string.pro_pwd_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(ChildModePrefs.getInstance().isChildMode());
        typePassword("1234");
        assertFalse(ChildModePrefs.getInstance().isChildMode());
        assertTrue(shows(again.findViewById(R.id.sb_setting_children), settings.getString(R.string.children_mode_close)));
    }
}
