/*
 * Shows a row of navigation items, each an icon and a title, and keeps a single selected index,
 * which starts at 0. All views are rebound whenever that index changes, so every item's selected
 * state is recomputed. A tap on an unselected item asks the optional listener first. If it returns
 * false the selection stays, and with no listener the tap is always accepted. setSelectedPosition
 * changes the index directly without asking the listener.
 */
package com.bridato.shortvideo.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;

/**
 * Items are a list of NavigationItem and are bound with the home_video_navigation_item layout.
 */
public class NavigationAdapter extends BaseQuickAdapter<NavigationAdapter.NavigationItem, BaseViewHolder> {

    public interface OnNavigationSelectListener {
        /**
         * Returns true to accept the new selection; returning false leaves the current one
         * selected.
         */
        boolean onNavigationSelected(int position);
    }

    public static class NavigationItem {
        private final Drawable icon;
        private final String text;
        public NavigationItem(String text, Drawable icon) {
            this.text = text;
            this.icon = icon;
        }

        public Drawable getIcon() {
            return this.icon;
        }

        public String getText() {
            return this.text;
        }
    }

    @Nullable
    private OnNavigationSelectListener navigationListener;

    /**
     * Index of the highlighted item. The default of 0 marks the first item as selected before any
     * tap.
     */
    private int selectedPosition = 0;

    public NavigationAdapter(OnNavigationSelectListener l) {
        super(R.layout.home_video_navigation_item);
        this.navigationListener = l;
    }

    /**
     * 导航项点击
     */
    private void onNavigationItemClick(BaseViewHolder viewHolder, View v) {
        final int position = viewHolder.getBindingAdapterPosition();
        // Tapping the item that is already selected is ignored, so the listener is not called
        // again for it.
        if (selectedPosition == position) {
            return;
        }
        if (navigationListener == null) {
            selectedPosition = position;
            // Redraws everything because both the old and the new item must change their selected
            // state.
            notifyDataSetChanged();
            return;
        }
        if (navigationListener.onNavigationSelected(position)) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, NavigationItem item) {
        // The item is read again from the holder's current binding position instead of using the
        // passed item.
        final NavigationItem menuItem = getItem(baseViewHolder.getBindingAdapterPosition());
        final ImageView iconView = baseViewHolder.getView(R.id.iv_home_navigation_icon);
        final TextView titleView = baseViewHolder.findView(R.id.tv_home_navigation_title);
        iconView.setImageDrawable(menuItem.getIcon());
        titleView.setText(menuItem.getText());
        // The icon and the title share one selected flag, so both switch together when the index
        // changes.
        iconView.setSelected(selectedPosition == baseViewHolder.getBindingAdapterPosition());
        titleView.setSelected(selectedPosition == baseViewHolder.getBindingAdapterPosition());
        baseViewHolder.itemView.setOnClickListener(v -> onNavigationItemClick(baseViewHolder, v));
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setNavigationListener(@Nullable OnNavigationSelectListener listener) {
        navigationListener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
