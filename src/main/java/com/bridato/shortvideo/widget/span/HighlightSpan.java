package com.bridato.shortvideo.widget.span;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import androidx.annotation.ColorInt;

/**
 * 高亮文字样式
 *
 * Paints the covered text in the given colour (used for the sensitive words that the server
 * reports). A splittable highlight is cut in two by SpanEditText when text is typed inside it.
 */
public class HighlightSpan extends CharacterStyle implements UpdateAppearance {

    @ColorInt
    private final int color;

    private final boolean splittable;

    public HighlightSpan(@ColorInt int color, boolean splittable) {
        this.color = color;
        this.splittable = splittable;
    }

    public boolean isSplittable() {
        return splittable;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(color);
    }
}
