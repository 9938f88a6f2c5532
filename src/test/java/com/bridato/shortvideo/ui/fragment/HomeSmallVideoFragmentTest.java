/*
 * Checks the index tab's red rain: while a video plays, filled rings pay packets into the wallet,
 * a stale or missing publish key is fetched again and the packet is still paid, and a tap while
 * signed out leads to login. Each test that pays first signs in and claims the day's sign-in gold
 * through HomeDPVideoFragmentTest helpers, reads the wallet and opens tab 0. It then waits with
 * waitPassing, which advances the main looper so the ring timer runs, until the reward-ad guide
 * appears.
 */
package com.bridato.shortvideo.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.MainActivity;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.common.TaskApi;
import app.moderation.UserSession;
import app.prefs.AppPrefs;
import server.BackendServer;

/** While a video of the index tab plays, the red rain pays a packet for each full ring. */
@RunWith(RobolectricTestRunner.class)
public class HomeSmallVideoFragmentTest extends AppTestBase {

    /**
     * This label shows either the gold total or a sign-in prompt.
     */
    private static TextView redRainGold(MainActivity main) {
        return HomeDPVideoFragmentTest.fragment(main, HomeSmallVideoFragment.class)
                .getView().findViewById(R.id.tv_red_rain_gold);
    }

    /** A finger's tap: the packet can also be dragged, so it reads touches, not clicks. */
    private static void tap(View view) {
        // Both events share one downTime, and the up comes 50 ms later at the same point, so the
        // view sees one short press with no movement.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }

    @Test
    public void playingVideoPaysRedPacketsAndOffersRewardAd() {
        HomeDPVideoFragmentTest.loginAndSignIn();
        int before = HomeDPVideoFragmentTest.walletGold();
        MainActivity main = HomeDPVideoFragmentTest.openTab(0);
        // Every third packet (the configured interval) offers the reward-ad guide; the ring waits.
        assertTrue(HomeDPVideoFragmentTest.waitPassing(() -> HomeDPVideoFragmentTest.rewardGuideButton() != null, 30_000));
        // The guide appears after the third packet, so the count stored in prefs is 3 when it
        // shows.
        assertEquals(3, AppPrefs.getTaskRedRainCount());
        // Three packets add 150 gold, 50 each: with 1000 before, both the label and the server
        // wallet read 1150.
        assertEquals(String.valueOf(before + 150), redRainGold(main).getText().toString());
        assertEquals(before + 150, HomeDPVideoFragmentTest.walletGold());
    }

    @Test
    public void staleKeyIsRefetchedAndThePacketPaidOnRetry() {
        HomeDPVideoFragmentTest.loginAndSignIn();
        TaskApi.getInstance().findKeys(false, null);
        // findKeys fetches the day's key and stores it; the wait confirms a non-empty key is
        // stored before it is replaced.
        assertTrue(waitFor(() -> !AppPrefs.getPublishKey().isEmpty(), 20_000));
        // The server has moved on: the stored key of today no longer opens.
        AppPrefs.setPublishKey("AAAAAAAAAAAAAAAA");
        int before = HomeDPVideoFragmentTest.walletGold();
        MainActivity main = HomeDPVideoFragmentTest.openTab(0);
        assertTrue(HomeDPVideoFragmentTest.waitPassing(() -> HomeDPVideoFragmentTest.rewardGuideButton() != null, 30_000));
        // The failed packet shows the retry toast, a new key is fetched, and the retried packet
        // still counts toward the 150.
        assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNotEquals("AAAAAAAAAAAAAAAA", AppPrefs.getPublishKey());
        assertEquals(String.valueOf(before + 150), redRainGold(main).getText().toString());
    }

    @Test
    public void refusedKeyRequestIsAskedAgainAndThePacketPaid() {
        HomeDPVideoFragmentTest.loginAndSignIn();
        // Clearing the key forces a key request at the first packet, and the queued 500 answer
        // refuses that request.
        AppPrefs.setPublishKey("");
        BackendServer.answerNext("/task/getPublishKeyV2", 500, "busy");
        int before = HomeDPVideoFragmentTest.walletGold();
        MainActivity main = HomeDPVideoFragmentTest.openTab(0);
        assertTrue(HomeDPVideoFragmentTest.waitPassing(() -> HomeDPVideoFragmentTest.rewardGuideButton() != null, 30_000));
        assertEquals(String.valueOf(before + 150), redRainGold(main).getText().toString());
        // Two or more key requests show that the refused request was sent again.
        assertTrue(Collections.frequency(BackendServer.requestedPaths(), "/task/getPublishKeyV2") >= 2);
    }

    @Test
    public void loggedOutTheRainWaitsAndATapAsksForLogin() {
        agreePrivacy();
        UserSession.getInstance().logout();
        MainActivity main = HomeDPVideoFragmentTest.openTab(0);
        // Signed out, the label shows the login prompt rather than gold.
        assertEquals("登录领红包", redRainGold(main).getText().toString());
        // red_rain_layout reads touch events, so the down and up pair from tap is used instead of
        // performClick.
        tap(main.findViewById(R.id.red_rain_layout));
        assertTrue(waitFor(() -> topActivity() instanceof LoginActivity, 10_000));
    }
}
