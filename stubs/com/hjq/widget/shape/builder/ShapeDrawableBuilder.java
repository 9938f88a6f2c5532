// Stand-in for the hjq shape drawable builder (com.hjq.widget.shape), not served by any registry; serves the obfuscated names.
package com.hjq.widget.shape.builder;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;

/**
 * Paints a view's background as a rounded solid shape with pressed and selected variants.
 * The starting colour and corner radius are taken from the view's XML background (a colour or a
 * shape drawable). r0 = solid colour, x0 = pressed solid colour, y0 = selected solid colour,
 * H0 = selected stroke colour, P = apply to the view.
 */
public final class ShapeDrawableBuilder {

    private final View view;
    /** The XML background when it is neither a colour nor a shape; it stays the normal state. */
    private Drawable baseBackground;
    private boolean solidSet;
    private int solidColor = Color.TRANSPARENT;
    private Integer solidPressedColor;
    private Integer solidSelectedColor;
    private Integer strokeSelectedColor;
    private float radius;

    public ShapeDrawableBuilder(View view) {
        this.view = view;
        Drawable background = view.getBackground();
        if (background instanceof ColorDrawable) {
            solidColor = ((ColorDrawable) background).getColor();
            solidSet = true;
        } else if (background instanceof GradientDrawable) {
            GradientDrawable shape = (GradientDrawable) background;
            if (shape.getColor() != null) {
                solidColor = shape.getColor().getDefaultColor();
            }
            radius = Math.max(0, shape.getCornerRadius());
            solidSet = true;
        } else {
            baseBackground = background;
        }
    }

    public ShapeDrawableBuilder r0(int color) {
        solidColor = color;
        solidSet = true;
        return this;
    }

    public ShapeDrawableBuilder x0(int color) {
        solidPressedColor = color;
        return this;
    }

    public ShapeDrawableBuilder y0(int color) {
        solidSelectedColor = color;
        return this;
    }

    public ShapeDrawableBuilder H0(int color) {
        strokeSelectedColor = color;
        return this;
    }

    /** Sets the built drawable as the view's background. */
    public void P() {
        StateListDrawable states = new StateListDrawable();
        if (solidPressedColor != null) {
            states.addState(new int[]{android.R.attr.state_pressed}, shape(solidPressedColor, null));
        }
        if (solidSelectedColor != null || strokeSelectedColor != null) {
            states.addState(new int[]{android.R.attr.state_selected},
                    shape(solidSelectedColor != null ? solidSelectedColor : solidColor, strokeSelectedColor));
        }
        if (solidSet || baseBackground == null) {
            states.addState(new int[]{}, shape(solidColor, null));
        } else {
            states.addState(new int[]{}, baseBackground);
        }
        view.setBackground(states);
    }

    private GradientDrawable shape(int color, Integer strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        if (strokeColor != null) {
            int width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                    view.getResources().getDisplayMetrics()));
            drawable.setStroke(width, strokeColor);
        }
        return drawable;
    }
}
