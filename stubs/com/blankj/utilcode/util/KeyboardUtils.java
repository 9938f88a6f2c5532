// Stand-in for Blankj utilcode (com.blankj.utilcode.util.KeyboardUtils), served by no Java registry; called by
// obfuscated member names: s(view) shows the soft keyboard, k(view) and j(activity) hide it.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    private static InputMethodManager imm() {
        return (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** showSoftInput(view): focuses the view and opens the keyboard for it. */
    public static void s(View view) {
        InputMethodManager imm = imm();
        if (imm == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** hideSoftInput(view). */
    public static void k(View view) {
        InputMethodManager imm = imm();
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** hideSoftInput(activity): hides the keyboard of the focused view, or of the window. */
    public static void j(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        k(view);
    }
}
