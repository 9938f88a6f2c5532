// Stand-in for the ImmersionBar BarHide enum under the name c.q.a.BarHide: the same constants.
package c.q.a;

public final class BarHide {

    public static final com.gyf.immersionbar.BarHide FLAG_HIDE_STATUS_BAR = com.gyf.immersionbar.BarHide.FLAG_HIDE_STATUS_BAR;
    public static final com.gyf.immersionbar.BarHide FLAG_HIDE_NAVIGATION_BAR = com.gyf.immersionbar.BarHide.FLAG_HIDE_NAVIGATION_BAR;
    public static final com.gyf.immersionbar.BarHide FLAG_HIDE_BAR = com.gyf.immersionbar.BarHide.FLAG_HIDE_BAR;
    public static final com.gyf.immersionbar.BarHide FLAG_SHOW_BAR = com.gyf.immersionbar.BarHide.FLAG_SHOW_BAR;

    private BarHide() {
    }
}
