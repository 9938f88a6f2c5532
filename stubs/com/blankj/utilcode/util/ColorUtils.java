// Stand-in for Blankj utilcode (com.blankj.utilcode.util.ColorUtils), served by no Java registry.
package com.blankj.utilcode.util;

import androidx.core.content.ContextCompat;

public class ColorUtils {

    protected ColorUtils() {
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(Utils.getApp(), colorRes);
    }
}
