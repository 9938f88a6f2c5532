package app.ui.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class ItemClickListener implements View.OnClickListener {
    public final QuestionTypeDialogs.QuestionTypeAdapter adapter;
    public final BaseViewHolder holder;
    public ItemClickListener(QuestionTypeDialogs.QuestionTypeAdapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        QuestionTypeDialogs.QuestionTypeAdapter curAdapter = this.adapter;
        RecyclerView.ViewHolder curHolder = this.holder;
        // The position is read at click time, so it stays correct after rows shift. An unbound
        // holder yields NO_POSITION (-1), which is passed on as is.
        curAdapter.setSelectedPosition(curHolder.getBindingAdapterPosition());
    }
}
