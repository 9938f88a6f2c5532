/*
 * Lays out RecyclerView items left to right, wrapping to a new row when an item would pass the
 * content width, and scrolls them vertically. onLayoutChildren measures every item, stores its
 * rectangle in childRects and groups items into Row objects. finishRow closes each row and
 * vertically centres its shorter items. layoutItems re-adds every stored item shifted up by
 * scrollOffset. scrollVerticallyBy clamps that offset to the range from 0 to totalHeight minus the
 * content height, then calls layoutItems again.
 */
package com.bridato.shortvideo.widget.layoutmanager;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutManager extends RecyclerView.LayoutManager {
    private static final String TAG = "FlowLayoutManager";
    public final FlowLayoutManager self = this;
    /**
     * Recorded in onLayoutChildren from the current size and padding; contentWidth is the limit
     * that items in a row are packed against.
     */
    public int layoutWidth;
    public int layoutHeight;
    private int contentLeft;
    private int contentTop;
    private int paddingRight;
    private int contentWidth;

    /**
     * Distance in pixels the content has been scrolled down; 0 is the top, and scrollVerticallyBy
     * keeps it at or below totalHeight minus the content height.
     */
    private int scrollOffset = 0;
    /**
     * Sum of row heights, raised to at least the content height so the maximum scroll offset is
     * never negative.
     */
    public int totalHeight = 0;
    private Row currentRow = new Row();
    private List<Row> rows = new ArrayList<>();
    /**
     * Rectangle of each placed item, keyed by adapter position, in unscrolled coordinates with
     * contentLeft and the top padding already applied.
     */
    private SparseArray<Rect> childRects = new SparseArray<>();

    public FlowLayoutManager() {
        setAutoMeasureEnabled(true);
    }

    private void layoutItems(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Nothing is placed during pre-layout or with no items; otherwise the rows built by the
        // last onLayoutChildren are reused unchanged.
        if(state.isPreLayout() || getItemCount()==0) return;

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getWidth() - getPaddingRight();
        int paddingBottom = getHeight() - getPaddingBottom();

        Rect showRect = new Rect(paddingLeft, paddingTop + scrollOffset, paddingRight, paddingBottom + scrollOffset);

        Row row = null;
        float top = 0;
        List<RowItem> list = null;
        View view = null;

        for (int rowi=0; rowi < rows.size(); rowi++) {
            row = rows.get(rowi);
            top = row.top;
            list = row.items;
            // Every item in every row is re-measured and re-added, not only the visible ones; e.g.
            // a stored top of 300 with scrollOffset 100 is laid out at 200.
            for(int j=0;j    <list.size();j++){
                view = list.get(j).view;
                measureChildWithMargins(view, 0, 0);
                addView(view);
                Rect rect = list.get(j).rect;
                layoutDecoratedWithMargins(view, rect.left, rect.top - scrollOffset, rect.right, rect.bottom - scrollOffset);
            }

        }
    }

    /**
     * Centres each item of currentRow in the row height: an item 40 high in a row with maxHeight
     * 60 and top 100 moves to top 100 + (60 - 40) / 2 = 110 and bottom 150. Items already at or
     * below that top keep their place, so the tallest item is untouched. The row is then appended
     * to rows and a fresh Row is started.
     */
    private void finishRow() {
        // 换行时，本行中较矮的view在行高内垂直居中
        View view = null;
        Rect rect = null;
        List<RowItem> list = currentRow.items;
        RowItem item = null;
        int position = -1;
        for (int j = 0; j < list.size(); j++) {
            item = list.get(j);
            view = item.view;
            // getPosition gives the adapter position, the same key onLayoutChildren used when it
            // filled childRects.
            position = getPosition(view);
            if(childRects.get(position).top < (currentRow.maxHeight - list.get(j).height) / 2f + currentRow.top){
                rect = childRects.get(position);
                if(rect == null){
                    rect = new Rect();
                }
                rect.set(
                        childRects.get(position).left,
                        (int) ((currentRow.maxHeight - list.get(j).height) / 2f + currentRow.top),
                        childRects.get(position).right,
                        (int) ((currentRow.maxHeight - list.get(j).height) / 2f + currentRow.top + getDecoratedMeasuredHeight(view)));
                childRects.put(position, rect);
                item.setRect(rect);
                list.set(j, item);
            }

        }

        currentRow.items = list;
        rows.add(currentRow);
        currentRow = new Row();
    }

    /**
     * 获取内容高度
     */
    private int getContentHeight() {
        return self.getHeight() - self.getPaddingBottom() - self.getPaddingTop();
    }

    /**
     * One line of items; top is the line's y and maxHeight the tallest decorated item height
     * placed in it so far.
     */
    public class Row {
        public float top;
        public float maxHeight;
        public List<RowItem> items = new ArrayList<>();

        public void addItem(RowItem item) {
            items.add(item);
        }

        public void setTop(float top) {
            this.top = top;
        }

        public void setMaxHeight(float maxHeight) {
            this.maxHeight = maxHeight;
        }
    }

    /**
     * An item with its decorated measured height, its view and the rect it will be laid out in.
     */
    public class RowItem {
        public int height;
        public View view;
        public Rect rect;

        public RowItem(int height, View view, Rect rect) {
            this.height = height;
            this.view = view;
            this.rect = rect;
        }

        public void setRect(Rect rect) {
            this.rect = rect;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All earlier layout state is dropped, so each pass rebuilds the rows from position 0
        // while keeping scrollOffset.
        totalHeight = 0;
        int left = 0;
        int right = 0;
        int top = getPaddingTop();
        int bottom = 0;
        int height = 0;
        View view = null;
        currentRow = new Row();
        rows.clear();
        childRects.clear();
        removeAllViews();

        // With no items the offset returns to 0, so a later refill starts at the top.
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            scrollOffset = 0;
            return;
        }

        //跳过preLayout，preLayout主要用于支持动画
        if (getChildCount() == 0 && state.isPreLayout()) {
            return;
        }

        //将视图分离放入scrap缓存中，以准备重新对view进行排版
        detachAndScrapAttachedViews(recycler);
        //初始化记录内容大小参
        if (getChildCount() == 0) {
            layoutWidth = getWidth();
            layoutHeight = getHeight();
            contentLeft = getPaddingLeft();
            paddingRight = getPaddingRight();
            contentTop = getPaddingTop();
            contentWidth = layoutWidth - contentLeft - paddingRight;
        }

        //放置子view进布局
        for (int i = 0; i < getItemCount(); i++) {
            view = recycler.getViewForPosition(i);
            // A GONE item takes no space; if it is the last one, the open row is still closed here
            // because the end-of-list check below is skipped by continue.
            if (View.GONE == view.getVisibility()) {
                if (i == getItemCount() - 1) {
                    finishRow();
                    totalHeight += height;
                }
                continue;
            }
            measureChildWithMargins(view,0,0);
            int width = getDecoratedMeasuredWidth(view);
            int height2 = getDecoratedMeasuredHeight(view);
            // Example: with contentWidth 300 and items 120 wide, two fit (240) and the third would
            // reach 360, so it wraps.
            if (left + width <= contentWidth) {
                //在一行
                right = left + width;
                bottom = top + height2;
                Rect rect = childRects.get(i);
                if(rect == null){
                    rect = new Rect();
                }
                rect.set(contentLeft + left, top, contentLeft + right, bottom);
                childRects.put(i,rect);
                height = Math.max(height, height2);
                left = right;
                currentRow.addItem(new RowItem(height2, view, rect));
                currentRow.setTop(top);
                currentRow.setMaxHeight(height);

            } else {
                // The open row is closed and its height added to totalHeight, and the new row
                // starts at left 0 directly below it with this item's height as its maxHeight. An
                // item wider than contentWidth at the very start first closes an empty row, adding
                // 0.
                finishRow();
                totalHeight += height;
                left = 0;
                top += height;
                right = left + width;
                bottom = top + height2;
                Rect oldRect = childRects.get(i);
                Rect rect = oldRect == null ? new Rect(): oldRect;
                rect.set(contentLeft + left, top, contentLeft + right, bottom);
                childRects.put(i,rect);
                height = height2;
                currentRow.addItem(new RowItem(height2, view, rect));
                currentRow.setTop(top);
                currentRow.setMaxHeight(height);
                left = right;
            }


            // The last item closes its row here because no later item remains to trigger the wrap.
            if (i == getItemCount() - 1) {
                finishRow();
                totalHeight += height;
            }
        }

        //记录内容的总高度
        totalHeight = Math.max(totalHeight, getContentHeight());

        //初始化结束后，开始布局
        layoutItems(recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int willScroll = dy;

        //实现RecyclerView的滑动
        if (scrollOffset + dy < 0) {
            willScroll = -scrollOffset;
        } else if (scrollOffset + dy > totalHeight - getContentHeight()) {
            willScroll = totalHeight - getContentHeight() - scrollOffset;
        }

        scrollOffset += willScroll;
        offsetChildrenVertical(-willScroll);
        layoutItems(recycler, state);
        // Returning the clamped amount reports how much of dy was consumed.
        return willScroll;
    }

    public int getContentWidth() {
        return self.getWidth() - self.getPaddingLeft() - self.getPaddingRight();
    }

    public int getTotalHeight() {
        return totalHeight;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }
}
