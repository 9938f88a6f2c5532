package app.scheme.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Base64;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.ui.activity.SettingActivity;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import app.prefs.AppPrefs;
import app.scheme.SchemeRouter;
import server.BackendServer;

/**
 * The third-party task links of the daily tasks: open (or install) an app, rate this app in
 * a store, open a WeChat mini program or a Douyin profile; the app and store tasks report
 * {@code /task/submitThirdTask}, which pays its gold once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageInstallActionTest extends AppTestBase {

    private static final String PNG_1PX = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    /** A logged-in person on a screen of the app, where the task links are opened. */
    private static SettingActivity onAScreen() {
        loginByDevice();
        reportsBefore = allThirdTaskReports();
        SettingActivity host = launch(SettingActivity.class, new Intent(app(), SettingActivity.class));
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // earlier starts are not looked at
        }
        return host;
    }

    /** Installs another app with a launcher activity, as the device would have it. */
    private static void install(String pkg) {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    private static Intent open(String link) {
        SchemeRouter.getInstance().open(link);
        return shadowOf(app()).getNextStartedActivity();
    }

    private static int reportsBefore;

    /** Reports of this test (the backend lives as long as the test class). */
    private static int thirdTaskReports() {
        return allThirdTaskReports() - reportsBefore;
    }

    private static int allThirdTaskReports() {
        return Collections.frequency(BackendServer.requestedPaths(), "/task/submitThirdTask");
    }

    @Test
    public void installedAppOpensAndItsTaskPaysOnce() {
        onAScreen();
        install("com.example.game");
        Intent started = open("dt://packageInstall?packageName=com.example.game&taskId=open_game&copy=CODE42");
        assertEquals("com.example.game", started.getComponent().getPackageName());
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(waitFor(() -> AppPrefs.getTaskRewardGoldNum() == 100, 10_000));

        // Done again the same day: reported, but no gold.
        AppPrefs.setTaskRewardGoldNum(0);
        open("dt://packageInstall?packageName=com.example.game&taskId=open_game");
        assertTrue(waitFor(() -> thirdTaskReports() == 2, 10_000));
        settle(300);
        assertEquals(0, AppPrefs.getTaskRewardGoldNum());
    }

    @Test
    public void missingAppOpensAStoreWithoutReport() {
        onAScreen();
        // No Tencent store on the device: yyb (the default) opens its web page; yyb=0 the
        // device's store (none known for this brand: any market handler).
        Intent web = open("dt://packageInstall?packageName=com.example.other&taskId=t2");
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://sj.qq.com/appdetail/com.example.other", web.getDataString());
        Intent any = open("dt://packageInstall?packageName=com.example.other&taskId=t2&yyb=0");
        assertEquals("market://details?id=com.example.other", any.getDataString());
        assertNull(any.getPackage());
        settle(300);
        assertEquals(0, thirdTaskReports());
    }

    @Test
    public void storeRatingTaskGoesToStoreOrTakesAScreenshot() throws Exception {
        SettingActivity host = onAScreen();
        open("dt://galleryTask?taskId=rate_app");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_go_store).performClick();
        assertTrue(!dialog.isShowing());
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals("market://details?id=" + app().getPackageName(), store.getDataString());
        assertTrue(waitFor(() -> AppPrefs.getTaskRewardGoldNum() == 100, 10_000));

        // The screenshot branch: a picked picture is only acknowledged, nothing is reported.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        File shot = new File(app().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(Base64.decode(PNG_1PX, Base64.DEFAULT));
        }
        PictureSelector.setNextResult(Collections.singletonList(new LocalMedia(shot.getAbsolutePath())));
        open("dt://galleryTask?taskId=rate_app");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload).performClick();
        assertTrue(waitFor(() -> host.getString(R.string.question_reviewing).equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertEquals(1, thirdTaskReports());
    }

    @Test
    public void miniProgramAndDouyinProfileOpenTheirApps() {
        onAScreen();
        install("com.tencent.mm");
        Intent wechat = open("dt://miniProgram?appId=gh_123&path=pages%2Fhome");
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        assertEquals("gh_123", wechat.getStringExtra("userName"));
        assertEquals("pages/home", wechat.getStringExtra("path"));
        assertNull("no app id: nothing", open("dt://miniProgram?path=x"));

        install("com.ss.android.ugc.aweme");
        Intent douyin = open("dt://douyinProfile?id=42");
        assertEquals("snssdk1128://user/profile/42", douyin.getDataString());
        assertEquals(0, thirdTaskReports());
    }
}
