/*
 * Covers the feedback screen opened from settings. openFeedback agrees to privacy, opens the
 * screen and waits for the feedback types to load, because the type rows are filled
 * asynchronously. The first test picks a type, writes text and a contact, and attaches a
 * screenshot. It waits for /question/feedback, then for the screen to close with the success
 * toast. The second test submits with a missing type, blank text and one-character text, and
 * checks each toast. It also checks that no request reached the endpoint.
 */
package com.bridato.shortvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.R;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Feedback with a type, a text and a screenshot is sent; its rules refuse what is missing. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends AppTestBase {

    static Activity openFeedback() {
        // The settings path is only reachable once privacy is agreed.
        agreePrivacy();
        Activity feedback = AccountSecurityActivityTest.openFromSettings(R.id.sb_setting_feedback, FeedbackActivity.class);
        RecyclerView types = feedback.findViewById(R.id.recycler_type);
        // Waiting for a row keeps the later getChildAt calls from returning null.
        assertTrue(waitFor(() -> types.getChildCount() > 0, 2_000));
        return feedback;
    }

    @Test
    public void feedbackWithScreenshotIsSent() throws Exception {
        Activity feedback = openFeedback();
        ((RecyclerView) feedback.findViewById(R.id.recycler_type)).getChildAt(0).performClick();
        ((EditText) feedback.findViewById(R.id.et_question)).setText("答题后金币没有到账");
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("13800000000");

        // Queues a picture for the picker before the image cell is clicked.
        EditInfoActivityTest.galleryHolds("shot.png");
        RecyclerView images = feedback.findViewById(R.id.recycler_desc);
        // The first cell of the image list opens the picker, which returns the queued picture.
        images.getChildAt(0).performClick();
        assertTrue(waitFor(() -> FeedbackActivity.getImageAdapter((FeedbackActivity) feedback).getData().size() == 1, 2_000));

        feedback.findViewById(R.id.tv_submit).performClick();
        // sent once the screenshot is uploaded
        assertTrue(waitFor(() -> BackendServer.requestedPaths().contains("/question/feedback"), 10_000));
        // Idles the main looper for 500 ms so the delayed close after the success toast can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(waitFor(feedback::isDestroyed, 2_000));
        assertEquals("反馈成功，正加急处理中...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typeAndTextAreRequired() {
        Activity feedback = openFeedback();
        // Baseline count, so the last assertion shows that none of the refused submits reached the
        // endpoint.
        int sent = Collections.frequency(BackendServer.requestedPaths(), "/question/feedback");
        EditText text = feedback.findViewById(R.id.et_question);
        text.setText("按钮点不动");
        feedback.findViewById(R.id.tv_submit).performClick();
        // The type is checked before the text, so a valid text alone is still refused.
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());

        ((RecyclerView) feedback.findViewById(R.id.recycler_type)).getChildAt(1).performClick();
        // Text made only of spaces counts as empty.
        text.setText("   ");
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
        text.setText("卡");
        feedback.findViewById(R.id.tv_submit).performClick();
        // One character passes the emptiness check but fails the two-character minimum.
        assertEquals("问题描述，至少输入2个字", ShadowToast.getTextOfLatestToast());
        settle(300);
        assertFalse(feedback.isFinishing());
        assertEquals(sent, Collections.frequency(BackendServer.requestedPaths(), "/question/feedback"));
    }
}
