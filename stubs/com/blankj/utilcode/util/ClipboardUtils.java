// Stand-in for Blankj utilcode (com.blankj.utilcode.util.ClipboardUtils), served by no Java registry. Puts plain text on the system clipboard.
package com.blankj.utilcode.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    protected ClipboardUtils() {
    }

    public static void copyText(CharSequence text) {
        ClipboardManager manager = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(Utils.getApp().getPackageName(), text));
        }
    }
}
