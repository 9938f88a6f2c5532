/*
 * Goes from the splash screen into the main screen's study tab and checks its lists, the 换一批
 * reshuffle, the treasure box reward, the float reward that leads to the task center, and a
 * category opening its questions. Screen helpers find views by id or text in the tab's layout, and
 * TaskActivityTest supplies the taps and the reward wait. The single test is one long path, so
 * each step relies on what the step before left behind; for example, the task center is closed
 * before the category is clicked.
 */
package com.bridato.shortvideo.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.MainActivity;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.ui.Screen;
import com.bridato.shortvideo.ui.activity.QuestionDetailActivity;
import com.bridato.shortvideo.ui.activity.SplashActivity;
import com.bridato.shortvideo.ui.activity.TaskActivity;
import com.bridato.shortvideo.ui.activity.TaskActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** The study tab lists the categories and gives the treasure box and float rewards. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends AppTestBase {

    /** The study tab's page in the main pager. */
    private static View studyTab(MainActivity main) {
        // The tab is found by fragment type rather than by pager position, and its root view is
        // what the Screen helpers search.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return f.getView();
        }
        throw new AssertionError("no study tab");
    }

    /** The names in the shown three-cell rows, in order. */
    private static String cells(View home) {
        // Each name is followed by a comma, as in A,B,C, so two batches compare as one string.
        StringBuilder names = new StringBuilder();
        for (View v : Screen.withId(home, R.id.tv_category_name)) names.append(((TextView) v).getText()).append(',');
        return names.toString();
    }

    @Test
    public void studyTabListsCategoriesAndOpensTreasureBox() {
        BackendServer.setAppConfig("ad", "requestAdIntervalTime", 1);
        loginByDevice();
        // Starting through the launcher intent lets the splash screen lead to MainActivity as it
        // does on a normal start.
        Intent start = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        launch(SplashActivity.class, start);
        assertTrue("main screen", waitFor(() -> topActivity() instanceof MainActivity, 15_000));
        Activity main = topActivity();
        RecyclerView nav = main.findViewById(R.id.rv_home_navigation);
        waitFor(() -> nav.getChildCount() == 4, 2_000);
        // The bottom bar has four items, and index 2 opens the study tab.
        nav.getChildAt(2).performClick();

        View home = studyTab((MainActivity) main);
        // hot tab: picks under 猜你喜欢; study tab: each category in a full row
        assertTrue("hot list", waitFor(() -> Screen.text(home, "猜你喜欢") != null, 10_000));
        assertTrue(waitFor(() -> Screen.withId(home, R.id.tv_category_name).size() >= 3, 5_000));
        // "换一批" puts other categories in the same cells
        RecyclerView hot = (RecyclerView) Screen.list(Screen.withId(home, R.id.tv_category_name).get(0));
        // The row count is kept so the test can check that the reshuffle changes what the cells
        // hold, not how many rows there are.
        int rows = hot.getAdapter().getItemCount();
        String batch = cells(home);
        // Taps at most 20 times until the names differ, since a reshuffle can bring back the same
        // batch; the row count is checked after each tap.
        for (int i = 0; i < 20 && batch.equals(cells(home)); i++) {
            TaskActivityTest.tap(Screen.text(home, "换一批"));
            settle(100);
            assertEquals(rows, hot.getAdapter().getItemCount());
        }
        assertNotEquals(batch, cells(home));
        // Switches to the study list, whose rows carry tv_desc; scrollTo finds a row by its text
        // and scrolls to it if needed.
        Screen.text(home, "学习").performClick();
        assertTrue(waitFor(() -> Screen.withId(home, R.id.tv_desc).size() >= 2, 5_000));
        RecyclerView study = (RecyclerView) Screen.list(Screen.withId(home, R.id.tv_desc).get(0));
        assertNotNull(Screen.scrollTo(study, "简单的算术与几何"));
        assertNotNull(Screen.scrollTo(study, "国家、城市与山川湖海"));

        // the treasure box is ready on a first run; claiming it shows the reward and restarts the countdown
        TextView goldTime = home.findViewById(R.id.tv_gold_time);
        // On a first run the box shows the receive label instead of a countdown.
        assertEquals(main.getString(R.string.receive_gold), goldTime.getText().toString());
        home.findViewById(R.id.layout_gold).performClick();
        assertTrue("reward", waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && Screen.text(d.getWindow().getDecorView(), "恭喜获得200金币") != null;
        }, 10_000));
        // After the claim the label becomes a countdown that starts with 02:, such as 02:00 or
        // 02:59.
        assertTrue(goldTime.getText().toString(), goldTime.getText().toString().matches("02:\\d\\d"));
        ShadowDialog.getLatestDialog().dismiss();

        // the float reward opens the task center, whose video row pays gold
        TextView floatReward = home.findViewById(R.id.tv_go_withdraw);
        // The float label is set after the screen loads, so the tap waits for it.
        assertTrue(waitFor(() -> "去领取".contentEquals(floatReward.getText()), 5_000));
        TaskActivityTest.tap(floatReward);
        assertTrue(waitFor(() -> topActivity() instanceof TaskActivity, 5_000));
        RecyclerView daily = topActivity().findViewById(R.id.recycler_daily);
        // The task center's daily list has four rows, and the test taps btn_go on the first one.
        assertTrue(waitFor(() -> daily.getChildCount() == 4, 10_000));
        TaskActivityTest.tap(daily.getChildAt(0).findViewById(R.id.btn_go));
        TaskActivityTest.awaitReward("恭喜获得200金币");
        topActivity().finish();
        // main is compared by identity, which confirms that closing the task center returns to the
        // same screen.
        assertTrue(waitFor(() -> topActivity() == main, 5_000));

        // a category opens its questions
        Screen.row(Screen.scrollTo(study, "国家、城市与山川湖海")).performClick();
        assertTrue(waitFor(() -> topActivity() instanceof QuestionDetailActivity, 5_000));
        // The question screen is checked for the subject label of the chosen category.
        assertNotNull(Screen.text(topActivity().getWindow().getDecorView(), "地理"));
    }
}
