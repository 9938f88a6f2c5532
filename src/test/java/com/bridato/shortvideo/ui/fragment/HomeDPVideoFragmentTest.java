package com.bridato.shortvideo.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.MainActivity;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.ui.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.ads.RewardAdManagerTest;
import app.common.TaskApi;
import app.model.GoldTable;
import app.moderation.UserSession;
import app.net.callback.HttpCallback;
import app.net.error.HttpError;
import app.net.json.JsonParser;
import app.prefs.AppPrefs;

/** The answer tab's video quiz pays gold for a right answer and offers a double reward. */
@RunWith(RobolectricTestRunner.class)
public class HomeDPVideoFragmentTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        RewardAdManagerTest.forgetLastRequest();
        // The answer sounds are short clips (Robolectric decodes no media).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** waitFor while the screen's clock runs on (coin flights, rolls, rings take time). */
    static boolean waitPassing(BooleanSupplier condition, long timeoutMs) {
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        }, timeoutMs);
    }

    /** Opens the app's main screen and taps the given bottom tab. */
    static MainActivity openTab(int position) {
        MainActivity main = launch(MainActivity.class, new Intent(app(), MainActivity.class));
        RecyclerView nav = main.findViewById(R.id.rv_home_navigation);
        assertTrue(waitFor(() -> nav.getChildCount() == 4, 10_000));
        nav.getChildAt(position).performClick();
        return main;
    }

    static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /**
     * Logs in and signs in for today beforehand (MainActivity signs in 2 s after its start), so
     * that the sign-in gold does not land in the middle of a test's gold count.
     */
    static void loginAndSignIn() {
        loginByDevice();
        AtomicBoolean answered = new AtomicBoolean();
        TaskApi.getInstance().signIn("signIn", new HttpCallback<String>() {
            @Override
            public void onSuccess(String body) {
                answered.set(true);
            }

            @Override
            public void onError(HttpError error) {
                answered.set(true);
            }
        });
        assertTrue(waitFor(answered::get, 20_000));
    }

    /** The user's gold as the server has it now. */
    static int walletGold() {
        AtomicInteger gold = new AtomicInteger(-1);
        TaskApi.getInstance().getWallet("walletGold", new HttpCallback<String>() {
            @Override
            public void onSuccess(String body) {
                Result<GoldTable> result = JsonParser.parseResult(body, GoldTable.class);
                gold.set(result.data.totalGoldNum);
            }

            @Override
            public void onError(HttpError error) {
            }
        });
        assertTrue(waitFor(() -> gold.get() >= 0, 20_000));
        return gold.get();
    }

    /** The shown view with the given text under root, or null. */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Opens the answer tab and waits until its first quiz shows and the index tab (shown first,
     * its red rain pays on its own) has stopped.
     */
    private static HomeDPVideoFragment openAnswerTab() {
        HomeDPVideoFragment answerTab = fragment(openTab(1), HomeDPVideoFragment.class);
        firstOption(answerTab, "选项 A1");
        settle(1_000);
        return answerTab;
    }

    /** An option of the first video (its right answer is A1), as the quiz view shows it. */
    private static View firstOption(HomeDPVideoFragment answerTab, String label) {
        assertTrue(waitFor(() -> findText(answerTab.getView(), label) != null, 20_000));
        return (View) findText(answerTab.getView(), label).getParent();
    }

    static View rewardGuideButton() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View reward = d.findViewById(R.id.fl_reward);
            if (reward != null && d.isShowing()) return reward;
        }
        return null;
    }

    @Test
    public void rightAnswerPaysGoldAndDoubleRewardAd() {
        loginAndSignIn();
        // Nine rewarded answers before: the tenth brings the double-reward offer.
        for (int i = 0; i < 9; i++) AppPrefs.incrementTaskQuizAnswerCount();
        HomeDPVideoFragment answerTab = openAnswerTab();
        int before = walletGold();
        TextView gold = answerTab.getView().findViewById(R.id.tv_gold);

        firstOption(answerTab, "选项 A1").performClick();
        assertTrue(waitPassing(() -> String.valueOf(before + 10).contentEquals(gold.getText()), 20_000));
        assertEquals(View.GONE, answerTab.getView().findViewById(R.id.rl_add_gold).getVisibility());

        assertTrue(waitPassing(() -> rewardGuideButton() != null, 20_000));
        rewardGuideButton().performClick();
        assertTrue(waitFor(RewardAdManagerTest::doubleRewardShown, 20_000));
        assertTrue(waitPassing(() -> String.valueOf(before + 210).contentEquals(gold.getText()), 20_000));
        assertEquals(before + 210, walletGold());
    }

    @Test
    public void onlyTheFirstAnswerOfAVideoCounts() {
        loginAndSignIn();
        HomeDPVideoFragment answerTab = openAnswerTab();
        int before = walletGold();
        firstOption(answerTab, "选项 B1").performClick();
        waitPassing(() -> false, 1_000);
        firstOption(answerTab, "选项 A1").performClick();
        waitPassing(() -> false, 1_000);
        assertEquals("上滑观看下一个视频", ShadowToast.getTextOfLatestToast());
        assertEquals(before, walletGold());
    }

    @Test
    public void answeringLoggedOutAsksForLogin() {
        agreePrivacy();
        UserSession.getInstance().logout();
        MainActivity main = openTab(1);
        HomeDPVideoFragment answerTab = fragment(main, HomeDPVideoFragment.class);
        firstOption(answerTab, "选项 A1").performClick();
        assertTrue(waitFor(() -> topActivity() instanceof LoginActivity, 10_000));
    }
}
