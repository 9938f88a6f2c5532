package app.support;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Watches an activity's window for the soft keyboard: on each layout pass it compares the visible
 * part of the window with the whole content height, and reports when the keyboard comes up (with
 * its height in px) and when it goes away. Stops when the activity is destroyed.
 */
public final class KeyboardHeightObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }

    /** A covered height above this share of the window counts as a keyboard (not a nav bar). */
    private static final float KEYBOARD_MIN_RATIO = 0.15f;

    private final View rootView;
    private final Rect visible = new Rect();
    private KeyboardListener listener;
    private boolean keyboardShown;

    private KeyboardHeightObserver(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    detach();
                }
            });
        }
    }

    public static KeyboardHeightObserver attach(Activity activity) {
        return new KeyboardHeightObserver(activity);
    }

    public KeyboardHeightObserver setListener(KeyboardListener listener) {
        this.listener = listener;
        return this;
    }

    public void detach() {
        listener = null;
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        rootView.getWindowVisibleDisplayFrame(visible);
        int totalHeight = rootView.getRootView().getHeight();
        if (totalHeight <= 0) {
            return;
        }
        int covered = totalHeight - visible.bottom;
        boolean shown = covered > totalHeight * KEYBOARD_MIN_RATIO;
        if (shown == keyboardShown) {
            return;
        }
        keyboardShown = shown;
        if (listener == null) {
            return;
        }
        if (shown) {
            listener.onKeyboardShown(covered);
        } else {
            listener.onKeyboardHidden();
        }
    }
}
