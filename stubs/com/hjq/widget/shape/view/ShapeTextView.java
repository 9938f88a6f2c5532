// Stand-in for the hjq ShapeTextView (com.hjq.widget.shape), not served by any registry; serves the real and the obfuscated names.
package com.hjq.widget.shape.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.hjq.widget.shape.builder.ShapeDrawableBuilder;

/** AppCompatTextView whose background is painted by a {@link ShapeDrawableBuilder}. */
public class ShapeTextView extends androidx.appcompat.widget.AppCompatTextView {

    private ShapeDrawableBuilder shapeDrawableBuilder;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        if (shapeDrawableBuilder == null) {
            shapeDrawableBuilder = new ShapeDrawableBuilder(this);
        }
        return shapeDrawableBuilder;
    }
}
