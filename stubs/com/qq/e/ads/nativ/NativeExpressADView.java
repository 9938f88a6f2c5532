// Stand-in for the GDT express ad view (com.qq.e.ads.nativ.NativeExpressADView), not served by any registry:
// a frame holding the placeholder; render reports success, attaching reports the exposure, a click the click.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener adListener;
    private NativeExpressMediaListener mediaListener;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener adListener) {
        super(context);
        this.adListener = adListener;
        TextView box = new TextView(context);
        box.setText("广告");
        box.setGravity(Gravity.CENTER);
        box.setTextColor(Color.WHITE);
        box.setBackgroundColor(0xFF42A5F5);
        box.setMinimumHeight(120);
        int height = size.getHeight() > 0 ? size.getHeight() : LayoutParams.WRAP_CONTENT;
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        setOnClickListener(v -> adListener.onADClicked(this));
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
        mediaListener = listener;
    }

    /**
     * Always reports onRenderSuccess one main-Looper post later and never onRenderFail, while the
     * real ad SDK renders the ad template and can fail.
     */
    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> adListener.onRenderSuccess(this));
    }

    public void destroy() {
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        adListener.onADExposure(this);
        if (mediaListener != null) {
            mediaListener.onVideoStart(this);
        }
    }
}
