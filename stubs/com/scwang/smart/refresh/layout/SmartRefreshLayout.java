// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh.layout), whose AAR lacks the obfuscated names the
// app calls. A ViewGroup holding one content view: pulling down while the content is at its top drags the
// content and the header; released past the header's height it refreshes (calls the listener) until
// finishRefresh. Obfuscated members: z = setOnRefreshListener, j0 = setEnableRefresh, Q = setEnableLoadMore,
// c0 = isRefreshing, i0 = autoRefresh, s = finishRefresh.
package com.scwang.smart.refresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshComponent;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    private View contentView;
    private c.y.a.b.d.d.g_2 refreshListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private RefreshState state = RefreshState.None;
    private int offset;
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && refreshHeader == null) {
                refreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && refreshFooter == null) {
                refreshFooter = (RefreshFooter) child;
            } else if (contentView == null) {
                contentView = child;
            }
        }
        if (refreshHeader == null && sHeaderCreator != null) {
            refreshHeader = sHeaderCreator.createRefreshHeader(getContext(), this);
            addComponent(refreshHeader);
        }
        if (refreshFooter == null && sFooterCreator != null) {
            refreshFooter = sFooterCreator.createRefreshFooter(getContext(), this);
            addComponent(refreshFooter);
        }
        if (refreshFooter != null) {
            refreshFooter.getView().setVisibility(enableLoadMore ? VISIBLE : GONE);
        }
    }

    private void addComponent(RefreshComponent component) {
        View view = component.getView();
        LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        addView(view, 0, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == contentView) {
                int w = width - getPaddingLeft() - getPaddingRight();
                int h = height - getPaddingTop() - getPaddingBottom();
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(w, 0), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(h, 0), MeasureSpec.EXACTLY));
            } else {
                LayoutParams params = child.getLayoutParams();
                int heightSpec = params.height > 0
                        ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (contentView != null && contentView.getVisibility() != GONE) {
            contentView.layout(getPaddingLeft(), getPaddingTop() + offset,
                    getPaddingLeft() + contentView.getMeasuredWidth(),
                    getPaddingTop() + offset + contentView.getMeasuredHeight());
        }
        if (refreshHeader != null) {
            View header = refreshHeader.getView();
            int headerHeight = header.getMeasuredHeight();
            header.layout(0, getPaddingTop() + offset - headerHeight, width, getPaddingTop() + offset);
        }
        if (refreshFooter != null && refreshFooter.getView().getVisibility() != GONE) {
            View footer = refreshFooter.getView();
            footer.layout(0, height, width, height + footer.getMeasuredHeight());
        }
    }

    private int headerHeight() {
        if (refreshHeader == null) {
            return 0;
        }
        int measured = refreshHeader.getView().getMeasuredHeight();
        return measured > 0 ? measured : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void moveTo(int newOffset) {
        this.offset = Math.max(newOffset, 0);
        requestLayout();
    }

    private void animateTo(int target, @Nullable Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(a -> moveTo((int) a.getAnimatedValue()));
        if (end != null) {
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(android.animation.Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    if (!cancelled) {
                        end.run();
                    }
                }
            });
        }
        animator.start();
    }

    private void setState(RefreshState newState) {
        RefreshState old = this.state;
        if (old == newState) {
            return;
        }
        this.state = newState;
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(this, old, newState);
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateTo(headerHeight(), null);
        if (refreshListener != null) {
            refreshListener.U(this);
        }
    }

    /** True when the view under (x, y) inside v can still scroll up. */
    private static boolean canScrollUp(View v, float x, float y) {
        if (v.canScrollVertically(-1)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                float cx = x + group.getScrollX() - child.getLeft();
                float cy = y + group.getScrollY() - child.getTop();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScrollUp(child, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A pull is detected only by intercepting touches and probing canScrollVertically down the
     * views under the finger; the library's SmartRefreshLayout also takes part in nested
     * scrolling, which this stub does not implement.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableRefresh || contentView == null || refreshHeader == null || state != RefreshState.None) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !canScrollUp(contentView, ev.getX() - contentView.getLeft(),
                        ev.getY() - contentView.getTop())) {
                    dragging = true;
                    downY += touchSlop;
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // no child took the touch: start the drag here
            onInterceptTouchEvent(ev);
            if (!dragging) {
                return ev.getActionMasked() == MotionEvent.ACTION_DOWN && enableRefresh && state == RefreshState.None;
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo((int) ((ev.getY() - downY) * 0.5f));
                setState(offset >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else {
                    animateTo(0, () -> setState(RefreshState.None));
                }
                return true;
            default:
                return true;
        }
    }

    public RefreshLayout z(@Nullable c.y.a.b.d.d.g_2 listener) {
        this.refreshListener = listener;
        return this;
    }

    public RefreshLayout j0(boolean enabled) {
        this.enableRefresh = enabled;
        return this;
    }

    /**
     * Only shows or hides the footer, which onLayout places just below the layout's bottom edge,
     * so it never comes into view; the library also lets the user pull up to load more and calls
     * its load-more listener, which this stub has no way to do.
     */
    public RefreshLayout Q(boolean enabled) {
        this.enableLoadMore = enabled;
        if (refreshFooter != null) {
            refreshFooter.getView().setVisibility(enabled ? VISIBLE : GONE);
        }
        return this;
    }

    public boolean c0() {
        return state == RefreshState.Refreshing;
    }

    /** autoRefresh: shows the header and refreshes as if pulled. */
    public boolean i0() {
        if (state != RefreshState.None || !enableRefresh || refreshHeader == null) {
            return false;
        }
        setState(RefreshState.PullDownToRefresh);
        post(this::startRefresh);
        return true;
    }

    /** finishRefresh: ends the refresh and hides the header. */
    public RefreshLayout s() {
        if (state == RefreshState.Refreshing || state == RefreshState.PullDownToRefresh) {
            setState(RefreshState.RefreshFinish);
            animateTo(0, () -> setState(RefreshState.None));
        }
        return this;
    }
}
