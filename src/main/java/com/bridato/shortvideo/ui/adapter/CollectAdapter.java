/*
 * Provides the item_my_praise row layout for a list of QuestionItem entries under item type 0.
 */
package com.bridato.shortvideo.ui.adapter;

import androidx.annotation.NonNull;

import app.model.QuestionItem;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.BaseListAdapter;

import java.util.ArrayList;

public class CollectAdapter extends BaseListAdapter<QuestionItem> {

    public CollectAdapter() {
        super(new ArrayList<>());
        addItemType(0, R.layout.item_my_praise);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, QuestionItem entity) {

    }
}
