/*
 * Adds scrim visibility reporting to the Material CollapsingToolbarLayout. setScrimsShown forwards
 * every call with animation on, remembers the last state and calls the ScrimsListener only when
 * that state actually changes.
 */
package com.bridato.shortvideo.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class XCollapsingToolbarLayout extends CollapsingToolbarLayout {
    @Nullable
    private ScrimsListener scrimsListener;
    private boolean scrimsShown;

    public XCollapsingToolbarLayout(Context context) {
        super(context);
    }
    
    public XCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public XCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isScrimsShown() { return scrimsShown; }

    public void setOnScrimsListener(@Nullable ScrimsListener listener) {
        this.scrimsListener = listener;
    }

    @Override
    public void setScrimsShown(boolean scrimsShown, boolean animate) {
        // The caller's animate flag is ignored; the superclass is always asked to animate.
        super.setScrimsShown(scrimsShown, true);
        // The tracked state starts false, so a first call with false sends no notification.
        if (this.scrimsShown != scrimsShown) {
            this.scrimsShown = scrimsShown;
            if (scrimsListener == null) return;
            scrimsListener.onScrimsStateChanged(this, scrimsShown);
        }
    }

    public interface ScrimsListener {
        void onScrimsStateChanged(XCollapsingToolbarLayout layout, boolean show);
    }
}
