// Stand-in for Blankj utilcode ConvertUtils under its obfuscated name c.g.a.c.x0 (w = dp2px, T = px2dp,
// c0 = view2Bitmap), served by no Java registry.
package c.g.a.c;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class x0 {

    private x0() {
    }

    public static int w(float dpValue) {
        return u4.b(dpValue);
    }

    public static int T(float pxValue) {
        return u4.g(pxValue);
    }

    /** Draws the view into a new bitmap; a view that was never laid out is measured and laid out first. */
    public static Bitmap c0(View view) {
        if (view == null) {
            return null;
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
