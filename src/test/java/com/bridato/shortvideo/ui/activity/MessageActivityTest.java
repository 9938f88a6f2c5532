/*
 * Checks the message center opened through IntentRouter. The first test publishes a comment on
 * question 101 through OtherUser.signedIn(), and a second account named "replier" replies to it.
 * The center must then show one unread message, and the comment list must show the reply as its
 * first row. Returning from the list brings the unread line back to "no unread". A second test
 * checks that without a login the unread line is hidden.
 */
package com.bridato.shortvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.common.IntentRouter;

/** The message center as the settings' message row opens it. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest extends AppTestBase {

    /**
     * Reads a view's text by id; the view must be a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void replyShowsUnreadAndInCommentList() {
        loginByDevice();
        // The comment id comes from the JSON reply to the publish call, and the reply below needs
        // it.
        String commentId = OtherUser.signedIn().call("/question/publishCommentOrReply",
                "questionId=101&content=" + URLEncoder.encode("四个", StandardCharsets.UTF_8)).getAsJsonObject().get("commentId").getAsString();
        OtherUser other = new OtherUser("replier");
        // The reply sets both parentId and commentId to the first comment, making it a direct
        // reply to that comment.
        other.call("/question/publishCommentOrReply", "parentId=" + commentId + "&commentId=" + commentId
                + "&content=" + URLEncoder.encode("没错", StandardCharsets.UTF_8));

        IntentRouter.openMessage();
        assertTrue(waitFor(() -> topActivity() instanceof MessageActivity, 10_000));
        Activity center = topActivity();
        // The expected unread line is built from the same string resource with "1" as its
        // argument, so it follows any change of wording.
        String one = center.getString(R.string.message_unread, "1");
        assertTrue("unread", waitFor(() -> one.equals(text(center, R.id.tv_message_unread)), 10_000));

        center.findViewById(R.id.ll_message_comment).performClick();
        assertTrue(waitFor(() -> topActivity() instanceof SingleListActivity, 10_000));
        Activity comments = topActivity();
        assertEquals(center.getString(R.string.msg_comment), text(comments, R.id.tv_title));
        RecyclerView rows = comments.findViewById(R.id.recycler_view);
        // Waits until the first row has a bound view holder, which only happens once the list has
        // data.
        assertTrue("reply listed", waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null, 10_000));
        TextView content = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().startsWith(other.name + " 回复了你：没错"));

        // Going back to the center is expected to refresh it, the reply now counting as read.
        comments.findViewById(R.id.tv_back).performClick();
        String none = center.getString(R.string.message_no_unread);
        assertTrue("read", waitFor(() -> none.equals(text(center, R.id.tv_message_unread)), 10_000));
    }

    @Test
    public void signedOutHidesUnread() {
        agreePrivacy();
        IntentRouter.openMessage();
        assertTrue(waitFor(() -> topActivity() instanceof MessageActivity, 10_000));
        settle(300);
        // Without a login the unread line is hidden entirely (GONE) rather than showing a count.
        assertEquals(View.GONE, topActivity().findViewById(R.id.tv_message_unread).getVisibility());
    }
}
