// Stand-in for the danmaku dimension utils of the hjq widget library (obfuscated c.r.d.d.b.e.a_2), not served by any registry.
package c.r.d.d.b.e;

import android.content.Context;
import android.util.TypedValue;

public final class a_2 {
    private a_2() {
    }

    /** dp to whole pixels. */
    public static int b(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /** sp to whole pixels. */
    public static int f(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
