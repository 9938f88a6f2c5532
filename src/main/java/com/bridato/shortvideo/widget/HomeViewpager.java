/*
 * A ViewPager that keeps its parent from intercepting horizontal drags, except when the user pulls
 * outward past the first or the last page, and whose paging can be switched off.
 * dispatchTouchEvent records where the press started and, on each move, decides whether the parent
 * may take over; onInterceptTouchEvent and onTouchEvent defer to ViewPager only while
 * scrollEnabled is true.
 */
package com.bridato.shortvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class HomeViewpager extends ViewPager {
    private boolean scrollEnabled = true;
    private float downX;

    public HomeViewpager(@NonNull Context context) {
        super(context);
    }

    public HomeViewpager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Blocks the parent at press time so it cannot claim the gesture before the moves
                // are judged.
                getParent().requestDisallowInterceptTouchEvent(true);

                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int currentIndext = getCurrentItem();

                float nowX = ev.getX();

                // On the first page, a rightward drag of more than 50 px from the press point (for
                // example from 100 to 160) lets the parent intercept; anything less keeps it
                // blocked.
                if (currentIndext == 0) {

                    if (nowX - downX > 50) {

                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {

                        getParent().requestDisallowInterceptTouchEvent(true);
                    }

                } else if (currentIndext == getAdapter().getCount() - 1) {


                    // The last page mirrors this for leftward drags; downX is set only on press,
                    // so the distance always counts from the press point.
                    if (downX - nowX > 50) {

                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {

                        getParent().requestDisallowInterceptTouchEvent(true);
                    }


                } else {

                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                break;

            case MotionEvent.ACTION_UP:
                break;

        }

        // The event is always passed on, so ViewPager's own paging still runs; only the parent's
        // permission to intercept changes.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, this returns false so the pager neither steals touches from its pages nor
        // consumes them itself.
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    public void setScroll(boolean enable) {
        this.scrollEnabled = enable;
    }

}
