// Stand-in for the danmaku item model of the hjq widget library (obfuscated c.r.d.d.b.a_2), not served by any registry.
package c.r.d.d.b;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * One danmaku item, drawn left to right inside its background x with paddings y (left), z (top),
 * A (bottom), C (right): avatar i (j x k px), level badge m (n x o px, left margin p) with the
 * text q (size r px, colour s) on it, then the text t (size u px, colour v, left margin w).
 * g = height of the lane the item runs in (px).
 */
public class a_2 {
    public int g;
    public Bitmap i;
    public int j;
    public int k;
    public Bitmap m;
    public int n;
    public int o;
    public int p;
    public String q;
    public int r;
    public int s;
    public CharSequence t;
    public int u;
    public int v;
    public int w;
    public Drawable x;
    public int y;
    public int z;
    public int A;
    public int C;

    private int displayType;
    private int priority;
    private boolean touchEnabled;
    private OnTouchListener<?> touchListener;

    /** Display type; 1 = scrolls from right to left. */
    public void u(int type) {
        displayType = type;
    }

    /** Items of a higher priority are shown before waiting items of a lower one. */
    public void y(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    /** Whether the item takes touches (the view does not dispatch item touches). */
    public void c(boolean enabled) {
        touchEnabled = enabled;
    }

    public void x(OnTouchListener<?> listener) {
        touchListener = listener;
    }

    /** Listener for touches on an item. */
    public interface OnTouchListener<E> {
        void onEvent(E event);
    }
}
