/*
 * Handles render events for a TT banner ad loaded by InfoFlowBannerCallback. A successful render,
 * while the activity is alive and a listener exists, hands the view to the listener and then binds
 * the custom dislike dialog through InfoFlowAdManager.bindDislike. Render failures, clicks and
 * shows are ignored, so a banner that fails to render ends loading with no callback.
 */
package app.ads;

import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class InfoFlowBannerInteractionCallback implements TTNativeExpressAd.ExpressAdInteractionListener {

    public final InfoFlowBannerCallback callback;
    public final TTNativeExpressAd ad;

    public InfoFlowBannerInteractionCallback(final InfoFlowBannerCallback callback,
                                             final TTNativeExpressAd ad) {
        this.callback = callback;
        this.ad = ad;
    }

    @Override
    public void onAdClicked(View view, int type) {
    }

    @Override
    public void onAdShow(View view, int type) {
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // A render finishing after the ActivityUtils.isActivityAlive check fails is dropped without a callback.
        if (!ActivityUtils.isActivityAlive(callback.activity)) {
            return;
        }

        // The dislike dialog is bound only inside this check, so it is not attached when there is
        // no listener.
        if (callback.adListener != null) {
            callback.adListener.onAdRendered(view);
            InfoFlowAdManager.bindDislike(
                    callback.manager,
                    callback.activity,
                    ad,
                    view,
                    true,
                    callback.adListener
            );
        }
    }
}
