/*
 * Reacts to the render result of the TT express draw ad loaded by ExpressFeedLoadListener. Success
 * delivers the rendered view, and failure falls back to the Ks draw ad with the same dp width.
 */
package app.ads;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class ExpressClickListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final ExpressFeedLoadListener outer;

    public ExpressClickListener(final ExpressFeedLoadListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAdClicked(View view, int i) {
    }

    @Override
    public void onAdShow(View view, int i) {
    }

    @Override
    public void onRenderFail(View view, String s, int i) {
        // This fallback runs whether or not adListener is null.
        DrawAdManager.callLoadDrawAd(outer.manager, outer.context, outer.widthDP, outer.adListener);
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        // The rendered express view is passed on as it is.
        if (this.outer.adListener != null) {
            this.outer.adListener.onLoaded(view);
        }
    }
}
