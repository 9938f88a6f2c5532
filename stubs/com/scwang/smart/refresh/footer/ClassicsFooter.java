// Stand-in for the SmartRefreshLayout classic footer (com.scwang.smart.refresh.footer), whose AAR lacks the
// obfuscated names the app calls: a row with a spinner. y = setDrawableSize (dp).
package com.scwang.smart.refresh.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    private final ProgressBar progressView;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (60 * density)));
        progressView = new ProgressBar(context);
        int size = (int) (20 * density);
        addView(progressView, new LayoutParams(size, size));
    }

    public ClassicsFooter y(float dp) {
        int size = (int) (dp * getResources().getDisplayMetrics().density);
        LayoutParams params = (LayoutParams) progressView.getLayoutParams();
        params.width = size;
        params.height = size;
        progressView.setLayoutParams(params);
        return this;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * Does nothing here, so the footer stays a fixed 60dp row with a spinner and no text, while
     * the library's ClassicsFooter updates its title and icons as the load-more state changes.
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
                               @NonNull RefreshState newState) {
    }
}
