/*
 * Seeds the update section of the test backend's app config, fetches it, and checks the update
 * dialog on Main and from the settings screen's check-update row. offerUpdate sets version 999, a
 * fixed content text and the force flag, then fetches, so the values must be set before the screen
 * that reads them acts. A forced update hides the close button and ignores back, an optional one
 * can be closed, and a download that matches the configured md5 closes the dialog.
 */
package com.bridato.shortvideo;

import static com.bridato.shortvideo.MainActivityTest.fetchConfig;
import static com.bridato.shortvideo.MainActivityTest.pass;
import static com.bridato.shortvideo.MainActivityTest.shownDialog;
import static com.bridato.shortvideo.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.bridato.shortvideo.ui.activity.SettingActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.prefs.AppPrefs;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.BackendServer;

/** The update prompt, from the app config's update section. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest extends AppTestBase {

    @After
    public void closeScreens() {
        // Finishes every screen a test opened, so no screen shows a dialog or sends requests
        // during a later test.
        MainActivityTest.closeAll();
    }

    private static void offerUpdate(boolean force) {
        // 999 is above the app's versionCode of 1, so the update counts as newer and the dialog is
        // offered.
        BackendServer.setAppConfig("update", "version", 999);
        BackendServer.setAppConfig("update", "content", "修复已知问题");
        BackendServer.setAppConfig("update", "forceEnable", force);
        fetchConfig();
    }

    @Test
    public void newerForcedUpdateOnMainShowsItsContentAndCannotBeDismissed() {
        agreePrivacy();
        AppPrefs.setFirstUpdate(false);
        offerUpdate(true);
        MainActivityTest.openMain();

        // The dialog is looked for only after 2 s of looper time, not right after Main opens.
        pass(Duration.ofSeconds(2));
        Dialog update = shownDialog(R.id.tv_update_content);
        assertNotNull("no update dialog", update);
        assertEquals("修复已知问题", text(update, R.id.tv_update_content));
        // With force set, the close button is gone, so the dialog offers nothing to dismiss it.
        assertEquals(View.GONE, update.findViewById(R.id.tv_update_close).getVisibility());
        update.onBackPressed();
        settle(100);
        assertTrue(update.isShowing());
    }

    @Test
    public void settingsCheckUpdateSaysUpToDateOrOffersTheUpdate() {
        agreePrivacy();
        BackendServer.setAppConfig("update", "version", 1); // the manifest's versionCode: not newer
        fetchConfig();
        Activity settings = launch(SettingActivity.class, new Intent(app(), SettingActivity.class));
        // With version 1 nothing is newer, so the click only toasts update_no_update and shows no
        // dialog.
        settings.findViewById(R.id.sb_setting_update).performClick();
        assertEquals(app().getString(R.string.update_no_update), ShadowToast.getTextOfLatestToast());
        assertNull(shownDialog(R.id.tv_update_content));

        // Raises the version and fetches again while the same settings screen stays open, so the
        // next click offers the update.
        offerUpdate(false);
        settings.findViewById(R.id.sb_setting_update).performClick();
        Dialog update = shownDialog(R.id.tv_update_content);
        assertNotNull("no update dialog", update);
        // Without force the close button shows, and clicking it dismisses the dialog.
        update.findViewById(R.id.tv_update_close).performClick();
        assertFalse(update.isShowing());
    }

    @Test
    public void updateDownloadsTheConfiguredFileAndInstallsIt() throws Exception {
        agreePrivacy();
        // The app.base.url system property gives the test backend's base URL; the file to download
        // is uploaded there first.
        String base = System.getProperty("app.base.url");
        JsonObject stored;
        // Posts the bytes to /upload. The JSON reply's key forms the download URL and its hash
        // becomes the configured md5.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(base + "/upload")
                .post(RequestBody.create(null, "new version".getBytes(StandardCharsets.UTF_8))).build()).execute()) {
            stored = JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
        BackendServer.setAppConfig("update", "downUrl", base + "/file/" + stored.get("key").getAsString());
        BackendServer.setAppConfig("update", "md5", stored.get("hash").getAsString());
        offerUpdate(false);
        Activity settings = launch(SettingActivity.class, new Intent(app(), SettingActivity.class));
        settings.findViewById(R.id.sb_setting_update).performClick();
        Dialog update = shownDialog(R.id.tv_update_content);
        // Clicking update starts the download of downUrl, and the wait for the dialog to close is
        // bounded at 10 s.
        update.findViewById(R.id.tv_update_update).performClick();
        // the file matches the configured hash: it goes to the installer and the dialog closes
        assertTrue(waitFor(() -> !update.isShowing(), 10_000));
    }
}
