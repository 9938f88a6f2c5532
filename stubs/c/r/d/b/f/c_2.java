// Stand-in for the hjq widget title bar style base (obfuscated c.r.d.b.f.c_2), not served by any registry.
package c.r.d.b.f;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Look of a title bar (a light bar by default):
 * O = bar background, a = back (left) icon, Q / s = left / right view background,
 * U / W / V = create the left / title / right view, H / b / h = left / title / right text size (px),
 * A = horizontal padding of the left and right views (px), n / v / x = left / title / right icon padding (px).
 */
public class c_2 {

    public Drawable O(Context context) {
        return new ColorDrawable(Color.WHITE);
    }

    public Drawable a(Context context) {
        return null;
    }

    public Drawable Q(Context context) {
        return null;
    }

    public Drawable s(Context context) {
        return null;
    }

    public TextView U(Context context) {
        return new TextView(context);
    }

    public TextView W(Context context) {
        return new TextView(context);
    }

    public TextView V(Context context) {
        return new TextView(context);
    }

    public float H(Context context) {
        return sp(context, 14);
    }

    public float b(Context context) {
        return sp(context, 17);
    }

    public float h(Context context) {
        return sp(context, 14);
    }

    public int A(Context context) {
        return (int) dp(context, 12);
    }

    public int n(Context context) {
        return (int) dp(context, 2);
    }

    public int v(Context context) {
        return (int) dp(context, 2);
    }

    public int x(Context context) {
        return (int) dp(context, 2);
    }

    private static float dp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private static float sp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }
}
