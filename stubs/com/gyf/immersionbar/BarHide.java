// Stand-in for the ImmersionBar BarHide enum (com.gyf.immersionbar), called by obfuscated members; serves
// c.q.a.b_2, c.q.a.BarHide and the app alias app.immersion.bar.BarHideMode, which hold these same constants.
package com.gyf.immersionbar;

public enum BarHide {
    FLAG_HIDE_STATUS_BAR,
    FLAG_HIDE_NAVIGATION_BAR,
    FLAG_HIDE_BAR,
    FLAG_SHOW_BAR
}
