// Stand-in for the hjq ShapeEditText (com.hjq.widget.shape), not served by any registry; serves the real and the obfuscated names.
package com.hjq.widget.shape.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.hjq.widget.shape.builder.ShapeDrawableBuilder;

/** AppCompatEditText whose background is painted by a {@link ShapeDrawableBuilder}. */
public class ShapeEditText extends androidx.appcompat.widget.AppCompatEditText {

    private ShapeDrawableBuilder shapeDrawableBuilder;

    public ShapeEditText(Context context) {
        this(context, null);
    }

    public ShapeEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        if (shapeDrawableBuilder == null) {
            shapeDrawableBuilder = new ShapeDrawableBuilder(this);
        }
        return shapeDrawableBuilder;
    }
}
