/*
 * Shows category names, and a tap reports that category's name and id to the listener.
 */
package com.bridato.shortvideo.ui.adapter;

import androidx.annotation.NonNull;

import app.model.CategoryEntity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.BaseListAdapter;

public class CategoryAdapter extends BaseListAdapter<CategoryEntity> {

    public interface OnCategoryClickListener {
        void onCategorySelected(String name, String id);
    }

    private OnCategoryClickListener listener;

    public CategoryAdapter(OnCategoryClickListener listener) {
        super(null);
        this.listener = listener;
        // The layout is registered under item type 1, unlike the type 0 used by the other
        // adapters, so the category rows must report that type for it to apply.
        addItemType(1, R.layout.item_publish_category);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CategoryEntity item) {
        holder.setText(R.id.tv_category, item.name);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The name and id are taken from the item bound to this row when the tap happens.
                listener.onCategorySelected(item.name, item.categoryId);
            }
        });
    }

}
