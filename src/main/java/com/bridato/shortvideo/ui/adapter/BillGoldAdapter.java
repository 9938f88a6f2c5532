/*
 * Shows the gold history list: each row has a title, a time converted from milliseconds, and the
 * gold change with a sign.
 */
package com.bridato.shortvideo.ui.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import app.model.GoldNotice;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.BaseListAdapter;

import java.util.ArrayList;

public class BillGoldAdapter extends BaseListAdapter<GoldNotice> {

    public BillGoldAdapter() {
        super(new ArrayList<>());
        addItemType(0, R.layout.item_bill_gold);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, GoldNotice item) {
        // Only positive values get "+" added. Negative values already carry "-" from the int
        // conversion, and zero shows as "0", so 50 shows "+50" and -20 shows "-20".
        holder.setText(R.id.tv_name, item.title)
                .setText(R.id.tv_time, TimeUtils.millis2String(item.time))
                .setText(R.id.tv_gold, (item.gold > 0 ? "+" : "") + item.gold);
    }
}
