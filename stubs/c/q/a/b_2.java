// Stand-in for the ImmersionBar BarHide enum under its obfuscated name c.q.a.b_2: the same constants.
package c.q.a;

import com.gyf.immersionbar.BarHide;

public final class b_2 {

    public static final BarHide FLAG_HIDE_STATUS_BAR = BarHide.FLAG_HIDE_STATUS_BAR;
    public static final BarHide FLAG_HIDE_NAVIGATION_BAR = BarHide.FLAG_HIDE_NAVIGATION_BAR;
    public static final BarHide FLAG_HIDE_BAR = BarHide.FLAG_HIDE_BAR;
    public static final BarHide FLAG_SHOW_BAR = BarHide.FLAG_SHOW_BAR;

    private b_2() {
    }
}
