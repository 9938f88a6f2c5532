/*
 * Horizontal layout manager that shows items as an overlapping carousel. Each item advances by its
 * width plus a negative spacing; items near the centre scale toward full size and the others
 * shrink to scaleFactor. One scrollOffset drives everything: scrollHorizontallyBy adds the drag
 * delta, and fillLayout recomputes which positions are shown and where. animateToPosition animates
 * the offset for snapping and for scrolls started in code. When scrolling goes idle,
 * onScrollStateChanged snaps to the nearest item and reports it to the listener.
 */
package com.bridato.shortvideo.widget.layoutmanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

public class StackLayoutManager extends RecyclerView.LayoutManager {
    private ValueAnimator animator;
    private OnItemSelectedListener listener;
    /**
     * itemStep of -1 means itemWidth must be measured again; onLayoutChildren sets it so each full
     * layout re-measures.
     */
    private float itemSpacing, itemStep = -1, centerX = -1;
    private int itemWidth = 0,
            firstPosition, lastPosition, stackTopOffset = 0;
    private boolean
            autoSnap = true,
            scrolling = false;
    /**
     * Scale of items at least one itemWidth from the centre; nearer items go linearly toward 1.
     */
    private float scaleFactor = 0.8f;

    /**
     * Horizontal scroll distance in pixels; position n counts as selected when it equals n *
     * (itemWidth + itemSpacing).
     */
    private long scrollOffset;


    public StackLayoutManager(OnItemSelectedListener listener) {
        this.listener = listener;
        // A negative spacing makes neighbouring items overlap by 20dp.
        this.itemSpacing = -SizeUtils.dp2px(20f);
        stackTopOffset = SizeUtils.dp2px(8f);
    }

    private float getStartOffset() {
        // Left edge that centres one item, e.g. a view 1080 wide with items 600 wide gives 240.
        return itemWidth == 0 ? 0 : (getWidth() - itemWidth) / 2;
    }

    private float getPositionOffset(int position) {
        // Distance from the current offset to the offset that selects position; e.g. with a step
        // of 580, position 3 at offset 1000 gives 740.
        return (position * (itemWidth + itemSpacing)) - Math.abs(scrollOffset);
    }

    private void applyAnimatedOffset(final float startOffset, ValueAnimator animation) {
        // The animated value runs from 0 to the distance, so adding the offset captured at the
        // start gives the absolute offset; requestLayout then redraws at it.
        scrollOffset = (long) ((float) animation.getAnimatedValue() + startOffset);
        requestLayout();
    }

    /**
     * Runs after fillLayout, so any scrapped view that was not re-added in this pass is removed
     * and recycled.
     */
    private void recycleScrapViews(final RecyclerView.Recycler recycler) {
        List<RecyclerView.ViewHolder> scrapList = recycler.getScrapList();
        for (int i = 0; i < scrapList.size(); i++) {
            View scrapView = scrapList.get(i).itemView;
            removeAndRecycleView(scrapView, recycler);
        }
    }

