/*
 * Drives the user home screen through IntentRouter and checks the follow button, the fan count and
 * the handling of an unknown user against the test backend. Each test opens the screen for a new
 * OtherUser, then clicks and polls with waitFor until the views show the server's answer.
 */
package com.bridato.shortvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.common.IntentRouter;

import server.BackendServer;

/** A user's home page as avatars, rank rows and fan lists open it. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeActivityTest extends AppTestBase {

    /**
     * Waits until the home screen is on top and its toolbar shows the expected name, so a screen
     * for another user, or one whose data has not loaded, is not returned.
     */
    private static Activity openHome(String userId, String name) {
        IntentRouter.openUserHome(userId);
        if (!waitFor(() -> topActivity() instanceof UserHomeActivity
                && name.equals(((TextView) topActivity().findViewById(R.id.tv_tool_name)).getText().toString()), 10_000)) {
            throw new AssertionError("user card not shown");
        }
        return topActivity();
    }

    @Test
    public void followAndUnfollowChangeButtonAndFans() {
        loginByDevice();
        OtherUser other = new OtherUser("home-other");
        Activity home = openHome(other.id, other.name);
        TextView follow = home.findViewById(R.id.tv_follow);
        TextView fans = home.findViewById(R.id.tv_fans_num);
        String add = home.getString(R.string.mine_add_follow);
        String followed = home.getString(R.string.mine_followed);
        assertEquals(add, follow.getText().toString());
        // A newly created OtherUser has no fans, so the count reads 0 before any click.
        assertEquals("0", fans.getText().toString());

        follow.performClick();
        // The label changes only after the server answers, so the poll comes before the checks on
        // the selected state and the count.
        assertTrue(waitFor(() -> followed.equals(follow.getText().toString()), 10_000));
        assertTrue(follow.isSelected());
        assertEquals("1", fans.getText().toString());

        // A second click on the same button unfollows, and the label and count go back to their
        // starting values.
        follow.performClick();
        assertTrue(waitFor(() -> add.equals(follow.getText().toString()), 10_000));
        assertEquals("0", fans.getText().toString());
    }

    @Test
    public void followWhenSignedOutOpensLogin() {
        agreePrivacy();
        OtherUser other = new OtherUser("home-guest");
        Activity home = openHome(other.id, other.name);
        TextView follow = home.findViewById(R.id.tv_follow);
        // With no one signed in, the click leads to login instead of sending a follow request, so
        // the fan count stays 0.
        follow.performClick();
        assertTrue(waitFor(() -> topActivity() instanceof LoginActivity, 10_000));
        assertEquals("0", ((TextView) home.findViewById(R.id.tv_fans_num)).getText().toString());

        // after the login the follow state is asked again; a refused answer leaves the button as it is
        BackendServer.answerNext("/user/isFollowedUser", 500, "busy");
        // Clicking ll_other_way on the login screen completes the sign-in here, and the home
        // screen then asks for the follow state again; the queued 500 answer is used for that
        // request.
        topActivity().findViewById(R.id.ll_other_way).performClick();
        assertTrue(waitFor(() -> BackendServer.requestedPaths().contains("/user/isFollowedUser"), 10_000));
        // settle gives the failed answer time to be handled, so the label check below would see
        // any change it made.
        settle(300);
        assertEquals(home.getString(R.string.mine_add_follow), follow.getText().toString());
    }

    @Test
    public void unknownUserClosesWithMessage() {
        agreePrivacy();
        // as IntentRouter.openUserHome starts it
        Activity home = launch(UserHomeActivity.class,
                new Intent(app(), UserHomeActivity.class).putExtra("userId", "no-such-user"));
        // The lookup answer makes the screen show the toast and finish itself, so isFinishing is
        // polled rather than read once.
        assertTrue(waitFor(home::isFinishing, 10_000));
        assertTrue(ShadowToast.showedToast("用户不存在"));
    }
}
