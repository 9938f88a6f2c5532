/*
 * Checks SchemeRouter.getInstance().open from the outside. The tests feed it links, then read what
 * Robolectric recorded: started-activity intents taken one by one from the application's queue,
 * the latest toast and dialog, and the backend's requested paths. Each test first puts
 * SettingActivity on top and empties that queue, so the next intent read belongs to the link just
 * opened. The tests share no state besides the static tables and the queue.
 */
package app.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.MainActivity;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.ui.activity.BrowserActivity;
import com.bridato.shortvideo.ui.activity.EditInfoActivity;
import com.bridato.shortvideo.ui.activity.FeedbackActivity;
import com.bridato.shortvideo.ui.activity.InputInviteCodeActivity;
import com.bridato.shortvideo.ui.activity.InviteActivity;
import com.bridato.shortvideo.ui.activity.LoginActivity;
import com.bridato.shortvideo.ui.activity.MyBillActivity;
import com.bridato.shortvideo.ui.activity.PublishQuestionActivity;
import com.bridato.shortvideo.ui.activity.QuestionDetailActivity;
import com.bridato.shortvideo.ui.activity.RankActivity;
import com.bridato.shortvideo.ui.activity.SearchActivity;
import com.bridato.shortvideo.ui.activity.SearchResultActivity;
import com.bridato.shortvideo.ui.activity.SettingActivity;
import com.bridato.shortvideo.ui.activity.SingleListActivity;
import com.bridato.shortvideo.ui.activity.StudyDetailActivity;
import com.bridato.shortvideo.ui.activity.TaskActivity;
import com.bridato.shortvideo.ui.activity.WithdrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * Each host of the {@code dt://} table, opened through SchemeRouter as the app's links are,
 * opens its screen (with the extras the screen reads) or does its action; the login-gated ones
 * ask for login first.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeRouterTest extends AppTestBase {

    /** link, the screen it opens, then extras as key, value. */
    private static final Object[][] SCREENS = {
            {"dt://webView?url=https%3A%2F%2Fexample.com%2Fa&title=T", BrowserActivity.class, "url", "https://example.com/a", "title", "T"},
            {"dt://questionDetail?categoryId=1&categoryName=C&questionId=7", QuestionDetailActivity.class, "categoryId", "1", "questionId", "7"},
            {"dt://category?categoryId=2&categoryName=C", StudyDetailActivity.class, "categoryId", "2", "categoryName", "C"},
            {"dt://main", MainActivity.class},
            {"dt://feedback", FeedbackActivity.class},
            {"dt://editInfo", EditInfoActivity.class},
            {"dt://keywordSearch?keyWord=K", SearchResultActivity.class, "keyWord", "K"},
            {"dt://invite", InviteActivity.class},
            {"dt://inputInviteCode", InputInviteCodeActivity.class},
            {"dt://publishQuestion", PublishQuestionActivity.class},
            {"dt://withdraw", WithdrawActivity.class},
            {"dt://login", LoginActivity.class},
            {"dt://myBill", MyBillActivity.class},
            {"dt://rank", RankActivity.class},
            {"dt://search", SearchActivity.class},
            {"dt://settings", SettingActivity.class},
            {"dt://task", TaskActivity.class},
            {"dt://myFollow", SingleListActivity.class, "type", 1},
            {"dt://myFans", SingleListActivity.class, "type", 2},
            {"dt://myPraise", SingleListActivity.class, "type", 3},
            {"dt://answerRecord", SingleListActivity.class, "type", 4},
            {"dt://myMedal", SingleListActivity.class, "type", 5},
            {"dt://myCollect", SingleListActivity.class, "type", 6},
            {"dt://systemMessage", SingleListActivity.class, "type", 7},
            {"dt://officialNotice", SingleListActivity.class, "type", 8},
            {"dt://commentMessage", SingleListActivity.class, "type", 9},
            {"dt://fansMessage", SingleListActivity.class, "type", 10},
            {"dt://praiseMessage", SingleListActivity.class, "type", 11},
            {"dt://myPublish", SingleListActivity.class, "type", 12},
    };

    /**
     * These links also appear in SCREENS, where the logged-in test expects their real screens
     * instead of LoginActivity.
     */
    private static final String[] LOGIN_GATED = {
            "dt://invite", "dt://inputInviteCode", "dt://publishQuestion", "dt://withdraw"};

    private static void open(String link) {
        SchemeRouter.getInstance().open(link);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so looping until null discards every
     * start left by login or launch before the links are opened.
     */
    private static void drainStarted() {
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    @Test
    public void everyHostOpensItsScreenOrAction() {
        loginByDevice();
        // The host gives the links a resumed screen to start from, and its getString supplies the
        // expected toast texts later.
        Activity host = launch(SettingActivity.class, new Intent(app(), SettingActivity.class));
        drainStarted();

        for (Object[] row : SCREENS) {
            String link = (String) row[0];
            open(link);
            // Reading the queue also consumes the intent, so row n's check never sees row n-1's
            // start.
            Intent started = shadowOf(app()).getNextStartedActivity();
            assertNotNull(link, started);
            assertEquals(link, ((Class<?>) row[1]).getName(), started.getComponent().getClassName());
            Bundle extras = started.getExtras();
            for (int i = 2; i < row.length; i += 2) {
                assertEquals(link + " " + row[i], row[i + 1], extras.get((String) row[i]));
            }
            // A second started intent would mean the link opened more than one screen.
            assertNull(link, shadowOf(app()).getNextStartedActivity());
        }

        // The actions: apps that are not installed are named, the rating task asks in a dialog,
        // a store page opens for an app to install, and the reward ad is watched and reported.
        open("dt://douyinProfile?id=42");
        // No Douyin or WeChat package is installed in this test's package manager, so these two
        // actions only show their not-installed toasts.
        assertEquals(host.getString(R.string.un_install_douyin), ShadowToast.getTextOfLatestToast());
        open("dt://miniProgram?appId=gh_1&path=pages%2Findex");
        assertEquals(host.getString(R.string.wx_un_install), ShadowToast.getTextOfLatestToast());
        // With yyb=1 and no store app installed, the store intent is an ACTION_VIEW of the web
        // detail page built from packageName.
        open("dt://packageInstall?packageName=com.example.game&yyb=1");
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://sj.qq.com/appdetail/com.example.game", store.getDataString());
        open("dt://galleryTask?taskId=t1");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_go_store));
        // Dismissing the rating dialog keeps it from lying over the reward step that follows.
        ShadowDialog.getLatestDialog().dismiss();
        open("dt://rewardAd?type=reward&rewardType=1");
        // The reward ad's result arrives through the main looper. waitFor keeps idling the looper
        // for up to 10 s until the backend has logged the submit path.
        assertTrue(waitFor(() -> BackendServer.requestedPaths().contains("/task/submitUUIDV2"), 10_000));
    }

    @Test
    public void loginGatedLinksAskForLoginFirst() {
        // Privacy is agreed to but nobody logs in, so each gated link must divert to
        // LoginActivity.
        agreePrivacy();
        Activity host = launch(SettingActivity.class, new Intent(app(), SettingActivity.class));
        drainStarted();
        for (String link : LOGIN_GATED) {
            open(link);
            Intent started = shadowOf(app()).getNextStartedActivity();
            assertEquals(link, LoginActivity.class.getName(), started.getComponent().getClassName());
            // Each gated link starts only the login screen, not the target screen as well.
            assertNull(link, shadowOf(app()).getNextStartedActivity());
        }
        // Only the latest toast is read, so this checks that the last gated link asked for login.
        assertEquals(host.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        // The reward link is gated as well: without a login it starts LoginActivity instead of
        // running the ad.
        open("dt://rewardAd?type=reward&rewardType=1");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webLinksOpenTheBrowserAndUnknownLinksNothing() {
        agreePrivacy();
        launch(SettingActivity.class, new Intent(app(), SettingActivity.class));
        drainStarted();
        open("https://example.com/page");
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/page", started.getStringExtra("url"));

        // An unknown host, another scheme, an empty string and a webView link without url all
        // start no activity. The last is unlike the SCREENS row, which carries a url.
        for (String link : new String[]{"dt://noSuchHost", "other://main", "", "dt://webView"}) {
            open(link);
            assertNull(link, shadowOf(app()).getNextStartedActivity());
        }
    }
}