    private void animateToPosition(final int position, boolean isScrollAnim, final OnItemSelectedListener listener) {

        cancelAnimation();

        float desiredOffset = getPositionOffset(position);
        float absOffset = Math.abs(desiredOffset);

        // Within one step the duration is 100 ms plus 200 ms per step, so half a step takes 200
        // ms; further away it is 150 ms per step, so 4 steps take 600 ms.
        float distY = (absOffset / (itemWidth + itemSpacing));
        long scrollTime;
        if (absOffset <= (itemWidth + itemSpacing)) {
            scrollTime = (long) ((100 + (200 * distY)));
        } else {
            scrollTime = (long) ((300 * distY)) / 2;
        }

        animator = ValueAnimator.ofFloat(0f, desiredOffset);
        // Without animation the duration is 0, so the offset jumps and the end listener still
        // runs.
        animator.setDuration(isScrollAnim ? (scrollTime < 0 ? 0 : scrollTime) : 0);
        animator.setInterpolator(new LinearInterpolator());
        final long startOffset = scrollOffset;
        animator.addUpdateListener(animation -> {
            applyAnimatedOffset(startOffset, animation);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Cancelling also ends the animator, so this runs then too. An offset that is not
                // a whole number of steps is set exactly to the target position's offset before
                // the listener hears of it.
                if (scrollOffset % (itemWidth + itemSpacing) != 0) {
                    scrollOffset = (long) (position * (itemWidth + itemSpacing));
                    requestLayout();
                }
                OnItemSelectedListener acceptedListener = listener;
                if (acceptedListener != null)
                    acceptedListener.onItemSelected(position);
            }
        });
        animator.start();
    }

    private int scrollAndRecycle(RecyclerView.Recycler recycler, RecyclerView.State state, int dx) {
        int consumed = fillLayout(recycler, state, dx);
        recycleScrapViews(recycler);
        return consumed;
    }

    private int fillLayout(RecyclerView.Recycler recycler, RecyclerView.State state, int dx) {
        // At either bound the offset is clamped to the range from 0 to getMaxScrollOffset and dx
        // becomes 0, so scrollHorizontallyBy reports nothing consumed.
        if (dx < 0 && scrollOffset < 0) {
            scrollOffset = 0;
            dx = 0;
        }

        if (dx > 0 && (scrollOffset >= getMaxScrollOffset())) {
            scrollOffset = (long) getMaxScrollOffset();
            dx = 0;
        }

        detachAndScrapAttachedViews(recycler);

        int pos = -1;
        View child = null;
        // itemWidth is measured from the child at firstPosition, capped to the last item. That
        // view is reused in the loop below when its position comes up, so it is not fetched twice.
        if (itemStep == -1) {
            pos = Math.min(firstPosition, getItemCount() - 1);
            child = recycler.getViewForPosition(pos);
            measureChildWithMargins(child, 0, 0);
            itemWidth = getChildWidthWithMargins(child);
        }


        // Half the view width plus half an item, e.g. 540 + 300 = 840. Past this offset the first
        // item is treated as scrolled out, and steps are counted from here.
        centerX = (getWidth() / 2) + itemWidth / 2;

        float startOffset, spaceDiff;
        // Example with centerX 840 and step 580: offset 1000 gives firstPosition floor(160 / 580)
        // + 1 = 1 and spaceDiff 160. Below centerX, position 0 starts at the centring offset and
        // the step is centerX itself.
        if (scrollOffset >= centerX) {
            startOffset = itemSpacing;
            itemStep = itemWidth + itemSpacing;

            firstPosition = (int) (Math.floor((Math.abs(scrollOffset - centerX)) / (itemStep))) + 1;
            spaceDiff = Math.abs(scrollOffset - centerX);
        } else {
            firstPosition = 0;
            startOffset = getStartOffset();
            itemStep = centerX;
            spaceDiff = Math.abs(scrollOffset);
        }

        //We need to calculate the sliding positions taking into account
        //the default item spacing
        float hotSpot = itemStep;
        // factor is the share of the current step already scrolled; e.g. 160 / 580 is about 0.28,
        // and the first item is moved left by itemStep * factor so the row slides smoothly between
        // steps.
        float factor = spaceDiff % hotSpot / (hotSpot * 1.0f);


        lastPosition = getItemCount() - 1;

        float offset = itemStep * factor;

        boolean flagItem = false;
        for (int i = firstPosition; i <= lastPosition; i++) {
            View view = null;
            if (i == pos && child != null) {
                view = child;
            } else {
                view = recycler.getViewForPosition(i);
            }


            // Items up to the offset's index are appended and later ones are inserted at index 0.
            // The item at that index is therefore drawn last, and each item further from it is
            // drawn beneath its nearer neighbour.
            if (i <= (int) (Math.abs(scrollOffset) / (itemWidth + itemSpacing))) {
                addView(view);
            } else {
                addView(view, 0);
            }

            measureChildWithMargins(view, 0, 0);

            // The scroll fraction is applied once, to the first item placed; the others follow at
            // fixed steps from it.
            if (flagItem == false) {
                startOffset -= offset;
                flagItem = true;
            }

            int viewLeft = (int) (startOffset);
            int viewTop = getPaddingTop();
            int viewRight2 = viewLeft + getChildWidthWithMargins(view);
            int viewBottom2 = viewTop + getChildHeightWithMargins(view);

            float birthPositionRatio = scaleFactor;
            int centerX = (viewLeft + viewRight2) / 2;
            boolean flagBirthRate1 = centerX <= getWidth() / 2;
            int width = itemWidth;

            View birth = view.findViewWithTag("sm_top_offset");
            View alphaView = view.findViewWithTag("sm_alpha");


            ViewGroup.MarginLayoutParams birthParam = null;
            if (birth != null && birth.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                birthParam = (ViewGroup.MarginLayoutParams) birth.getLayoutParams();
            }
            // birthDiff is the distance of the item's centre from the view's centre. Within one
            // itemWidth the scale goes linearly from 1 at the centre to scaleFactor, e.g. 0.9
            // halfway with 0.8. The tagged view's top margin goes from -stackTopOffset to 0, and
            // the alpha view from 0 to 1.
            int birthDiff = Math.abs(getWidth() / 2 - centerX);
            if (birthDiff < width) {
                float ratio = birthDiff * 1.0f / width;
                float scale = 1 - ((1 - birthPositionRatio) * ratio);
                view.setScaleX(scale);
                view.setScaleY(scale);
                if (birthParam != null) {
                    birthParam.topMargin = -(int) ((1 - ratio) * stackTopOffset);
                }
                if (alphaView != null) {
                    alphaView.setAlpha(ratio);
                }
            } else {
                view.setScaleX(birthPositionRatio);
                view.setScaleY(birthPositionRatio);
                if (birthParam != null) {
                    if (birthParam.topMargin != 0) {
                        birthParam.topMargin = 0;
                    }
                }
                if (alphaView != null) {
                    alphaView.setAlpha(1f);
                }
            }

            // Items are pushed away from the centre by up to itemWidth * (1 - scaleFactor), e.g.
            // 120 for 600 and 0.8. Within one width the push is proportional to the signed
            // distance; beyond it, the full amount applies.
            int distanceAcc = (int) (itemWidth * (1 - birthPositionRatio));

            if (birthDiff < width) {
                float ratio = (centerX - getWidth() / 2) * 1.0f / width;
                int diff = (int) (ratio * distanceAcc);
                viewLeft += diff;
                viewRight2 += diff;
            } else {
                if (flagBirthRate1) {
                    viewLeft -= distanceAcc;
                    viewRight2 -= distanceAcc;
                } else {
                    viewLeft += distanceAcc;
                    viewRight2 += distanceAcc;
                }
            }

            layoutDecoratedWithMargins(view, viewLeft, viewTop, viewRight2, viewBottom2);

            // Advances by the unscaled step and stops once the next left edge passes the right
            // padding, so lastPosition becomes the last item placed.
            startOffset += (itemWidth + itemSpacing);

            if (startOffset > getWidth() - getPaddingRight()) {
                lastPosition = i;
                break;
            }

        }

        // dx as given, or 0 when it was clamped at an edge.
        return dx;
    }

    private float getMaxScrollOffset() {
        // Offset that selects the last item; 0 with no items or before itemWidth is measured.
        return (itemWidth == 0 || getItemCount() == 0) ? 0 :
                (itemWidth + itemSpacing) * (getItemCount() - 1);
    }


    public float getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int layoutPosition);
    }

    /**
     * smooth scroll to position.
     */
    public void smoothScrollToPosition(int position, final OnItemSelectedListener listener) {
        scrollToPosition(position, true, listener);
    }

    /**
     * scroll to position.
     *
     * @param isScrollAnim 是否采用平滑滚动
     */
    public void scrollToPosition(int position, boolean isScrollAnim, final OnItemSelectedListener listener) {
        // Out-of-range positions, including -1 from getNearestPosition, are ignored.
        if (position > -1 && position < getItemCount())
            animateToPosition(position, isScrollAnim, listener);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }

        // Resetting itemStep makes fillLayout measure itemWidth again, so item size changes take
        // effect.
        itemStep = -1;
        detachAndScrapAttachedViews(recycler);
        scrollAndRecycle(recycler, state, 0);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        switch (state) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                // A new drag cancels any snap animation so the two do not both move the offset.
                cancelAnimation();
                scrolling = true;
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                scrolling = true;
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                // On idle the offset animates to the nearest item, and the listener given to the
                // constructor receives its position.
                if (autoSnap)
                    smoothScrollToPosition(getNearestPosition(), listener);

                scrolling = false;
                break;
            default:
                scrolling = false;
                break;
        }
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public void cancelAnimation() {
        if (animator != null && (animator.isStarted() || animator.isRunning())) {
            animator.cancel();
        }
    }

    public void stopAnimation() {
        cancelAnimation();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {

        if (dx == 0 || getChildCount() == 0) {
            return 0;
        }

        if (Math.abs(dx / 1.0f) < 0.00000001f) {
            return 0;
        }

        int willScroll = 0;

        // The offset moves before fillLayout, which clamps it back when the scroll goes past
        // either end.
        scrollOffset += dx;

        willScroll = scrollAndRecycle(recycler, state, dx);

        return willScroll;
    }

    public int getNearestPosition() {
        // -1 until fillLayout has run and set itemStep.
        if (itemStep == -1 || firstPosition == -1)
            return -1;

        //Round to the nearest item
        int pos = (int) (Math.abs(scrollOffset) / (itemWidth + itemSpacing));
        int mod = (int) (Math.abs(scrollOffset) % (itemWidth + itemSpacing));
        if (mod < (itemWidth + itemSpacing) / 2.0f) {
            return pos;
        } else {
            return (pos + 1) <= (getItemCount() - 1) ? (pos + 1) : pos;
        }
    }

    /**
     * Margins are added to the decorated size, which already includes the item decoration insets.
     */
    public int getChildWidthWithMargins(View child) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + layoutParams.leftMargin + layoutParams.rightMargin;
    }

    public int getChildHeightWithMargins(View child) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + layoutParams.topMargin + layoutParams.bottomMargin;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    public int getContentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public int getContentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }
}
