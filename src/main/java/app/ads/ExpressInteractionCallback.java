/*
 * Handles render and interaction events for one TT express ad loaded by ExpressLoadCallback,
 * reusing that callback's loader, activity, width and listener. A render failure moves the chain
 * to the KS feed step. A successful render hands the view to the listener and then attaches the
 * custom dislike dialog through ExpressAdLoader.bindDislike. Clicks and shows are ignored.
 */
package app.ads;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class ExpressInteractionCallback implements TTNativeExpressAd.ExpressAdInteractionListener {

    public final ExpressLoadCallback loadCallback;
    public final TTNativeExpressAd ad;

    public ExpressInteractionCallback(final ExpressLoadCallback loadCallback,
                                      final TTNativeExpressAd ad) {
        this.loadCallback = loadCallback;
        this.ad = ad;
    }

    @Override
    public void onAdClicked(final View view, final int type) {
    }

    @Override
    public void onAdShow(final View view, final int type) {
    }

    @Override
    public void onRenderFail(final View view, final String message, final int code) {
        // The fallback runs only with a listener present; otherwise a failed render ends loading
        // silently.
        if (loadCallback.listener != null) {
            ExpressAdLoader.fallbackToKsFeed(
                    loadCallback.loader,
                    loadCallback.activity,
                    loadCallback.width,
                    loadCallback.listener
            );
        }
    }

    @Override
    public void onRenderSuccess(final View view, final float width, final float height) {
        if (loadCallback.listener != null) {
            loadCallback.listener.onAdRendered(view);
        }
        // Runs even with a null listener; setupDislike checks the listener before reporting a
        // close.
        ExpressAdLoader.bindDislike(
                loadCallback.loader,
                loadCallback.activity,
                ad,
                view,
                true,
                loadCallback.listener
        );
    }
}
