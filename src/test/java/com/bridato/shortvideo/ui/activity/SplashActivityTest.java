package com.bridato.shortvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.MyApplication;
import com.bridato.shortvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J01: the launcher activity, started from the manifest with MyApplication, asks for consent. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

    @Test
    public void firstRunShowsPrivacyDialog() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog on a first run", dialog);
        assertTrue(dialog.isShowing());
        TextView agree = dialog.findViewById(R.id.tv_agree);
        TextView disagree = dialog.findViewById(R.id.tv_disagree);
        assertTrue(agree.isShown() && agree.getText().length() > 0);
        assertTrue(disagree.isShown() && disagree.getText().length() > 0);
    }
}
