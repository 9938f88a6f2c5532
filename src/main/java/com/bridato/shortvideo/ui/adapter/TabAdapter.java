/*
 * Adapter for a tab strip built from a list of title strings, with a single selected index. Every
 * item uses the same view type, the tab mode, which gives either a design holder (title plus
 * underline) or a sliding holder that also animates the title size between two dimensions. Item
 * clicks come in through e, where an optional listener can veto the change, while
 * setSelectedPosition changes the selection directly. A registered data observer rebuilds the grid
 * in fixed mode so that its column count follows the item count, and shifts the selection when
 * items are removed.
 */
package com.bridato.shortvideo.ui.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppAdapter;
import com.hjq.base.BaseAdapter;

public final class TabAdapter extends AppAdapter<String> implements BaseAdapter.c_2 {

    /** 设计模式 */
    public final static int TYPE_DESIGN = 1;
    /** 滑动模式 */
    public final static int TYPE_SLIDING = 2;

    /** 是否是固定模式 */
    private final boolean fixedMode;
    /** tab 类型 */
    private final int tabMode;
    /** tab 选中监听器 */
    @Nullable
    private TabAdapter.OnTabSelectedListener listener;
    /** Tab 位置选中索引 */
    private int selectedPosition = 0;

    /**
     * Defaults to design tabs in fixed mode.
     */
    public TabAdapter(Context context) {
        this(context, TYPE_DESIGN, true);
    }

    public TabAdapter(Context context, int type, boolean fixed) {
        super(context);
        tabMode = type;
        fixedMode = fixed;
        o(this);
        // The observer must be registered here so that later data changes resize the grid and
        // correct the selection.
        registerAdapterDataObserver(new TabAdapterDataObserver());
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType always equals tabMode, so an unknown type passed to the constructor only fails
        // here, when the first holder is created.
        switch (viewType) {
            case TYPE_DESIGN:
                return new TabAdapter.DesignTabHolder();
            case TYPE_SLIDING:
                return new TabAdapter.SlidingTabHolder();
            default:
                throw new IllegalArgumentException("are you ok?");
        }
    }

    public void setOnTabSelectedListener(@Nullable TabAdapter.OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Only the old and new positions are re-bound; no range check is made, so callers must pass a
     * valid index.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition == position) {
            return;
        }

        notifyItemChanged(selectedPosition);

        selectedPosition = position;

