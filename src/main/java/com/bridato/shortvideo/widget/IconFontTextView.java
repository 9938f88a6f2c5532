/*
 * A shape text view that swaps in the icon typeface from FontManager when one is available, so its
 * text renders as icon glyphs.
 */
package com.bridato.shortvideo.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.shortvideo.font.FontManager;

import com.hjq.widget.shape.view.ShapeTextView;

public class IconFontTextView extends ShapeTextView {

    /**
     * This is shared by every instance and is overwritten with FontManager's current value on each
     * construction.
     */
    private static Typeface iconTypeface;

    public IconFontTextView(Context context) {
        super(context);

        iconTypeface = FontManager.getInstance().getIconFont();
        // A null typeface leaves the inherited default font in place.
        if (iconTypeface != null)
            this.setTypeface(iconTypeface);
    }

    public IconFontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        iconTypeface = FontManager.getInstance().getIconFont();
        if (iconTypeface != null)
            this.setTypeface(iconTypeface);
    }
}
