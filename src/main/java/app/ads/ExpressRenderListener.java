/*
 * Reports how the TT express banner rendered. Success delivers the view and binds the custom
 * dislike dialog, and failure moves on to the Ks feed ad.
 */
package app.ads;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class ExpressRenderListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final ExpressLoadListener outer;
    public final TTNativeExpressAd expressAd;

    public ExpressRenderListener(final ExpressLoadListener outer, final TTNativeExpressAd expressAd) {
        this.outer = outer;
        this.expressAd = expressAd;
    }

    @Override
    public void onAdClicked(View view, int i) {
        // do nothing
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        if (this.outer.callback != null) {
            this.outer.callback.onLoaded(view);
        }
        // Binding runs after onLoaded, and isCustomize is always true here, so a dislike on this
        // view reports onDislike with the same view's hashCode.
        BannerFeedAdManager.callBindDislike(this.outer.manager,
                this.outer.activity, expressAd,
                view, true, this.outer.callback);
    }

    //渲染失败
    @Override
    public void onRenderFail(View view, String s, int i) {
        // A render failure falls back only when there is a callback to report to.
        if (this.outer.callback != null) {
            BannerFeedAdManager.callLoadKsFeed(this.outer.manager, this.outer.activity, this.outer.width, this.outer.callback);
        }
    }

    @Override
    public void onAdShow(View view, int i) {
        // do nothing
    }

}
