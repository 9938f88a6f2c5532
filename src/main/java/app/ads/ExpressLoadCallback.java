/*
 * Receives the TT load result for ExpressAdLoader and keeps the request's loader, listener,
 * activity and width as public fields, so the per-ad callbacks can restart the chain with the same
 * input. A load error or an empty list moves to the KS feed step. Otherwise the first ad gets
 * video and interaction listeners and is rendered, and the outcome continues in those listeners.
 */
package app.ads;

import android.app.Activity;

import com.blankj.utilcode.util.CollectionUtils;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class ExpressLoadCallback implements TTAdNative.NativeExpressAdListener {

    public final ExpressAdLoader loader;
    public final ExpressAdLoader.ExpressAdListener listener;
    public final Activity activity;
    /**
     * Pixel width as passed to loadAd; the KS step gets it unconverted, while the GDT step
     * converts it with px2dp.
     */
    public final int width;

    public ExpressLoadCallback(final ExpressAdLoader loader,
                               final ExpressAdLoader.ExpressAdListener listener,
                               final Activity activity,
                               final int width) {
        this.loader = loader;
        this.listener = listener;
        this.activity = activity;
        this.width = width;
    }

    @Override
    public void onError(int code, String message) {
        if (listener != null) {
            ExpressAdLoader.fallbackToKsFeed(loader, activity, width, listener);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (CollectionUtils.isNotEmpty(ads)) {
            TTNativeExpressAd ad = ads.get(0);
            // Both listeners are attached before render(), so render and video outcomes reach
            // them.
            ad.setVideoAdListener(new ExpressVideoCallback(this));
            ad.setExpressInteractionListener(new ExpressInteractionCallback(this, ad));
            ad.render();
        } else {
            if (listener != null) {
                ExpressAdLoader.fallbackToKsFeed(loader, activity, width, listener);
            }
        }
    }
}
