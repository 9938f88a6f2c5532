/*
 * Drives the search screen that IntentRouter opens and checks it against the test backend. The
 * first test waits for the hot words and submits a keyword padded with spaces. It then follows the
 * result into a like, an unlike and the question's detail. Back on the search screen it clears the
 * history through its confirm dialog and opens a search from a hot word. The second test submits a
 * blank keyword and expects a toast, no history and no result screen. Every screen and list loads
 * asynchronously, so each step polls with waitFor for up to 10 s.
 */
package com.bridato.shortvideo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridato.shortvideo.AppTestBase;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.ui.Screen;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.common.IntentRouter;
import app.model.LinkEntity;
import app.prefs.AppPrefs;

/** The search screen as the study tab's search bar opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends AppTestBase {

    /**
     * Routes to the search screen and polls for it. It throws an AssertionError rather than
     * casting whatever is on top, so a screen that never opens fails right here and not later as a
     * ClassCastException.
     */
    private static SearchActivity openSearch() {
        IntentRouter.openSearch();
        if (!waitFor(() -> topActivity() instanceof SearchActivity, 10_000)) throw new AssertionError("no search");
        return (SearchActivity) topActivity();
    }

    /**
     * A RecyclerView only has a holder for position 0 after it has laid out, so this waits for
     * that row before reading its praise count. The count is looked up afresh on each call because
     * a like rebinds the row and the view read earlier may no longer show it.
     */
    private static TextView praiseOfFirstRow(RecyclerView list) {
        if (!waitFor(() -> list.findViewHolderForAdapterPosition(0) != null, 10_000)) throw new AssertionError("no result");
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_praise_num);
    }

    @Test
    public void searchLikeUnlikeAndHistory() {
        loginByDevice();
        SearchActivity search = openSearch();
        RecyclerView hot = search.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> hotWords = (BaseQuickAdapter<?, ?>) hot.getAdapter();
        assertTrue("hot words", waitFor(() -> hotWords.getData().size() >= 3, 10_000));

        ((EditText) search.findViewById(R.id.et_search)).setText(" 首都 ");
        // The keyword is entered as " 首都 " and the stored history must be exactly ["首都"], so
        // confirming trims it before storing it as a single entry.
        search.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Collections.singletonList("首都"), AppPrefs.getSearchHistory());
        assertTrue(waitFor(() -> topActivity() instanceof SearchResultActivity, 10_000));
        Activity result = topActivity();
        assertEquals("首都", ((TextView) result.findViewById(R.id.tv_search)).getText().toString());

        TextView praise = praiseOfFirstRow(result.findViewById(R.id.recycler_view));
        assertEquals("0", praise.getText().toString());
        praise.performClick();
        // Each poll reads the first row again instead of reusing the praise view, because the list
        // may rebind the row when the count changes from 0 to 1.
        assertTrue("liked", waitFor(() -> "1".equals(praiseOfFirstRow(result.findViewById(R.id.recycler_view)).getText().toString()), 10_000));
        praiseOfFirstRow(result.findViewById(R.id.recycler_view)).performClick();
        assertTrue("unliked", waitFor(() -> "0".equals(praiseOfFirstRow(result.findViewById(R.id.recycler_view)).getText().toString()), 10_000));

        // a result opens its question
        Screen.row(praiseOfFirstRow(result.findViewById(R.id.recycler_view))).performClick();
        // A tap on the row around the praise count, not on the count itself, opens the question,
        // which is then identified by its text.
        assertTrue(waitFor(() -> topActivity() instanceof QuestionDetailActivity, 10_000));
        assertTrue(waitFor(() -> Screen.text(topActivity().getWindow().getDecorView(), "中国的首都是哪座城市") != null, 10_000));
        topActivity().finish();
        assertTrue(waitFor(() -> topActivity() == result, 10_000));

        // back on the search screen the history header holds the keyword; clearing it asks first
        result.findViewById(R.id.tv_back).performClick();
        assertTrue(waitFor(() -> topActivity() == search, 10_000));
        // With one keyword in the history, the hot-word adapter carries exactly one header.
        // Clearing the history must bring that count back to 0.
        assertEquals(1, hotWords.getHeaderLayoutCount());
        search.findViewById(R.id.tv_clear).performClick();
        // The latest dialog is the confirmation that the clear button raises. Nothing is cleared
        // until its confirm button is tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        assertTrue(AppPrefs.getSearchHistory().isEmpty());
        assertEquals(0, hotWords.getHeaderLayoutCount());

        // a hot word opens its own search through its link
        String word = ((LinkEntity) hotWords.getData().get(0)).name;
        // The hot word's name was read from the adapter data before the tap, so the result
        // screen's keyword can be compared with it.
        assertTrue(waitFor(() -> hot.findViewHolderForAdapterPosition(0) != null, 10_000));
        hot.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(waitFor(() -> topActivity() instanceof SearchResultActivity
                && word.equals(((TextView) topActivity().findViewById(R.id.tv_search)).getText().toString()), 10_000));
    }

    @Test
    public void blankKeywordIsRefused() {
        agreePrivacy();
        SearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.et_search)).setText("   ");
        search.findViewById(R.id.tv_confirm).performClick();
        // Gives the main looper 300 ms so the toast is posted before it is checked.
        settle(300);
        assertTrue(ShadowToast.showedToast(search.getString(R.string.search_content_not_empty)));
        assertTrue(AppPrefs.getSearchHistory().isEmpty());
        // A refused keyword must leave the search screen on top, with no result screen started.
        assertFalse(topActivity() instanceof SearchResultActivity);
    }
}
