/*
 * Handles the TT express draw ad response. It stores the first ad in DrawAdManager, attaches video
 * and interaction listeners and renders it, and on a load error it moves on to the Ks draw ad. Its
 * fields carry the request arguments to those listeners.
 */
package app.ads;

import android.content.Context;

import com.blankj.utilcode.util.CollectionUtils;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class ExpressFeedLoadListener implements TTAdNative.NativeExpressAdListener {
    public final DrawAdManager manager;
    public final Context context;
    /**
     * Width in dp, passed unchanged to the Ks fallback.
     */
    public final int widthDP;
    public final DrawAdManager.DrawAdCallback adListener;

    public ExpressFeedLoadListener(final DrawAdManager manager, final Context context, final int width, final DrawAdManager.DrawAdCallback adListener) {
        this.manager = manager;
        this.context = context;
        this.widthDP = width;
        this.adListener = adListener;
    }

    @Override
    public void onError(int code, String message) {
        DrawAdManager.callLoadDrawAd(manager,context,widthDP,adListener);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // An empty or null list ends the chain with onFailed, whereas onError falls back to the Ks
        // draw ad.
        if (CollectionUtils.isEmpty(ads)) {
            if (this.adListener != null) {
                this.adListener.onFailed();
            }
            return;
        } else {
            TTNativeExpressAd ad = ads.get(0);
            // Stored so that DrawAdManager.destroyExpressAd can release it later.
            ad = DrawAdManager.storeExpressAd(manager, ad);
            ad.setVideoAdListener(new ExpressVideoListener(this));
            ad.setCanInterruptVideoPlay(true);
            // The listeners are attached before render() so the render result reaches
            // ExpressClickListener.
            ad.setExpressInteractionListener(new ExpressClickListener(this));
            ad.render();
        }
    }
}
