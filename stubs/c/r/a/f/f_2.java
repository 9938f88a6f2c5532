// Stand-in for the hjq base ClickAction default-method companion (obfuscated c.r.a.f.f_2), not served by any registry.
package c.r.a.f;

import android.view.View;

public final class f_2 {
    private f_2() {
    }

    /** The default onClick body of a click-handling host: nothing to do. */
    public static void a(View.OnClickListener host, View view) {
    }
}
