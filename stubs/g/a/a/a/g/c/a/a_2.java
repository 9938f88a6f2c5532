// Stand-in for the MagicIndicator CommonNavigatorAdapter under its obfuscated name g.a.a.a.g.c.a.a_2, not served
// by any registry: a = getCount, b = getIndicator, c = getTitleView.
package g.a.a.a.g.c.a;

import android.content.Context;

public abstract class a_2 {

    public abstract int a();

    public abstract c_2 b(Context context);

    public abstract d_2 c(Context context, int index);
}
