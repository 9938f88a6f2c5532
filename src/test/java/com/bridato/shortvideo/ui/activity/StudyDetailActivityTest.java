/*
 * Takes an exam from a category link, checks the score, and reviews each answer. choose finds the
 * option on the page the exam currently shows and taps it. It then idles past the automatic turn
 * to the next page. The first test leaves one of three questions unanswered, submits from the
 * answer card and checks the result text. It also checks the review marks and how a recycled
 * answer row is coloured. The second test uses the review's comment panel to post, like and reply,
 * then reopens the panel to see the comment loaded again.
 */
package com.bridato.shortvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.ui.Screen;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.scheme.SchemeRouter;

/** The exam of a category, its score and the review of each answer. */
@RunWith(RobolectricTestRunner.class)
public class StudyDetailActivityTest extends AppTestBase {

    /** Taps, on the page the exam shows, the option with this text. */
    private static void choose(StudyDetailActivity exam, String optionText) {
        // The current question is taken from the adapter's data at the pager's current item. Its
        // description is the text that locates the page.
        ViewPager pager = exam.findViewById(R.id.view_pager);
        String question = StudyDetailActivity.getPagerAdapter(exam).getData().get(pager.getCurrentItem()).description;
        // The options are searched only inside the list that holds the current question's text. A
        // ViewPager keeps neighbouring pages laid out, so a search of the whole pager could match
        // an option on another page.
        View page = Screen.list(Screen.text(pager, question));
        for (View v : Screen.withId(page, R.id.tv_text)) {
            if (((TextView) v).getText().toString().equals(optionText)) {
                // The whole row of the option is tapped, not only its text view.
                Screen.row(v).performClick();
                // the exam turns to the next page 400 ms after an answer
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return;
            }
        }
        // The error names both the option and the question, so a missing option or a wrong page is
        // visible in the failure.
        throw new AssertionError("no option " + optionText + " for " + question);
    }

