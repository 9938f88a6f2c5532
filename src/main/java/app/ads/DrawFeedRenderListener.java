/*
 * Receives the render outcome of the mediated TT draw feed ad. Success hands the ad's own view to
 * the caller, and failure moves on to the express step in DrawAdManager. It reads the request
 * arguments from the DrawFeedLoadListener that created it.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SizeUtils;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

// 渲染监听器
public class DrawFeedRenderListener implements MediationExpressRenderListener {
    public final DrawFeedLoadListener outer;
    public final TTDrawFeedAd drawFeedAd;

    public DrawFeedRenderListener(final DrawFeedLoadListener outer, final TTDrawFeedAd drawFeedAd) {
        this.outer = outer;
        this.drawFeedAd = drawFeedAd;
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onRenderFail(View view, String s, int i) {
        // Same fallback as the load listener, with the width converted by px2dp.
        DrawAdManager.callLoadExpressFeed(this.outer.manager, this.outer.activity, SizeUtils.px2dp(this.outer.widthPx), this.outer.adListener);
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1, boolean b) {
        // The view passed to this callback is not used; the delivered view comes from getAdView on
        // the ad.
        TTNativeAd ad = drawFeedAd;
        if (ad != null) {
            View adView = ad.getAdView();
            if (adView != null) {
                // Android throws IllegalStateException when a view that already has a parent is
                // added elsewhere, so the current parent is emptied first and the caller can add
                // the view to its own container.
                if (adView.getParent() != null
                        && adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
                if (this.outer.adListener != null) {
                    this.outer.adListener.onLoaded(adView);
                }
            } else {
                // Unlike a render failure, a missing ad or view ends the chain with onFailed
                // instead of falling back.
                if (this.outer.adListener != null) {
                    this.outer.adListener.onFailed();
                }
            }
        } else {
            if (this.outer.adListener != null) {
                this.outer.adListener.onFailed();
            }
        }

    }

}
