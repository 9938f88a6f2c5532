/*
 * Click handler that asks the pay adapter to select the row belonging to its view holder.
 */
package app.ui.adapters;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.ui.adapter.PayAdapter;

public final class PayItemClickListener implements View.OnClickListener {
    public final PayAdapter adapter;
    public final BaseViewHolder holder;

    public PayItemClickListener(PayAdapter payAdapter, BaseViewHolder baseViewHolder) {
        this.adapter = payAdapter;
        this.holder = baseViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // The position is read at tap time, so it follows items that moved after binding; an
        // unbound holder yields RecyclerView.NO_POSITION, which is passed on unchanged.
        this.adapter.selectPosition(this.holder.getBindingAdapterPosition());
    }
}
