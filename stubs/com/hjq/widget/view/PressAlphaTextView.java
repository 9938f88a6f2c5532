// Stand-in for the hjq PressAlphaTextView (com.hjq.widget.view), not served by any registry.
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/** Text view that turns half transparent while pressed. */
public class PressAlphaTextView extends AppCompatTextView {

    public PressAlphaTextView(Context context) {
        this(context, null);
    }

    public PressAlphaTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PressAlphaTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        setAlpha(pressed ? 0.5f : 1f);
    }
}
