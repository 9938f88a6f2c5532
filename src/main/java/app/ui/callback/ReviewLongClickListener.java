/*
 * Binds one QuestionItem to a long-click listener that passes that item and the pressed view to
 * the adapter's onItemLongClick.
 */
package app.ui.callback;

import android.view.View;

import app.model.QuestionItem;

import com.bridato.shortvideo.ui.fragment.ReviewListFragment;

public final class ReviewLongClickListener implements View.OnLongClickListener {
    public final QuestionItem item;
    public final ReviewListFragment.ReviewListAdapter owner;

    public ReviewLongClickListener(ReviewListFragment.ReviewListAdapter owner, QuestionItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.owner.onItemLongClick(this.item, view);
        // Returning false marks the long click as not consumed, so Android carries on with its
        // default handling, such as a context menu.
        return false;
    }
}
