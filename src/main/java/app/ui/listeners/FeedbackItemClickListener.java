/*
 * Click handler that marks a feedback type row as the selected one in its adapter.
 */
package app.ui.listeners;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.ui.activity.FeedbackActivity;

public final class FeedbackItemClickListener implements View.OnClickListener {
    public final FeedbackActivity.FeedbackTypeAdapter adapter;
    public final BaseViewHolder holder;

    public FeedbackItemClickListener(FeedbackActivity.FeedbackTypeAdapter feedbackTypeAdapter, BaseViewHolder baseViewHolder) {
        this.adapter = feedbackTypeAdapter;
        this.holder = baseViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // The position is read when the tap happens, so it stays correct after items move; an
        // unbound holder gives RecyclerView.NO_POSITION, which is passed on as is.
        this.adapter.setSelectedPosition(this.holder.getBindingAdapterPosition());
    }
}