    @Test
    public void examFromCategoryLinkScoresAndReviews() {
        loginByDevice();
        // The link opens category 2 under the name 数学. Its first question is recognised by the
        // text "7 × 8".
        SchemeRouter.getInstance().openUriString("dt://category?categoryId=2&categoryName=数学");
        assertTrue("exam", waitFor(() -> topActivity() instanceof StudyDetailActivity
                && Screen.text(topActivity().getWindow().getDecorView(), "7 × 8") != null, 10_000));
        StudyDetailActivity exam = (StudyDetailActivity) topActivity();
        choose(exam, "56");
        choose(exam, "90度");
        // the third question is left without an answer: it is sent empty and counts as wrong
        exam.findViewById(R.id.tv_dir).performClick();
        // The answer card is the latest dialog, and its submit button sends all answers, including
        // the empty third one.
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        card.findViewById(R.id.tv_submit).performClick();

        assertTrue("result", waitFor(() -> topActivity() instanceof StudyResultActivity, 10_000));
        Activity result = topActivity();
        // One right answer out of three gives 33 points, which is shown as a fail.
        assertEquals("成绩：33分 不及格", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
        assertEquals("科目：数学", ((TextView) result.findViewById(R.id.tv_subject)).getText().toString());
        assertEquals("共3题", ((TextView) result.findViewById(R.id.tv_number)).getText().toString());

        result.findViewById(R.id.tv_check).performClick();
        assertTrue("review", waitFor(() -> topActivity() instanceof StudyAnswerDetailActivity, 5_000));
        View review = topActivity().getWindow().getDecorView();
        // each answer is marked: the first right, the second wrong
        assertNotNull(Screen.text(review, "7 × 8"));
        // Screen.dump of the review serves as the message, so a missing mark shows what the screen
        // held instead.
        assertNotNull(Screen.dump(review), Screen.text(review, "✓"));
        assertNotNull(Screen.dump(review), Screen.text(review, "✗"));

        // the row of the right answer, recycled for an option neither right nor picked, shows it plain
        RecyclerView answers = (RecyclerView) Screen.list(Screen.text(review, "✓"));
        // The view holder of the right answer's row is rebound at the position of option "58",
        // which is neither right nor chosen.
        RecyclerView.ViewHolder right = answers.getChildViewHolder(Screen.row(Screen.text(review, "✓")));
        int plain = answers.getChildViewHolder(Screen.row(Screen.text(answers, "58"))).getBindingAdapterPosition();
        answers.getAdapter().bindViewHolder(right, plain);
        // After that rebind the value must be plain 0xFF666666 grey, so a recycled row must not
        // keep the colour of the right answer.
        assertEquals(0xFF666666, ((TextView) right.itemView.findViewById(R.id.tv_value)).getCurrentTextColor());
    }

    @Test
    public void reviewCommentPanelPostsLikesAndReplies() {
        loginByDevice();
        // Category 3, 地理, has a single question, so one answer and a submit reach the result
        // screen.
        SchemeRouter.getInstance().openUriString("dt://category?categoryId=3&categoryName=地理");
        assertTrue(waitFor(() -> topActivity() instanceof StudyDetailActivity
                && Screen.text(topActivity().getWindow().getDecorView(), "中国的首都") != null, 10_000));
        choose((StudyDetailActivity) topActivity(), "北京");
        topActivity().findViewById(R.id.tv_dir).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        assertTrue(waitFor(() -> topActivity() instanceof StudyResultActivity, 10_000));
        topActivity().findViewById(R.id.tv_check).performClick();
        assertTrue(waitFor(() -> topActivity() instanceof StudyAnswerDetailActivity, 5_000));
        Activity review = topActivity();

        // The comment panel is added when the comment entry is tapped, so its views are polled for
        // rather than read at once.
        review.findViewById(R.id.ll_comment).performClick();
        assertTrue(waitFor(() -> review.findViewById(R.id.tv_say_something) != null, 3_000));
        TextView count = review.findViewById(R.id.tv_count);
        assertEquals("全部评论（0）", count.getText().toString());
        review.findViewById(R.id.tv_say_something).performClick();
        // Sending an empty comment only raises the empty-content toast. Nothing is posted, and the
        // count stays at 0.
        QuestionDetailActivityTest.send("");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        review.findViewById(R.id.tv_say_something).performClick();
        // A posted comment raises both the panel's total to 1 and the comment count shown on the
        // review screen to "1".
        QuestionDetailActivityTest.send("北京是首都");
        assertTrue(waitFor(() -> count.getText().toString().equals("全部评论（1）"), 5_000));
        assertEquals("1", ((TextView) review.findViewById(R.id.tv_comment_num)).getText().toString());

        View panel = review.findViewById(R.id.fl_comment_list);
        // the first comment starts the list's next-page load: the list settles on its answer before a tap
        assertTrue(waitFor(() -> Screen.text(panel, "北京是首都") != null && !Screen.loading(panel), 5_000));
        // The like is tapped on the comment's own row, and the polling reads the row again each
        // time, since the list may rebind it.
        Screen.row(Screen.text(panel, "北京是首都")).findViewById(R.id.tv_praise_num).performClick();
        assertTrue(waitFor(() -> "1".equals(((TextView) Screen.row(Screen.text(panel, "北京是首都"))
                .findViewById(R.id.tv_praise_num)).getText().toString()), 5_000));
        // A tap on the comment's row opens a reply to it, and the reply "没错" then appears in the
        // same panel.
        Screen.row(Screen.text(panel, "北京是首都")).performClick();
        QuestionDetailActivityTest.send("没错");
        assertTrue(waitFor(() -> Screen.text(panel, "没错") != null, 5_000));

        // opened again, the panel reads the comment from the backend
        androidx.fragment.app.FragmentManager fm = ((StudyAnswerDetailActivity) review).getSupportFragmentManager();
        // The fragment shown now is kept, so that after close and reopen the wait can demand a new
        // fragment. The comment text in that new fragment's view shows that the reopened panel
        // read the comment from the backend.
        androidx.fragment.app.Fragment first = fm.findFragmentById(R.id.fl_comment);
        review.findViewById(R.id.tv_close).performClick();
        review.findViewById(R.id.ll_comment).performClick();
        assertTrue(waitFor(() -> fm.findFragmentById(R.id.fl_comment) != first
                && Screen.text(fm.findFragmentById(R.id.fl_comment).getView(), "北京是首都") != null, 5_000));
    }
}
