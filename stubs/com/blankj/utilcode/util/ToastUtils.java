// Stand-in for Blankj utilcode (com.blankj.utilcode.util.ToastUtils), served by no Java registry; the project
// calls it by real and obfuscated member names (V/T short, R/P long, p() -> w(gravity,x,y) -> M(text)/H(res)).
// Shows a system Toast on the main thread; a new toast replaces the one still showing.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    private int gravity = -1;
    private int xOffset;
    private int yOffset;

    private ToastUtils() {
    }

    /** make(): a toast with its own settings. */
    public static ToastUtils p() {
        return new ToastUtils();
    }

    /** setGravity(gravity, xOffset, yOffset). */
    public ToastUtils w(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        return this;
    }

    /** show(text), short. */
    public void M(CharSequence text) {
        show(text, Toast.LENGTH_SHORT, this);
    }

    /** show(@StringRes), short. */
    public void H(int resId) {
        show(StringUtils.getString(resId), Toast.LENGTH_SHORT, this);
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT, null);
    }

    /** showShort(text). */
    public static void V(CharSequence text) {
        show(text, Toast.LENGTH_SHORT, null);
    }

    /** showShort(@StringRes). */
    public static void T(int resId) {
        show(StringUtils.getString(resId), Toast.LENGTH_SHORT, null);
    }

    /** showLong(text). */
    public static void R(CharSequence text) {
        show(text, Toast.LENGTH_LONG, null);
    }

    /** showLong(@StringRes). */
    public static void P(int resId) {
        show(StringUtils.getString(resId), Toast.LENGTH_LONG, null);
    }

    private static void show(CharSequence text, int duration, ToastUtils settings) {
        final CharSequence message = text == null ? "null" : text;
        Runnable task = () -> {
            if (sToast != null) {
                sToast.cancel();
            }
            Toast toast = Toast.makeText(Utils.getApp(), message, duration);
            if (settings != null && settings.gravity != -1) {
                toast.setGravity(settings.gravity, settings.xOffset, settings.yOffset);
            }
            toast.show();
            sToast = toast;
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
