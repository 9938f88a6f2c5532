// Stand-in for the Pangle/CSJ draw-feed ad object (com.bytedance.sdk.openadsdk), not served by any registry:
// render reports success with the placeholder view; showing it on screen reports shown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

class DrawFeedAdImpl implements TTDrawFeedAd {
    private final View view;
    private final MediationNativeManager manager = new MediationNativeManager();
    private ExpressRenderListener renderListener;

    DrawFeedAdImpl(Context context) {
        view = StandIn.placeholder(context);
        view.setOnClickListener(v -> {
            if (renderListener instanceof MediationExpressRenderListener) {
                ((MediationExpressRenderListener) renderListener).onAdClick();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (renderListener instanceof MediationExpressRenderListener) {
                    ((MediationExpressRenderListener) renderListener).onAdShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public View getAdView() {
        return view;
    }

    @Override
    public void setExpressRenderListener(ExpressRenderListener listener) {
        renderListener = listener;
    }

    @Override
    public void render() {
        // Render never fails here. It reports the placeholder's current size, which is 0 by 0 if
        // the view has not been laid out yet, unlike the real ad, which can fail to render.
        StandIn.post(() -> {
            if (renderListener != null) {
                renderListener.onRenderSuccess(view, view.getWidth(), view.getHeight(), true);
            }
        });
    }

    @Override
    public MediationNativeManager getMediationManager() {
        return manager;
    }
}
