package com.bridato.shortvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import app.moderation.TaskManager;
import server.BackendServer;

/**
 * Daily sign-in and task center, on TaskActivity as the task icon opens it. The sign-in
 * test runs first: the backend's user is shared by the tests of a class.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TaskActivityTest extends AppTestBase {

    /**
     * Closes this test's screens, so that they no longer answer the app's events in later tests,
     * which start as a new run of the app: no sign-in dialog shown yet.
     */
    @After
    public void closeScreens() {
        activities.forEach(screen -> screen.get().finish());
        runSystem();
        TaskManager.getInstance().setSignInDialogShown(false);
    }

    /**
     * The backend asks for 1 ms between two reward ads instead of 30 s (the wall clock, which the
     * test can't move), so that a person's several ads need no waiting here.
     */
    @Before
    public void shortAdInterval() throws ReflectiveOperationException {
        // Screens left open by earlier test classes would answer this test's login (and sign in
        // first): they are closed as a new run of the app would have them.
        Field open = ActivityUtils.class.getDeclaredField("ACTIVITIES");
        open.setAccessible(true);
        for (Object screen : ((List<?>) open.get(null)).toArray()) ((Activity) screen).finish();
        BackendServer.setAppConfig("ad", "requestAdIntervalTime", 1);
    }

    private static TaskActivity openTask() {
        return launch(TaskActivity.class, new Intent(app(), TaskActivity.class));
    }

    private static long count(String path) {
        return BackendServer.requestedPaths().stream().filter(path::equals).count();
    }

    /** The last dialog showing with this view, or null. */
    private static Dialog shownDialog(int id) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) found = d;
        }
        return found;
    }

    /** The text of that view in the last dialog showing it, or null. */
    private static String dialogText(int id) {
        Dialog d = shownDialog(id);
        return d == null ? null : ((TextView) d.findViewById(id)).getText().toString();
    }

    /** A person's tap, a second after the last one (the double-tap guard drops quicker ones). */
    public static void tap(View v) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        v.performClick();
    }

    /**
     * Watches the ad to its reward. After two ads of low value the app shows its own ad dialog
     * instead: its countdown runs 10 s before closing it earns the reward.
     */
    public static void awaitReward(String text) {
        assertTrue("no ad: " + ShadowToast.getTextOfLatestToast(), waitFor(() -> text.equals(dialogText(R.id.tv_reward))
                || dialogText(R.id.tv_late) != null, 10_000));
        Dialog ad = shownDialog(R.id.tv_late);
        if (ad != null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            ad.findViewById(R.id.iv_close).performClick();
        }
        assertTrue("no reward: " + dialogText(R.id.tv_reward) + " / " + ShadowToast.getTextOfLatestToast(),
                waitFor(() -> text.equals(dialogText(R.id.tv_reward)), 10_000));
        shownDialog(R.id.tv_reward).dismiss();
    }

    @Test
    public void signsInOnceADay() {
        // the dialog shows once per run of the app; screens left open by earlier test classes may
        // answer the login first, so the flag is cleared before it
        TaskManager.getInstance().setSignInDialogShown(false);
        loginByDevice();
        TaskActivity task = openTask();
        assertTrue("no sign-in dialog " + BackendServer.requestedPaths(), waitFor(() -> dialogText(R.id.reward_close_extend_dialog_play_time_tips) != null, 10_000));
        assertEquals("已签到1天 获得10智慧点", dialogText(R.id.reward_close_extend_dialog_play_time_tips));
        RecyclerView days = task.findViewById(R.id.sign_recycler);
        assertTrue(waitFor(() -> days.getChildCount() > 0
                && "已签".contentEquals(((TextView) days.getChildAt(0).findViewById(R.id.tv_day)).getText()), 10_000));
        assertEquals("2天", ((TextView) days.getChildAt(1).findViewById(R.id.tv_day)).getText().toString());

        // the double reward plays an ad and pays through the backend
        tap(shownDialog(R.id.reward_close_extend_dialog_btn_continue).findViewById(R.id.reward_close_extend_dialog_btn_continue));
        awaitReward("恭喜获得200金币");

        // a second visit the same day: the backend answers "signed", so no dialog and no gold
        TaskManager.getInstance().setSignInDialogShown(false);
        task.finish();
        long signIns = count("/task/signIn"), wallets = count("/task/getWallet");
        openTask();
        // the wallet is asked for once the sign-in has answered
        assertTrue(waitFor(() -> count("/task/signIn") > signIns && count("/task/getWallet") > wallets, 10_000));
        assertEquals(null, dialogText(R.id.reward_close_extend_dialog_play_time_tips));
    }

    @Test
    public void tasksPayThroughTheirAds() {
        loginByDevice();
        TaskManager.getInstance().setSignInDialogShown(true);
        TaskActivity task = openTask();
        RecyclerView daily = task.findViewById(R.id.recycler_daily);
        assertTrue(waitFor(() -> daily.getChildCount() == 4, 10_000));
        TextView videoTitle = daily.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("观看视频(0/5)", videoTitle.getText().toString());

        // a watched video counts toward the row
        tap(daily.getChildAt(0).findViewById(R.id.btn_go));
        awaitReward("恭喜获得200金币");
        assertTrue(waitFor(() -> "观看视频(1/5)".contentEquals(((TextView) daily.getChildAt(0).findViewById(R.id.tv_title)).getText()), 5_000));

        // the treasure box opens once, then counts down
        tap(daily.getChildAt(2).findViewById(R.id.btn_go));
        awaitReward("恭喜获得200金币");
        tap(daily.getChildAt(2).findViewById(R.id.btn_go));
        assertTrue(ShadowToast.getTextOfLatestToast().matches("02:5\\d秒后可领取奖励"));

        // the golden egg pays once
        tap(task.findViewById(R.id.ll_give_gold));
        awaitReward("恭喜获得200金币");
        tap(task.findViewById(R.id.ll_give_gold));
        assertEquals("已收金币", ShadowToast.getTextOfLatestToast());

        // carve-up: three a day
        for (int i = 0; i < 3; i++) {
            tap(task.findViewById(R.id.iv_carve_up));
            awaitReward("恭喜获得200金币");
        }
        tap(task.findViewById(R.id.iv_carve_up));
        assertEquals(task.getString(R.string.today_carve_up), ShadowToast.getTextOfLatestToast());

        // the "back to the videos" row closes the page; on return the ads count as activity
        tap(daily.getChildAt(3).findViewById(R.id.btn_go));
        assertTrue(task.isFinishing());
        TaskActivity again = openTask();
        TextView degree = again.findViewById(R.id.tv_today_activity_degree);
        assertTrue(waitFor(() -> degree.getText().length() > 0 && Integer.parseInt(degree.getText().toString()) >= 35, 10_000));
        ViewGroup boxes = again.findViewById(R.id.activity_reward_layout);
        tap(boxes.getChildAt(1));
        awaitReward("恭喜获得200金币");
        long paid = count("/task/submitDoubleRewardV4");
        tap(boxes.getChildAt(1));
        settle(500);
        assertEquals(paid, count("/task/submitDoubleRewardV4"));

        // a row with a link opens it
        RecyclerView rows = again.findViewById(R.id.recycler_daily);
        assertTrue(waitFor(() -> rows.getChildCount() == 4, 10_000));
        tap(rows.getChildAt(1).findViewById(R.id.btn_go));
        assertTrue(waitFor(() -> topActivity() instanceof QuestionDetailActivity, 10_000));
    }
}
