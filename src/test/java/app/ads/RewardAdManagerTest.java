package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.ui.activity.StudyResultActivity;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.common.IntentRouter;
import app.common.TaskApi;
import app.model.StudyAnswerEntity;
import app.prefs.AppPrefs;

/**
 * The reward link {@code dt://rewardAd?type=reward&rewardType=1} (the exam result's award
 * button) runs a reward ad on the top activity, which submits the double reward.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardAdManagerTest extends AppTestBase {

    /** The manager is a process-wide singleton: each test starts without an earlier request. */
    @Before
    public void forgetEarlierRequests() throws Exception {
        forgetLastRequest();
    }

    public static void forgetLastRequest() throws Exception {
        Field instance = RewardAdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Logs in and opens the exam result page as the exam does. */
    private static StudyResultActivity openResult() {
        loginByDevice();
        StudyAnswerEntity answer = new StudyAnswerEntity();
        answer.categoryName = "常识";
        answer.grade = 90;
        answer.time = System.currentTimeMillis();
        IntentRouter.openStudyResult(answer, null);
        assertTrue(waitFor(() -> topActivity() instanceof StudyResultActivity, 20_000));
        return (StudyResultActivity) topActivity();
    }

    /** Whether a reward dialog told of the 200 gold of a watched ad. */
    public static boolean doubleRewardShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView text = d.findViewById(R.id.tv_reward);
            if (text != null && "恭喜获得200金币".equals(text.getText().toString())) return true;
        }
        return false;
    }

    @Test
    public void rewardLinkShowsAdAndPaysDoubleReward() {
        StudyResultActivity result = openResult();
        result.findViewById(R.id.tv_award).performClick();
        assertTrue(waitFor(RewardAdManagerTest::doubleRewardShown, 20_000));
        assertEquals(0, AppPrefs.getRewardErrorCount());
    }

    @Test
    public void invalidRewardPaysNothing() {
        StudyResultActivity result = openResult();
        TTRewardVideoAd.setNextRewardInvalid();
        result.findViewById(R.id.tv_award).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("奖励未到账"), 20_000));
        assertFalse(doubleRewardShown());
    }

    @Test
    public void failedFirstSourceFallsBackAndCountsError() {
        StudyResultActivity result = openResult();
        TTAdNative.setNextRewardVideoError(20001);
        result.findViewById(R.id.tv_award).performClick();
        assertTrue(waitFor(RewardAdManagerTest::doubleRewardShown, 20_000));
        assertEquals(1, AppPrefs.getRewardErrorCount());
    }

    @Test
    public void cooldownAndRepeatIntervalRefuseRequests() {
        StudyResultActivity result = openResult();
        // Ten failed loads (the configured maximum) just now: no ad until the cooldown is over.
        for (int i = 0; i < 10; i++) AppPrefs.incrementRewardErrorCount();
        result.findViewById(R.id.tv_award).performClick();
        settle(1500);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请在"));
        assertFalse(doubleRewardShown());

        // The refused request still started the repeat interval.
        AppPrefs.resetRewardErrorCount();
        result.findViewById(R.id.tv_award).performClick();
        settle(1500);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请求太频繁"));
        assertFalse(doubleRewardShown());
    }

    @Test
    public void staleKeyIsRefusedAndKeysAreFetchedAgain() {
        StudyResultActivity result = openResult();
        TaskApi.getInstance().findKeys(false, null);
        assertTrue(waitFor(() -> !AppPrefs.getPublishKey().isEmpty(), 20_000));
        // The server has moved on: the stored key of today no longer opens.
        String stale = "AAAAAAAAAAAAAAAA";
        AppPrefs.setPublishKey(stale);
        result.findViewById(R.id.tv_award).performClick();
        assertTrue(waitFor(() -> !stale.equals(AppPrefs.getPublishKey()), 20_000));
        assertNotEquals("", AppPrefs.getPublishKey());
        assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(doubleRewardShown());
    }
}