        notifyItemChanged(selectedPosition);
    }

    @Override
    public void e(RecyclerView recyclerView, View v, int position) {
        // 如果点击的是同一个就拦截
        if (selectedPosition == position) {
            return;
        }

        // With no listener, every click on a different tab is accepted.
        if (listener == null) {
            selectedPosition = position;
            notifyDataSetChanged();
            return;
        }

        // 判断是否允许本次切换
        boolean allow = listener.onTabSelected(recyclerView, position);

        // If the listener returns false, the selection and the views stay as they were.
        if (allow) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * 点击事件监听器
     */
    public interface OnTabSelectedListener {

        /**
         * 选中条目时回调
         *
         * @return  返回 true 表示允许本次选择
         */
        boolean onTabSelected(RecyclerView recyclerView, int position);
    }

    @Override
    public int getItemViewType(int position) {
        return tabMode;
    }

    @Override
    public RecyclerView.LayoutManager j(Context context) {
        if (fixedMode) {
            int count = getDataCount();
            if (count < 1) {
                count = 1;
            }

            return new GridLayoutManager(context, count, RecyclerView.VERTICAL, false);
        }

        // In non-fixed mode the tabs keep their own widths and scroll horizontally.
        return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Removing the item animator stops the default change animation from cross-fading tabs
        // whenever the selection changes.
        recyclerView.setItemAnimator(null);
    }

    public final class DesignTabHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView titleView;
        private final View lineView;

        private DesignTabHolder() {
            super(R.layout.tab_item_design);
            titleView = findViewById(R.id.tv_tab_design_title);
            lineView = findViewById(R.id.v_tab_design_line);

            // In fixed mode the item's layout width becomes MATCH_PARENT so that each tab fills
            // its grid column.
            if (!fixedMode) {
                return;
            }

            View rootView = d();
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rootView.setLayoutParams(params);
        }

        @Override
        public void h(int position) {
            titleView.setText(getItem(position));
            titleView.setSelected(selectedPosition == position);
            // INVISIBLE rather than GONE keeps the line's space, so selected and unselected tabs
            // have the same height.
            lineView.setVisibility(selectedPosition==position?View.VISIBLE:View.INVISIBLE);
        }
    }

    public final class SlidingTabHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder
            implements ValueAnimator.AnimatorUpdateListener {

        /** 标题控件 */
        private final TextView titleView;
        /** 线条 */
        private final View lineView;
        /** 缓存字体小大的大小 */
        private final int smallTextSize, largeTextSize;

        private SlidingTabHolder() {
            super(R.layout.tab_item_sliding);
            titleView = findViewById(R.id.tv_tab_sliding_title);
            lineView = findViewById(R.id.v_tab_sliding_line);
            // Both sizes are read in pixels and truncated to int, and every title starts at the
            // small size.
            smallTextSize = (int) getResources().getDimension(R.dimen.sp_14);
            largeTextSize = (int) getResources().getDimension(R.dimen.sp_15);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);

            if (!fixedMode) {
                return;
            }

            View rootView = d();
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rootView.setLayoutParams(params);
        }

        @Override
        public void h(int position) {
            titleView.setText(getItem(position));
            titleView.setSelected(selectedPosition == position);
            lineView.setVisibility(selectedPosition==position?View.VISIBLE:View.INVISIBLE);
            // The current pixel size is compared with the cached sizes so that only tabs changing
            // state animate; re-binding a tab that is already at its target size starts nothing.
            int textSize = (int) titleView.getTextSize();
            if (selectedPosition == position) {
                if (textSize != largeTextSize) {
                    animateTextSize(smallTextSize, largeTextSize);
                }
            } else {
                if (textSize != smallTextSize) animateTextSize(largeTextSize, smallTextSize);
            }
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each animation frame sets the interpolated size in pixels.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) animation.getAnimatedValue());
        }

        /**
         * 文本大小动画
         */
        private void animateTextSize(int start, int end) {
            // Each call creates a new 100 ms animator, and this holder receives its frame updates.
            ValueAnimator animator = ValueAnimator.ofInt(start, end);
            animator.addUpdateListener(this);
            animator.setDuration(100);
            animator.start();
        }
    }

    /**
     * Insertions, removals and full changes rebuild the grid; range changes and moves are ignored
     * because they leave the item count unchanged.
     */
    public final class TabAdapterDataObserver extends RecyclerView.AdapterDataObserver {

        private TabAdapterDataObserver() {}

        @Override
        public void onChanged() {
            refreshLayoutManager();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {}

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {}

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshLayoutManager();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshLayoutManager();
            int position = getSelectedPosition();
            // A selection before the removed range keeps its index.
            if (position < positionStart) {
                return;
            }

            // 已选中的位置在移除范围之后就前移，在移除范围之内就移到范围起点
            int newPosition = position >= positionStart + itemCount ? position - itemCount : positionStart;
            // With selection 5 and removal of 2 items from 2, 5 >= 4 gives 3; with selection 3,
            // which falls inside the range, it becomes 2; on an empty list, min gives -1 and max
            // clamps the result to 0.
            setSelectedPosition(Math.max(0, Math.min(newPosition, getDataCount() - 1)));
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {}

        private void refreshLayoutManager() {
            // Only fixed mode ties the column count to the data, so scrolling tabs need no
            // rebuild.
            if (!fixedMode) {
                return;
            }

            RecyclerView recyclerView = k();
            if (recyclerView == null) {
                return;
            }

            // A new layout manager is built so that the span count matches the current item count.
            recyclerView.setLayoutManager(j(getContext()));
        }
    }
}
