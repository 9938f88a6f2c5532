/*
 * Supplies style values for the c_2 base from resources. Sizes come from the dimen entries of
 * com.hjq.base.R, while the colour and the arrow icon come from the app's own R class. Each call
 * reads the resources again and builds a new Drawable or TextView, with nothing cached. Q and s
 * return null.
 */
package app.ui.theme;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import c.r.d.b.f.c_2;

import com.hjq.base.R;
import com.hjq.widget.view.PressAlphaTextView;

// 使用应用资源（尺寸、颜色、图标）的样式配置
public final class DefaultStyle extends c_2 {


    /**
     * getDimension gives pixels for the current density, and the int cast truncates; for example,
     * a 14 dp dimension at density 2.75 is 38.5 px and becomes 38.
     */
    @Override
    public int A(Context context) {
        return (int) context.getResources().getDimension(R.dimen.dp_14);
    }

    @Override
    public float H(Context context) {
        return context.getResources().getDimension(R.dimen.sp_13);
    }

    @Override
    public Drawable O(Context context) {
        return new ColorDrawable(ContextCompat.getColor(context, com.bridato.shortvideo.R.color.common_primary_color));
    }

    /**
     * U and V each return a new PressAlphaTextView, while W returns a plain AppCompatTextView.
     */
    @Override
    public TextView U(Context context) {
        return new PressAlphaTextView(context);
    }

    @Override
    public TextView V(Context context) {
        return new PressAlphaTextView(context);
    }

    @Override
    public TextView W(Context context) {
        return new AppCompatTextView(context);
    }

    @Override
    public Drawable a(Context context) {
        return ContextCompat.getDrawable(context, com.bridato.shortvideo.R.drawable.arrows_left_ic);
    }

    @Override
    public Drawable Q(Context context) {
        return null;
    }

    @Override
    public Drawable s(Context context) {
        return null;
    }

    /**
     * The float getters keep the fractional pixel value that the int getters drop.
     */
    @Override
    public float b(Context context) {
        return context.getResources().getDimension(R.dimen.sp_15);
    }

    @Override
    public float h(Context context) {
        return context.getResources().getDimension(R.dimen.sp_13);
    }

    @Override
    public int n(Context context) {
        return (int) context.getResources().getDimension(R.dimen.dp_2);
    }

    @Override
    public int v(Context context) {
        return (int) context.getResources().getDimension(R.dimen.dp_2);
    }

    @Override
    public int x(Context context) {
        return (int) context.getResources().getDimension(R.dimen.dp_2);
    }
}
