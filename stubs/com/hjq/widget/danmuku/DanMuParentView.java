// Stand-in for the danmaku container of the hjq widget library (com.hjq.widget.danmuku), not served by any registry.
package com.hjq.widget.danmuku;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/** Container that holds a danmaku view over other content. */
public class DanMuParentView extends FrameLayout {

    public DanMuParentView(Context context) {
        super(context);
    }

    public DanMuParentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DanMuParentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
