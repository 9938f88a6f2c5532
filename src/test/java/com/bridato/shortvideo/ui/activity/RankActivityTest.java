/*
 * Checks the rank screen's two boards and the path from a ranked row to that user's home. row
 * reaches into the ViewPager's fragment for a board and waits until the list has laid out the
 * asked position; text reads a label inside it. The test signs in, creates sixteen accounts in
 * all, then checks the own row, the second rank, the board's fixed length, the other board's unit,
 * and a tap opening UserHomeActivity.
 */
package com.bridato.shortvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.R;
import com.hjq.base.FragmentPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.IntentRouter;

/** The two boards of the rank screen (study tab rank icon), and a ranked user's home. */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest extends AppTestBase {

    private static View row(ViewPager pager, int page, int position) {
        // getItem returns the board's fragment; its getView is null until that page has been
        // created, so the second board is only read after setCurrentItem(1).
        RecyclerView list = ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(page).getView().findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition stays null until the position is laid out, so the wait
        // gives the board time to load and bind.
        if (!waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 10_000)) {
            throw new AssertionError("no row " + position + " on board " + page);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bothBoardsAndRankedUserOpensHome() {
        loginByDevice();
        OtherUser other = new OtherUser("rank-other");
        for (int i = 0; i < 14; i++) new OtherUser("rank-" + i); // 16 users: more than a page
        IntentRouter.openRank();
        assertTrue(waitFor(() -> topActivity() instanceof RankActivity, 10_000));
        ViewPager pager = topActivity().findViewById(R.id.view_pager);

        // the signed-in user's own row first ("我"), then the top 10 (all even: in sign-in order)
        assertEquals("我", text(row(pager, 0, 0), R.id.tv_name));
        // Position 0 is the own row and position 1 rank 1, the account signed in first; position 2
        // is rank 2, the first OtherUser created.
        View second = row(pager, 0, 2);
        assertEquals(other.name, text(second, R.id.tv_name));
        assertEquals("2", text(second, R.id.tv_index));
        assertTrue(text(second, R.id.tv_gold).endsWith(" 智慧点"));

        // the board comes in one answer: reaching its end loads nothing more
        RecyclerView board = (RecyclerView) second.getParent();
        board.scrollToPosition(board.getAdapter().getItemCount() - 1);
        settle(500);
        // The own row plus ten ranks give 11, although 16 accounts exist.
        assertEquals(11, board.getAdapter().getItemCount());

        pager.setCurrentItem(1);
        assertTrue(text(row(pager, 1, 2), R.id.tv_gold).endsWith(" 精力点"));
        // The same user at position 2 on the second board; its home is recognised by the name in
        // tv_tool_name.
        row(pager, 1, 2).performClick();
        assertTrue(waitFor(() -> topActivity() instanceof UserHomeActivity
                && other.name.equals(((TextView) topActivity().findViewById(R.id.tv_tool_name)).getText().toString()), 10_000));
    }
}
