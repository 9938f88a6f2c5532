// Stand-in for the MagicIndicator ViewPagerHelper, not served by any registry; the work is in its obfuscated
// name g.a.a.a.e_2.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper extends g.a.a.a.e_2 {

    public static void bind(MagicIndicator magicIndicator, ViewPager viewPager) {
        a(magicIndicator, viewPager);
    }
}
