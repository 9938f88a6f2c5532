/*
 * Receives TT express banner results for TtBannerAdManager and starts rendering every ad in the
 * list, each with its own TtBannerRenderListener. A load error is ignored, so in that case the
 * caller gets no callback at all.
 */
package app.ads;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bridato.shortvideo.base.AppActivity;

import java.util.List;

public class TtBannerLoadListener implements TTAdNative.NativeExpressAdListener {
    public final TtBannerAdManager manager;
    public final TtBannerAdManager.BannerAdCallback callback;
    public final AppActivity activity;

    public TtBannerLoadListener(final TtBannerAdManager manager, final TtBannerAdManager.BannerAdCallback adListener, final AppActivity activity) {
        this.manager = manager;
        this.callback = adListener;
        this.activity = activity;
    }

    //请求失败
    @Override
    public void onError(int i, String s) {
    }

    //请求成功
    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // Every ad in the list is rendered, so one request can deliver several views through
        // onLoaded.
        for (TTNativeExpressAd adItem : ads) {
            adItem.setExpressInteractionListener(new TtBannerRenderListener(this, adItem));
            adItem.render();
        }
    }
}
