package app.ads;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import c.g.a.c.y1;
import app.support.AppConfig;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bridato.shortvideo.base.AppActivity;

import java.util.List;

/**
 * TT banner step of the feed chain, reached after a TT feed load error. A load error here moves on
 * to KS feed; a result CollectionUtils.isEmpty flags ends the chain with onAdFailed.
 */
public class InfoFlowBannerCallback implements TTAdNative.NativeExpressAdListener {

    public final InfoFlowAdManager manager;
    public final AppActivity activity;
    public final int expressViewWidth;
    public final InfoFlowAdManager.InfoFlowAdListener adListener;

    public InfoFlowBannerCallback(final InfoFlowAdManager manager,
                                  final AppActivity activity,
                                  final int expressViewWidth,
                                  final InfoFlowAdManager.InfoFlowAdListener adListener) {
        this.manager = manager;
        this.activity = activity;
        this.expressViewWidth = expressViewWidth;
        this.adListener = adListener;
    }

    @Override
    public void onError(int code, String message) {
        // Error details are logged in debug mode only.
        if (AppConfig.isDebugMode()) {
            y1.p("AdInfoFlowManager", "loadTTBannerAd onError code = " + code + " message = " + message);
        }

        if (ActivityUtils.isActivityAlive(activity)) {
            // KS feed starts only while the ActivityUtils.isActivityAlive check on the activity passes; otherwise loading
            // stops with no callback.
            InfoFlowAdManager.fallbackToKsFeed(manager, activity, expressViewWidth, adListener);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }

        if (CollectionUtils.isEmpty(ads)) {
            if (adListener != null) {
                adListener.onAdFailed();
            }
            return;
        }

        for (TTNativeExpressAd ad : ads) {
            // Each banner is recorded under the activity's uuid before render, so removeAd can
            // destroy it even if rendering never completes.
            InfoFlowAdManager.getAdItems(manager).add(manager.new AdEntry(activity.getUuid(), ad));
            ad.setExpressInteractionListener(new InfoFlowBannerInteractionCallback(this, ad));
            ad.render();
        }
    }
}
