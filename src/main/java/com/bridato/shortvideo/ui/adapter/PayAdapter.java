/*
 * Lists top-up amount options and tracks a single chosen entry. checkedStates keeps a selected
 * flag per position, and selectedPosition keeps the chosen index, which is -1 when nothing is
 * chosen. Both are updated together in selectPosition. checkedStates is created only inside the
 * data-setting override, so it is sized to the new list.
 */
package com.bridato.shortvideo.ui.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.model.AmountEntity;
import app.ui.adapters.PayItemClickListener;
import app.util.ColorUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 充值选择
 */
public class PayAdapter extends BaseQuickAdapter<AmountEntity, BaseViewHolder> {

    private SparseBooleanArray checkedStates;

    private int selectedPosition = -1;

    public PayAdapter() {
        super(R.layout.item_pay);
    }

    /**
     * 格式化文本
     */
    private String formatPrice(int price) {
        // Amounts are in hundredths. Below 100 they show two decimals, so 50 gives "0.50元". From
        // 100 up, integer division drops the fraction, so 250 gives "2元".
        if (price < 100) {
            return new DecimalFormat("0.00").format(price / 100f) + "元";
        }
        return price / 100 + "元";
    }

    /**
     * 构造赠送文本
     */
    private SpannableStringBuilder buildBonusText(int price, int extra) {
        final String t = price + "精力+ 送" + extra + "精力";
        final SpannableStringBuilder builder = new SpannableStringBuilder(t);
        // Colors only the amount plus the following two characters. For price 600 and extra 60,
        // the text "600精力+ 送60精力" gets the color over its first 5 characters, "600精力".
        builder.setSpan(new ForegroundColorSpan(ColorUtils.getColor(R.color.color_666666)), 0, (price + "").length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private void handleItemClick(BaseViewHolder baseViewHolder, View v) {
        selectPosition(baseViewHolder.getBindingAdapterPosition());
    }

    /**
     * 转换
     */
    @Override
    public void convert(@NonNull BaseViewHolder viewHolder, AmountEntity item) {
        // The selected state comes from checkedStates by binding position, so a recycled view
        // shows the flag of its current row.
        boolean selected = checkedStates.get(viewHolder.getBindingAdapterPosition());
        viewHolder.itemView.setSelected(selected);
        viewHolder.itemView.setOnClickListener(new PayItemClickListener(this, viewHolder));

        viewHolder.setText(R.id.tv_amount, formatPrice(item.amount))
                .setText(R.id.tv_extra, buildBonusText(item.amount, item.extraAmount));
    }

    /**
     * 获取当前选中充值选择
     */
    public AmountEntity getSelectedItem() {
        // Returns null both when nothing is chosen and when a stored index is beyond the current
        // list size.
        if (selectedPosition < 0 || selectedPosition >= getData().size()) {
            return null;
        }
        return getData().get(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void onItemClick(BaseViewHolder baseViewHolder, View v) {
        selectPosition(baseViewHolder.getBindingAdapterPosition());
    }

    public void selectPosition(int position) {
        // Selecting the current entry again does nothing, so a tap cannot clear the selection.
        if (selectedPosition == position) {
            return;
        }
        // The new entry is marked before the old one is cleared. selectedPosition is updated only
        // after the full rebind, so the old index is still available for clearing.
        checkedStates.put(position, true);
        if (selectedPosition > -1) {
            checkedStates.put(selectedPosition, false);
            notifyItemChanged(selectedPosition);
        }
        notifyDataSetChanged();
        selectedPosition = position;
    }

    @Override
    public void s1(@Nullable List<AmountEntity> data) {
        // A null list gives an empty map, and every position then reads as not selected.
        checkedStates = new SparseBooleanArray(data == null ? 0 : data.size());
        super.s1(data);
    }
}
