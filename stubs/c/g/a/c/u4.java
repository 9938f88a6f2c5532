// Stand-in for Blankj utilcode SizeUtils under its obfuscated name c.g.a.c.u4 (b = dp2px, g = px2dp), served by
// no Java registry. Converts with the display density.
package c.g.a.c;

import android.content.res.Resources;

public final class u4 {

    private u4() {
    }

    public static int b(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int g(float pxValue) {
        return (int) (pxValue / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
