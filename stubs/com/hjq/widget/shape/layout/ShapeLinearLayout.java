// Stand-in for the hjq ShapeLinearLayout (com.hjq.widget.shape), not served by any registry; serves the real and the obfuscated names.
package com.hjq.widget.shape.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.hjq.widget.shape.builder.ShapeDrawableBuilder;

/** LinearLayout whose background is painted by a {@link ShapeDrawableBuilder}. */
public class ShapeLinearLayout extends android.widget.LinearLayout {

    private ShapeDrawableBuilder shapeDrawableBuilder;

    public ShapeLinearLayout(Context context) {
        this(context, null);
    }

    public ShapeLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        if (shapeDrawableBuilder == null) {
            shapeDrawableBuilder = new ShapeDrawableBuilder(this);
        }
        return shapeDrawableBuilder;
    }
}
