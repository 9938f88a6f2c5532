// Stand-in for the Pangle/CSJ native ad (com.bytedance.sdk.openadsdk.TTNativeAd), not served by any registry.
package com.bytedance.sdk.openadsdk;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import org.json.JSONObject;

public interface TTNativeAd {
    View getAdView();

    void setExpressRenderListener(ExpressRenderListener listener);

    void render();

    MediationNativeManager getMediationManager();

    interface ExpressRenderListener {
        void onRenderSuccess(View view, float width, float height, boolean isExpress);
    }

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    interface EasyPlayWidgetListener {
        void onInfo(JSONObject info);

        JSONObject getEstimatedInteractionArea();

        void onCanRenderSuccess(JSONObject info);

        void onCanRenderFail(JSONObject info);

        void onClose();
    }
}
