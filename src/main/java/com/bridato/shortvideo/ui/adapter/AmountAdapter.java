/*
 * Shows a list of reward amounts and keeps exactly one row marked as selected, starting with the
 * first row. Each time the selected row is bound, the listener receives its gold, the formatted
 * amount and its rule, so any rebind of that row fires the callback again. A tap moves the
 * selection and redraws the whole list, and that rebind is what delivers the new choice to the
 * listener.
 */
package com.bridato.shortvideo.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.BaseListAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;

import app.model.RewardItem;

public class AmountAdapter extends BaseListAdapter<RewardItem> {

    public interface OnAmountSelectedListener {
        void onAmountSelected(int gold, String yuan, String amountValue);
    }

    private OnAmountSelectedListener listener;
    /**
     * Starts at 0, so the first row counts as selected before any tap, and it is not reset when
     * the data changes.
     */
    private int selectedPosition = 0;

    public AmountAdapter(OnAmountSelectedListener listener) {
        super(new ArrayList<>());
        this.listener = listener;
        addItemType(0, R.layout.item_amount);
    }

    /**
     * Gold is shown in units of 10000. For example 20000 gives "2元", 15000 gives "1.5元" and 3000
     * gives "0.3元".
     */
    private String formatGold(int gold) {
        if (gold % 10000 == 0) {
            return gold / 10000 + "元";
        }
        return new DecimalFormat("#0.0").format(gold / 10000f) + "元";
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, RewardItem item) {
        holder.setText(R.id.tv_price, formatGold(item.gold))
                .setText(R.id.tv_label, item.label)
                .setGone(R.id.tv_label, TextUtils.isEmpty(item.label));

        // The selection is compared against the adapter position, not the item, so it follows
        // whichever row sits at that index.
        int pos = holder.getBindingAdapterPosition();
        boolean isSelected = selectedPosition == pos;
        holder.itemView.setSelected(isSelected);
        holder.getView(R.id.tv_price).setSelected(isSelected);

        if (isSelected && listener != null) {
            // The third argument is the item's rule, passed as amountValue.
            listener.onAmountSelected(item.gold, formatGold(item.gold), item.rule);
        }

        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            // Tapping the row that is already selected does nothing. Otherwise a full refresh is
            // needed so that the old row loses its selected state as well.
            if (selectedPosition == position) return;
            selectedPosition = position;
            notifyDataSetChanged();
        });
    }

    public int getSelectedGold() {
        // Returns 0 when the stored position is out of range, for example when the list is empty.
        if (selectedPosition >= 0 && selectedPosition < getData().size()) {
            return getData().get(selectedPosition).gold;
        }
        return 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Rebinding the selected row makes convert fire the listener again with that row's values.
     */
    public void refreshSelectedItem() {
        if (getData().size() > selectedPosition && selectedPosition >= 0) {
            notifyItemChanged(selectedPosition);
        }
    }

}
