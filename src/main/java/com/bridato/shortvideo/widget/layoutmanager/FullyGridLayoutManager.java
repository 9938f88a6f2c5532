/*
 * Grid layout manager whose onMeasure sizes the RecyclerView from its items rather than from the
 * bounds it is given. onMeasure calls measureItem for each item; measureItem writes that item's
 * size into the shared measuredSize array. Along the scroll axis, one item's size is added for
 * each group of spanCount items. The other axis takes the first item's size. An EXACTLY measure
 * spec replaces the computed size for its axis.
 */
package com.bridato.shortvideo.widget.layoutmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Shared across measureItem calls; a skipped or failed measurement leaves the previous item's
     * size here, and onMeasure uses it again.
     */
    private final int[] measuredSize = new int[2];
    public final RecyclerView.State layoutState;
    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        layoutState = new RecyclerView.State();
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        layoutState = new RecyclerView.State();
    }

    /**
     * Writes the margin-inclusive size into measuredDimension. If the position is at or past
     * the adapter's item count, or an exception is thrown, the array keeps its previous values.
     * The view is recycled after measuring.
     */
    private void measureItem(RecyclerView.Recycler recycler,
                             int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        if(position >= this.getItemCount()) return;
        try {
            View view = recycler.getViewForPosition(position);
            if(view!=null){
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                // The padding is taken out of the parent spec, and the item's own layout width and
                // height choose the child spec.
                widthSpec = ViewGroup.getChildMeasureSpec(widthSpec, this.getPaddingLeft() + this.getPaddingRight(), p.width);
                heightSpec = ViewGroup.getChildMeasureSpec(heightSpec, this.getPaddingTop() + this.getPaddingBottom(), p.height);
                view.measure(widthSpec, heightSpec);

                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

                recycler.recycleView(view);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler,
                          @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int itemCount = state.getItemCount();
        int spanCount = getSpanCount();
        for (int i = 0; i < itemCount; i++) {
            measureItem(recycler, i, widthSpec, heightSpec, this.measuredSize);
            if (this.getOrientation() == HORIZONTAL) {
                // Only the first item of each span group adds to the sum, so each line counts as
                // that item's size. For example, with spanCount 3 and 7 vertical items 100 high,
                // items 0, 3 and 6 are counted, for a height of 300.
                if (i % spanCount == 0) {
                    width = width + this.measuredSize[0];
                }
                if (i == 0) {
                    height = this.measuredSize[1];
                }
            } else {
                if (i % spanCount == 0) {
                    height = height + this.measuredSize[1];
                }
                if (i == 0) {
                    // The cross-axis size comes from item 0 only.
                    width = this.measuredSize[0];
                }
            }

        }
        switch (widthMode) {
            // EXACTLY replaces the computed width with the spec size. The empty cases after it
            // leave AT_MOST and UNSPECIFIED at the summed content size, even if that exceeds
            // widthSize.
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        // With no items both sizes stay 0 unless their spec is EXACTLY.
        this.setMeasuredDimension(width, height);
    }
}
