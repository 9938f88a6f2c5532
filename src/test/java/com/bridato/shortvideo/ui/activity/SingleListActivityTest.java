package com.bridato.shortvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.MainActivity;
import com.bridato.shortvideo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.model.FollowEntity;
import app.moderation.UserSession;
import app.scheme.SchemeRouter;

/** The personal lists, opened from their dt:// links (message center, me tab grid, messages). */
@RunWith(RobolectricTestRunner.class)
public class SingleListActivityTest extends AppTestBase {

    /**
     * Opens the link and waits for SingleListActivity. The link itself is used as the assertion
     * message, so a wrong title names the link that failed.
     */
    private static Activity openLink(String link, int titleId) {
        SchemeRouter.getInstance().openUriString(link);
        if (!waitFor(() -> topActivity() instanceof SingleListActivity, 10_000)) throw new AssertionError(link);
        Activity list = topActivity();
        assertEquals(link, list.getString(titleId), ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        return list;
    }

    @Test
    public void fansListPagesAndRowOpensHome() {
        loginByDevice();
        String me = UserSession.getInstance().getUserId();
        // Sixteen followers is one more than the first page of 15 rows, so the second page must
        // add exactly one row.
        for (int i = 0; i < 16; i++) new OtherUser("fan-" + i).follow(me);

        Activity list = openLink("dt://myFans", R.string.my_fans_title);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> fans = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        assertTrue("first page", waitFor(() -> fans.getData().size() == 15, 10_000));
        // Scrolling to the last item makes the list load its next page, which is how the count
        // goes from 15 to 16.
        rows.scrollToPosition(fans.getItemCount() - 1);
        assertTrue("second page", waitFor(() -> fans.getData().size() == 16, 10_000));

        rows.scrollToPosition(0);
        assertTrue(waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null, 10_000));
        // The follower's name is read from the data of row 0 before the tap, so the home page's
        // title can be compared with it.
        String name = ((FollowEntity) fans.getData().get(0)).followedUserName;
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(waitFor(() -> topActivity() instanceof UserHomeActivity
                && name.equals(((TextView) topActivity().findViewById(R.id.tv_tool_name)).getText().toString()), 10_000));
    }

    @Test
    public void meTabOpensFollowList() {
        loginByDevice();
        OtherUser other = new OtherUser("followed");
        // The signed-in account follows the other user, so that user is the only row of the follow
        // list.
        OtherUser.signedIn().follow(other.id);
        MainActivity main = launch(MainActivity.class, new Intent(app(), MainActivity.class));
        RecyclerView nav = main.findViewById(R.id.rv_home_navigation);
        // The navigation bar has four items. Child 3 is the me tab, whose grid holds the list
        // entries.
        assertTrue(waitFor(() -> nav.getChildCount() == 4, 5_000));
        nav.getChildAt(3).performClick();
        RecyclerView grid = main.findViewById(R.id.rv_mine_tab);
        assertTrue("me tab grid", waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null, 10_000));
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_container).performClick();

        assertTrue(waitFor(() -> topActivity() instanceof SingleListActivity, 10_000));
        Activity list = topActivity();
        assertEquals(list.getString(R.string.my_follow_title), ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null, 10_000));
        assertEquals(other.name, ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void praisedQuestionOpensItsDetail() {
        loginByDevice();
        // The signed-in user praises question 101 through the backend, so the praise list's first
        // row leads to that question, passed as the "questionId" extra.
        OtherUser.signedIn().call("/question/questionPraise", "questionId=101");
        Activity list = openLink("dt://myPraise", R.string.mine_my_praise);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null, 10_000));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(waitFor(() -> topActivity() instanceof QuestionDetailActivity, 10_000));
        assertEquals("101", topActivity().getIntent().getStringExtra("questionId"));
    }

    @Test
    public void eachLinkOpensItsList() {
        loginByDevice();
        // links and titles are parallel arrays of twelve entries each: the link at index i must
        // show the title at index i.
        String[] links = {"dt://myFollow", "dt://myFans", "dt://myPraise", "dt://answerRecord", "dt://myMedal",
                "dt://myCollect", "dt://myPublish", "dt://systemMessage", "dt://officialNotice",
                "dt://commentMessage", "dt://fansMessage", "dt://praiseMessage"};
        int[] titles = {R.string.my_follow_title, R.string.my_fans_title, R.string.mine_my_praise,
                R.string.mine_answer_record, R.string.mine_my_medal, R.string.mine_my_collect,
                R.string.mine_my_publish, R.string.msg_system, R.string.msg_official, R.string.msg_comment,
                R.string.msg_fans, R.string.msg_praise};
        for (int i = 0; i < links.length; i++) {
            Activity list = openLink(links[i], titles[i]);
            // Gives each list 200 ms to start loading before back is tapped.
            settle(200);
            list.findViewById(R.id.tv_back).performClick();
            // Waits only until this list is no longer on top, so the next link opens from whatever
            // screen is left.
            assertTrue(waitFor(() -> topActivity() != list, 10_000));
        }
    }

    @Test
    public void signedOutIsSentToLogin() {
        // Only the privacy agreement is accepted and no one is signed in, so a personal link is
        // refused with the please-login toast and the login screen.
        agreePrivacy();
        SchemeRouter.getInstance().openUriString("dt://myFollow");
        assertTrue(waitFor(() -> topActivity() instanceof LoginActivity, 10_000));
        assertTrue(ShadowToast.showedToast(app().getString(R.string.please_login)));
    }
}
