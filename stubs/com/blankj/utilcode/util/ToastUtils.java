// Stand-in for Blankj utilcode (com.blankj.utilcode.util.ToastUtils), served by no Java registry: showShort, showLong,
// and make().setGravity(..).show(..).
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

    public static ToastUtils make() {
        return new ToastUtils();
    }

    public ToastUtils setGravity(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        return this;
    }

    public void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT, this);
    }

    public void show(int resId) {
        show(StringUtils.getString(resId), Toast.LENGTH_SHORT, this);
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT, null);
    }

    public static void showShort(int resId) {
        show(StringUtils.getString(resId), Toast.LENGTH_SHORT, null);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG, null);
    }

    public static void showLong(int resId) {
        show(StringUtils.getString(resId), Toast.LENGTH_LONG, null);
    }

    private static void show(CharSequence text, int duration, ToastUtils settings) {
        // Null text shows the word null here, whereas utilcode shows toast null.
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
