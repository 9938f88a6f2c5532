/*
 * Handles the TT express banner response for BannerFeedAdManager. The first ad is rendered with
 * ExpressRenderListener, and an error or an empty list moves on to the Ks feed ad. Its fields
 * carry the request arguments to that fallback and to the render listener.
 */
package app.ads;

import android.app.Activity;

import com.blankj.utilcode.util.CollectionUtils;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class ExpressLoadListener implements TTAdNative.NativeExpressAdListener {
    public final BannerFeedAdManager manager;
    public final BannerFeedAdManager.AdCallback callback;
    public final Activity activity;
    /**
     * The width passed to requestBanner, before px2dp, forwarded unchanged to the Ks step.
     */
    public final int width;

    public ExpressLoadListener(final BannerFeedAdManager manager, final BannerFeedAdManager.AdCallback listener, final Activity activity, final int width) {
        this.manager = manager;
        this.callback = listener;
        this.activity = activity;
        this.width = width;
    }

    @Override
    public void onError(int i, String s) {
        // With a null callback nothing further is requested and the chain ends silently.
        if (callback != null) {
            BannerFeedAdManager.callLoadKsFeed(manager, activity, width, callback);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            // Only the first ad is used, matching setAdCount(1) in the slot.
            TTNativeExpressAd ad = list.get(0);
            ad.setExpressInteractionListener(new ExpressRenderListener(this, ad));
            ad.render();
        } else {
            if (callback != null) {
                BannerFeedAdManager.callLoadKsFeed(manager, activity, width, callback);
            }

        }
    }
}
