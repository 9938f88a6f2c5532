// Stand-in for the Pangle/CSJ mediation render listener (com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener), not served by any registry.
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

public interface MediationExpressRenderListener extends TTNativeAd.ExpressRenderListener {
    void onRenderFail(View view, String msg, int code);

    void onAdClick();

    void onAdShow();
}
