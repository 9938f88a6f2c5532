/*
 * Drives the question detail page of a category under Robolectric. The static helpers are shared:
 * openCategory opens a category through IntentRouter and waits for its first question, choose
 * scrolls the list to an option and taps its row, dialogShows looks into the latest shown dialog,
 * number reads the first integer of a label, send fills the comment input, and answerAndClose
 * answers and dismisses the result dialog. The tests cover scoring with energy and gold, likes,
 * collects, share and report, comments with replies and deletion across a reopen, replies that
 * come late, and a session refused after another sign-in.
 */
package com.bridato.shortvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.ui.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.common.IntentRouter;
import app.moderation.UserSession;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Answering a category's questions, like/collect/share/report, comments. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailActivityTest extends AppTestBase {

    /** Opens a category as the study tab does and waits for its first question. */
    static Activity openCategory(String id, String name, String firstQuestion) {
        IntentRouter.openQuestionDetail(id, name);
        // Both the screen and the first question's text must appear; on failure the message holds
        // the top activity and a dump of its views.
        boolean shown = waitFor(() -> topActivity() instanceof QuestionDetailActivity
                && Screen.text(root(), firstQuestion) != null, 10_000);
        assertTrue(topActivity() + Screen.dump(root()), shown);
        return topActivity();
    }

    static View root() {
        // The decor view holds the whole window, including boxes shown over the content, such as
        // the comment input.
        return topActivity().getWindow().getDecorView();
    }

    /** Taps the option that shows this text. */
    static void choose(String optionText) {
        // A RecyclerView only has views for rows on screen, so the list is scrolled to the option
        // before the views are searched.
        Screen.scrollTo(topActivity().findViewById(R.id.recycler_view), optionText);
        for (View v : Screen.withId(root(), R.id.tv_text)) {
            if (((TextView) v).getText().toString().equals(optionText)) {
                // The tap goes to the ll_answer of the row holding the text, not to the text view
                // itself.
                Screen.row(v).findViewById(R.id.ll_answer).performClick();
                return;
            }
        }
        // Only an exact text match counts; anything else ends the test here.
        throw new AssertionError("no option " + optionText);
    }

    static boolean dialogShows(String text) {
        // The latest dialog may already be dismissed, so isShowing is checked too; with no dialog
        // at all this is false.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && Screen.text(d.getWindow().getDecorView(), text) != null;
    }

    /** The first number a label shows ("体力 19/20" gives 19). */
    static int number(TextView label) {
        // For "体力 19/20", \D* takes "体力 ", the group takes "19" and .* the rest; a label with no
        // digit is left whole and parseInt throws.
        return Integer.parseInt(label.getText().toString().replaceAll("^\\D*(\\d+).*$", "$1"));
    }

    @Test
    public void answersRightThenWrongAndGoesOn() {
        loginByDevice();
        Activity page = openCategory("2", "数学", "7 × 8");
        TextView energy = page.findViewById(R.id.tv_energy);
        TextView wisdom = page.findViewById(R.id.tv_wisdom);
        // The label is waited for until it reads like "体力 n/20" before its numbers are taken.
        assertTrue(waitFor(() -> energy.getText().toString().matches("体力 \\d+/20"), 5_000));
        int energyBefore = number(energy);
        int goldBefore = number(wisdom);

        // commenting needs an answer first
        page.findViewById(R.id.ll_comment).performClick();
        // Read without waiting, so the refusal must be shown during the click itself.
        assertEquals("答题后才能评论哦", ShadowToast.getTextOfLatestToast());

        choose("56");
        assertTrue("right", waitFor(() -> dialogShows("恭喜你，回答正确") && dialogShows("+10金币"), 10_000));
        assertNotNull("explanation", Screen.scrollTo(page.findViewById(R.id.recycler_view), "七八五十六"));
        // A right answer costs one energy and adds 10 to the tv_wisdom label.
        assertEquals(energyBefore - 1, number(energy));
        assertEquals(goldBefore + 10, number(wisdom));
        ShadowDialog.getLatestDialog().dismiss();

        page.findViewById(R.id.tv_next).performClick();
        assertTrue(waitFor(() -> Screen.text(root(), "三角形") != null, 5_000));
        // its picture opens full size
        Screen.row(Screen.withId(root(), R.id.iv_image).get(0)).performClick();
        assertTrue(waitFor(() -> topActivity() instanceof PicturePreviewActivity, 5_000));
        // Closing the preview returns to the same page instance, checked next.
        topActivity().finish();
        assertTrue(waitFor(() -> topActivity() == page, 5_000));
        choose("90度");
        assertTrue("wrong", waitFor(() -> dialogShows("很遗憾，回答错误") && dialogShows("0金币"), 10_000));
        assertNotNull(Screen.scrollTo(page.findViewById(R.id.recycler_view), "平面上任意三角形"));
        // The wrong answer costs a second energy, but the gold stays at +10 in total.
        assertEquals(energyBefore - 2, number(energy));
        assertEquals(goldBefore + 10, number(wisdom));
    }

    /** Sends what is typed into the input box that the page shows over its content. */
    static void send(String text) {
        // Waits up to 3 seconds for the box to be shown.
        assertTrue("input box", waitFor(() -> topActivity().findViewById(R.id.et_input) != null, 3_000));
        ((TextView) topActivity().findViewById(R.id.et_input)).setText(text);
        topActivity().findViewById(R.id.tv_send).performClick();
    }

    static void answerAndClose(String option) {
        // Used before comments and reports, which need an answer first.
        choose(option);
        assertTrue(waitFor(() -> dialogShows("回答"), 10_000));
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void likeCollectShareAndReport() {
        loginByDevice();
        Activity page = openCategory("3", "地理", "中国的首都");
        TextView praiseNum = page.findViewById(R.id.tv_praise_num);
        page.findViewById(R.id.ll_praise).performClick();
        // A first tap sets the count to "1" and selects the like; a second tap brings it back to
        // "0".
        assertTrue(waitFor(() -> praiseNum.getText().toString().equals("1"), 5_000));
        assertTrue(page.findViewById(R.id.ll_praise).isSelected());
        page.findViewById(R.id.ll_praise).performClick();
        assertTrue(waitFor(() -> praiseNum.getText().toString().equals("0"), 5_000));

        TextView collect = page.findViewById(R.id.tv_collect);
        // Whatever the unfilled icon text is, it is kept so the second tap can be checked against
        // it.
        String empty = collect.getText().toString();
        collect.performClick();
        assertTrue(waitFor(() -> collect.getText().toString().equals(page.getString(R.string.icon_dt_collect_fill)), 5_000));
        collect.performClick();
        assertTrue(waitFor(() -> collect.getText().toString().equals(empty), 5_000));

        // the share panel offers the platforms; a platform whose app is missing just closes it
        page.findViewById(R.id.tv_more).performClick();
        assertTrue(waitFor(() -> dialogShows("微信") && dialogShows("QQ"), 3_000));
        Dialog share = ShadowDialog.getLatestDialog();
        Screen.row(Screen.text(share.getWindow().getDecorView(), "微信")).performClick();
        assertTrue(waitFor(() -> !share.isShowing(), 3_000));

        // report: a type must be chosen first
        answerAndClose("北京");
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Scrolling to the feedback text lays out its row, so findViewById on the list can reach
        // tv_feedback.
        assertNotNull(Screen.scrollTo(list, page.getString(R.string.item_detail_score_tv_feedback)));
        list.findViewById(R.id.tv_feedback).performClick();
        assertTrue(waitFor(() -> dialogShows("答案错误"), 3_000));
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.submit_layout).performClick();
        // Submitting with no type chosen keeps the dialog open; once "题目重复" is picked, the same
        // button sends and closes it.
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        Screen.row(Screen.text(report.getWindow().getDecorView(), "题目重复")).performClick();
        report.findViewById(R.id.submit_layout).performClick();
        assertEquals("反馈成功，正加急处理中...", ShadowToast.getTextOfLatestToast());
        assertTrue(waitFor(() -> !report.isShowing(), 3_000));
    }

    @Test
    public void commentsPostReplyLikeAndDelete() {
        loginByDevice();
        Activity page = openCategory("3", "地理", "中国的首都");
        answerAndClose("北京");
        RecyclerView list = page.findViewById(R.id.recycler_view);

        page.findViewById(R.id.ll_comment).performClick();
        send("");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.ll_comment).performClick();
        // The refusal comes from the backend's check, so the toast is waited for rather than read
        // at once.
        send("我猜的badword");
        assertTrue(waitFor(() -> "内容未通过审核，请修改".equals(ShadowToast.getTextOfLatestToast()), 5_000));

        page.findViewById(R.id.ll_comment).performClick();
        send("首都是北京");
        TextView commentNum = page.findViewById(R.id.tv_comment_num);
        // The counter shows "1" only once the posted comment has been accepted.
        assertTrue(waitFor(() -> commentNum.getText().toString().equals("1"), 5_000));
        View comment = Screen.row(Screen.scrollTo(list, "首都是北京"));

        comment.findViewById(R.id.tv_praise_num).performClick();
        // The row is found again on each check, since the list may rebind or replace the row view
        // after the like.
        assertTrue(waitFor(() -> ((TextView) Screen.row(Screen.scrollTo(list, "首都是北京"))
                .findViewById(R.id.tv_praise_num)).getText().toString().equals("1"), 5_000));

        // Tapping the comment row starts a reply to it, sent with the same input box.
        Screen.row(Screen.scrollTo(list, "首都是北京")).performClick();
        send("同意");
        assertTrue(waitFor(() -> Screen.scrollTo(list, "同意") != null, 5_000));

        // opened again, the page reads the comment and, on demand, its reply from the backend
        page.findViewById(R.id.tv_back).performClick();
        // A new page instance is opened, so the comment and reply below can only come from the
        // backend.
        Activity again = openCategory("3", "地理", "中国的首都");
        // A wrong answer also unlocks the comments.
        answerAndClose("上海");
        RecyclerView list2 = again.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> Screen.scrollTo(list2, "首都是北京") != null, 5_000));
        // The reply is not shown until "展开更多回复" is tapped.
        Screen.row(Screen.scrollTo(list2, "展开更多回复")).performClick();
        assertTrue(waitFor(() -> Screen.scrollTo(list2, "同意") != null, 5_000));

        // only one's own comment can be deleted, after a confirmation; its replies go with it
        Screen.row(Screen.scrollTo(list2, "首都是北京")).performLongClick();
        // The long click asks for confirmation first; the comment stays until it is confirmed.
        assertTrue(waitFor(() -> dialogShows("确定要删除这条评论吗？"), 3_000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        assertTrue(waitFor(() -> Screen.scrollTo(list2, "首都是北京") == null, 5_000));
        // Checked after the comment is gone, so the reply's absence is not just a slow answer.
        assertNull(Screen.scrollTo(list2, "同意"));
    }

    @Test
    public void repliesThatArriveAfterTheNextQuestionAreDropped() {
        loginByDevice();
        Activity page = openCategory("3", "地理", "中国的首都");
        answerAndClose("北京");
        page.findViewById(R.id.tv_next).performClick();
        assertTrue(waitFor(() -> Screen.text(root(), "面积最大的大洋") != null, 5_000));
        // A comment and a reply are set up on the second question, so that a reopen shows "展开更多回复"
        // there.
        answerAndClose("太平洋");
        RecyclerView list = page.findViewById(R.id.recycler_view);
        page.findViewById(R.id.ll_comment).performClick();
        send("是太平洋");
        assertTrue(waitFor(() -> Screen.scrollTo(list, "是太平洋") != null, 5_000));
        Screen.row(Screen.scrollTo(list, "是太平洋")).performClick();
        send("没错");
        assertTrue(waitFor(() -> Screen.scrollTo(list, "没错") != null, 5_000));

        page.findViewById(R.id.tv_back).performClick();
        Activity again = openCategory("3", "地理", "中国的首都");
        answerAndClose("北京");
        again.findViewById(R.id.tv_next).performClick();
        assertTrue(waitFor(() -> Screen.text(root(), "面积最大的大洋") != null, 5_000));
        answerAndClose("太平洋");
        RecyclerView list2 = again.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> Screen.scrollTo(list2, "展开更多回复") != null, 5_000));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // "next" takes one tap a second
        // the replies are asked for, and the next question replaces the list before they come
        Screen.row(Screen.scrollTo(list2, "展开更多回复")).performClick();
        // Tapped at once, while the reply request is still out.
        again.findViewById(R.id.tv_next).performClick();
        assertTrue(waitFor(() -> Screen.text(root(), "长江最终注入") != null, 5_000));
        // Gives the late reply answer time to arrive; it must not end up in the new question's
        // list.
        settle(1_000);
        assertNull(Screen.scrollTo(list2, "没错"));
    }

    @Test
    public void refusedSessionGoesToLogin() throws Exception {
        loginByDevice();
        // Kept to compare with the token after signing in again.
        String token = UserSession.getInstance().getToken();
        openCategory("3", "地理", "中国的首都");
        // the same account signs in on another device: this device's session is refused
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(System.getProperty("app.base.url") + "/user/loginByDeviceId")
                .post(RequestBody.create(null, new byte[0])).build()).execute()) {
            // The same device signs in again straight through the backend, outside the app.
            assertTrue(r.isSuccessful());
        }
        // Answering is the app's next request with the old token; its refusal brings up
        // LoginActivity.
        choose("北京");
        assertTrue(waitFor(() -> topActivity() instanceof LoginActivity, 10_000));
        // signing in again gives a new session
        topActivity().findViewById(R.id.ll_other_way).performClick();
        // Passes only once the session holds a token different from the one kept above.
        assertTrue(waitFor(() -> !token.equals(UserSession.getInstance().getToken()), 10_000));
    }
}
