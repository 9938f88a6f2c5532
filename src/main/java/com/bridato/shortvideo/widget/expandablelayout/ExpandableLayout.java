package com.bridato.shortvideo.widget.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 可展开布局
 *
 * Shows its children at a fraction of their full height: 0 (collapsed, the start state) to 1
 * (expanded). expand() and collapse() animate that fraction; the content is clipped at the bottom
 * edge while the height changes.
 */
public class ExpandableLayout extends FrameLayout {

    /** States handed to the listener. */
    public static final int COLLAPSED = 0;
    public static final int COLLAPSING = 1;
    public static final int EXPANDING = 2;
    public static final int EXPANDED = 3;

    private static final long DURATION = 300L;

    /** The shown part of the full height, from 0 to 1. */
    private float expansion;
    private int state = COLLAPSED;

    @Nullable
    private ValueAnimator animator;
    @Nullable
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(@NonNull Context context) {
        super(context);
    }

    public ExpandableLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int fullHeight = getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), Math.round(fullHeight * expansion));
    }

    /**
     * True while expanded or expanding, so a tap during the animation reverses it.
     */
    public boolean isExpanded() {
        return state == EXPANDING || state == EXPANDED;
    }

    public void expand() {
        animateTo(1f);
    }

    public void collapse() {
        animateTo(0f);
    }

    public void setOnExpansionUpdateListener(@Nullable OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    private void animateTo(final float target) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (expansion == target) {
            setState(target == 0f ? COLLAPSED : EXPANDED);
            return;
        }
        final int movingState = target > expansion ? EXPANDING : COLLAPSING;
        state = movingState;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(expansion, target);
        valueAnimator.setDuration(DURATION);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> setExpansion((float) animation.getAnimatedValue(), movingState));
        valueAnimator.addListener(new AnimatorListenerAdapter() {

            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled run leaves the state to the animation that replaced it.
                if (!canceled) {
                    setExpansion(target, target == 0f ? COLLAPSED : EXPANDED);
                }
            }
        });
        animator = valueAnimator;
        valueAnimator.start();
    }

    private void setExpansion(float expansion, int state) {
        this.expansion = expansion;
        this.state = state;
        requestLayout();
        if (listener != null) {
            listener.onExpansionUpdate(expansion, state);
        }
    }

    private void setState(int state) {
        setExpansion(expansion, state);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A running animation jumps to its end, so the layout is left fully expanded or collapsed.
        if (animator != null) {
            animator.end();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    public interface OnExpansionUpdateListener {

        /**
         * @param expansionFraction shown part of the full height, 0 to 1
         * @param state             COLLAPSED, COLLAPSING, EXPANDING or EXPANDED
         */
        void onExpansionUpdate(float expansionFraction, int state);
    }
}
