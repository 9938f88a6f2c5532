/*
 * Click listener tied to one row holder of a QuestionTypeAdapter. On each click it reads the
 * holder's current binding adapter position and passes it to setSelectedPosition. The position is
 * read at click time, not at bind time, so it reflects any moves since binding.
 */
package app.ui.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class ItemClickListener implements View.OnClickListener {
    public final FeedbackDialogs.QuestionTypeAdapter adapter;
    public final BaseViewHolder holder;
    public ItemClickListener(FeedbackDialogs.QuestionTypeAdapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        FeedbackDialogs.QuestionTypeAdapter curAdapter = this.adapter;
        RecyclerView.ViewHolder curHolder = this.holder;
        // If the holder is no longer bound, getBindingAdapterPosition returns
        // RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
        curAdapter.setSelectedPosition(curHolder.getBindingAdapterPosition());
    }
}
