// Stand-in for the MagicIndicator CommonNavigatorAdapter, not served by any registry: the real-named members,
// reached by CommonNavigator through the obfuscated ones of g.a.a.a.g.c.a.a_2.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter extends g.a.a.a.g.c.a.a_2 {

    public abstract int getCount();

    public abstract IPagerIndicator getIndicator(Context context);

    public abstract IPagerTitleView getTitleView(Context context, int index);

    @Override
    public final int a() {
        return getCount();
    }

    @Override
    public final g.a.a.a.g.c.a.c_2 b(Context context) {
        return getIndicator(context);
    }

    @Override
    public final g.a.a.a.g.c.a.d_2 c(Context context, int index) {
        return getTitleView(context, index);
    }
}
