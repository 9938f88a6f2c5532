// Stand-in for the ImmersionBar BarHide enum under the app's alias app.immersion.bar.BarHideMode: the same constants.
package app.immersion.bar;

import com.gyf.immersionbar.BarHide;

public final class BarHideMode {

    public static final BarHide FLAG_HIDE_STATUS_BAR = BarHide.FLAG_HIDE_STATUS_BAR;
    public static final BarHide FLAG_HIDE_NAVIGATION_BAR = BarHide.FLAG_HIDE_NAVIGATION_BAR;
    public static final BarHide FLAG_HIDE_BAR = BarHide.FLAG_HIDE_BAR;
    public static final BarHide FLAG_SHOW_BAR = BarHide.FLAG_SHOW_BAR;

    private BarHideMode() {
    }
}
