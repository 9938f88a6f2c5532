/*
 * Watches video playback of a TT express ad on behalf of ExpressLoadCallback. Only a video error
 * has an effect: it restarts the chain at the KS feed step with the request data held by the load
 * callback, and only when a listener exists. Other playback events are ignored.
 */
package app.ads;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class ExpressVideoCallback implements TTNativeExpressAd.ExpressVideoAdListener {

    public final ExpressLoadCallback loadCallback;

    public ExpressVideoCallback(final ExpressLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onVideoLoad() {
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        // With a null listener a video error ends loading with no callback.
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
    public void onVideoAdStartPlay() {
    }

    @Override
    public void onVideoAdContinuePlay() {
    }

    @Override
    public void onProgressUpdate(long current, long duration) {
    }

    @Override
    public void onVideoAdComplete() {
    }

    @Override
    public void onVideoAdPaused() {
    }

    @Override
    public void onClickRetry() {
    }
}
