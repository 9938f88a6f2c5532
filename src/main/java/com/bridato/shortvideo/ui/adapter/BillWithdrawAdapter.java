/*
 * Shows withdrawal history rows in the same row layout as the gold bill. The gold value is turned
 * into an amount with two decimals.
 */
package com.bridato.shortvideo.ui.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import app.model.GoldHistory;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.BaseListAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BillWithdrawAdapter extends BaseListAdapter<GoldHistory> {

    public BillWithdrawAdapter() {
        super(new ArrayList<>());
        addItemType(0, R.layout.item_bill_gold);
    }

    private String formatAmount(int gold) {
        // Divides by 10000 and always keeps two decimals with no unit, so 15000 shows "1.50" and
        // 5000 shows "0.50".
        return new DecimalFormat("#0.00").format(gold / 10000f);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, GoldHistory item) {
        holder.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_time, TimeUtils.millis2String(item.date))
                .setText(R.id.tv_gold, formatAmount(item.gold));
    }
}
