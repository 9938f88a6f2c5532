// Stand-in for the SmartRefreshLayout classic header (com.scwang.smart.refresh.header), whose AAR lacks the
// obfuscated names the app calls: a 60dp row with a spinner and a text that follows the pull state.
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private final ProgressBar progressView;
    private final TextView titleView;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    /**
     * Builds only a spinner and an English title, while the library's ClassicsHeader also has an
     * arrow and a last-update line and takes its texts from localized resources.
     */
    public ClassicsHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (60 * density)));
        progressView = new ProgressBar(context);
        int size = (int) (20 * density);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = (int) (8 * density);
        addView(progressView, progressParams);
        progressView.setVisibility(GONE);
        titleView = new TextView(context);
        titleView.setTextSize(14);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView.setText("Pull down to refresh");
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
                               @NonNull RefreshState newState) {
        progressView.setVisibility(newState == RefreshState.Refreshing ? VISIBLE : GONE);
        switch (newState) {
            case ReleaseToRefresh:
                titleView.setText("Release to refresh");
                break;
            case Refreshing:
                titleView.setText("Refreshing");
                break;
            case RefreshFinish:
                titleView.setText("Refresh done");
                break;
            default:
                titleView.setText("Pull down to refresh");
                break;
        }
    }
}
