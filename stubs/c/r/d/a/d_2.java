// Stand-in for the AnyLayer DialogLayer of the hjq widget library (obfuscated c.r.d.a.d_2), not served by any registry.
package c.r.d.a;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.widget.anylayer.FrameLayer;

/**
 * Dialog layer over an activity's window: the content layout (V1) is shown in the decor view,
 * centred unless the layout says otherwise, with the animation style G1.
 */
public class d_2 extends FrameLayer {

    private final Activity activity;
    @LayoutRes
    private int contentLayoutId;
    @Nullable
    private c.r.d.a.f.a_2.f_2 animStyle;

    public d_2(@NonNull Activity activity) {
        super((FrameLayout) activity.getWindow().getDecorView());
        this.activity = activity;
    }

    /** Content layout. */
    public d_2 V1(@LayoutRes int id) {
        contentLayoutId = id;
        return this;
    }

    /** Animation style. */
    public d_2 G1(@Nullable c.r.d.a.f.a_2.f_2 style) {
        animStyle = style;
        return this;
    }

    @Override
    public d_2 j(@NonNull OnInitializeListener listener) {
        super.j(listener);
        return this;
    }

    @NonNull
    @Override
    public View onCreateChild(@NonNull ViewGroup parent) {
        FrameLayout box = new FrameLayout(activity);
        box.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (contentLayoutId != 0) {
            View content = LayoutInflater.from(activity).inflate(contentLayoutId, box, false);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
            if (params.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                params.gravity = Gravity.CENTER;
            }
            box.addView(content, params);
        }
        return box;
    }

    @Override
    public void onCreateInAnimation(@NonNull View child, @NonNull Runnable done) {
        // Only ALPHA fades here; any other or null style shows and hides the content at once,
        // whereas AnyLayer's DialogLayer falls back to its default zoom-and-fade animation.
        if (animStyle != c.r.d.a.f.a_2.f_2.ALPHA) {
            done.run();
            return;
        }
        child.setAlpha(0f);
        child.animate().alpha(1f).setDuration(220).withEndAction(done).start();
    }

    @Override
    public void onCreateOutAnimation(@NonNull View child, @NonNull Runnable done) {
        if (animStyle != c.r.d.a.f.a_2.f_2.ALPHA) {
            done.run();
            return;
        }
        child.animate().alpha(0f).setDuration(220).withEndAction(done).start();
    }
}
