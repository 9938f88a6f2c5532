/*
 * Long-press handler that passes a comment, its view holder and the pressed view to the question
 * adapter's onCommentLongClick.
 */
package app.ui.adapters;

import android.view.View;

import app.model.CommentEntity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.ui.adapter.QuestionDetailAdapter;

public final class QuestionLongClickListener implements View.OnLongClickListener {
    public final BaseViewHolder holder;
    public final QuestionDetailAdapter adapter;
    /**
     * The comment is fixed when the listener is built, so a recycled holder keeps reporting that
     * comment until a new listener replaces this one.
     */
    public final CommentEntity item;

    public QuestionLongClickListener(QuestionDetailAdapter questionDetailAdapter, CommentEntity message, BaseViewHolder baseViewHolder) {
        this.adapter = questionDetailAdapter;
        this.item = message;
        this.holder = baseViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.adapter.onCommentLongClick(this.item, this.holder, view);
        // Returning false leaves the long press unconsumed, so the view's own long-click handling
        // can still run afterwards.
        return false;
    }
}
