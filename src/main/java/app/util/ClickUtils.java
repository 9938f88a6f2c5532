package app.util;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import c.g.a.c.q0;

/**
 * Click helpers: a pressed-state alpha, a click listener that ignores repeats within a window, and a
 * "second press soon after the first" test.
 */
public final class ClickUtils {

    /** Window of isFastClick, in milliseconds. */
    private static final long FAST_CLICK_WINDOW = 2000L;
    private static long lastFastClickCheck;

    private ClickUtils() {
    }

    /** Shows the view at the given alpha while it is pressed. Clicks still reach the view. */
    @SuppressLint("ClickableViewAccessibility")
    public static void applyPressedViewAlpha(View view, float pressedAlpha) {
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                v.setAlpha(pressedAlpha);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1f);
            }
            return false;
        });
    }

    public static void setThrottledClickListener(View view, long durationMillis, View.OnClickListener listener) {
        q0.b(view, durationMillis, listener);
    }

    /** True when the previous call was less than two seconds ago. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastFastClickCheck != 0 && now - lastFastClickCheck < FAST_CLICK_WINDOW;
        lastFastClickCheck = now;
        return fast;
    }
}
