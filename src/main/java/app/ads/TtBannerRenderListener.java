/*
 * Reacts to the render of one TT express banner. On success it delivers the view and binds the
 * custom dislike dialog; render failures, clicks and shows are ignored.
 */
package app.ads;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class TtBannerRenderListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final TtBannerLoadListener outer;
    public final TTNativeExpressAd expressAd;

    public TtBannerRenderListener(final TtBannerLoadListener outer, final TTNativeExpressAd expressAd) {
        this.outer = outer;
        this.expressAd = expressAd;
    }

    @Override
    public void onAdClicked(View view, int i) {
    }

    @Override
    public void onAdShow(View view, int i) {
    }

    @Override
    public void onRenderFail(View view, String s, int i) {
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        // Both delivery and dislike binding require a callback, which is why bindDislikeDialog's
        // lambda can call it without a null check.
        if (this.outer.callback != null) {
            this.outer.callback.onLoaded(view);
            TtBannerAdManager.callBindDislike(this.outer.manager, this.outer.activity, expressAd, view, true, this.outer.callback);
        }
    }
}
