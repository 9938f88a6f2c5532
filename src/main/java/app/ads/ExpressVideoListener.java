/*
 * Watches video playback of the TT express draw ad and ignores every event except a video error,
 * which it reports as onFailed on the caller's DrawAdCallback.
 */
package app.ads;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class ExpressVideoListener implements TTNativeExpressAd.ExpressVideoAdListener {
    public final ExpressFeedLoadListener outer;

    public ExpressVideoListener(final ExpressFeedLoadListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClickRetry() {
    }

    @Override
    public void onVideoAdComplete() {
    }

    @Override
    public void onVideoAdContinuePlay() {
    }

    @Override
    public void onProgressUpdate(long l, long l1) {
    }

    @Override
    public void onVideoAdPaused() {
    }

    @Override
    public void onVideoAdStartPlay() {
    }

    @Override
    public void onVideoError(int i, int i1) {
        // The error can arrive after ExpressClickListener has already delivered the view, so the
        // caller may get onLoaded and then onFailed for one ad.
        if (this.outer.adListener != null) {
            this.outer.adListener.onFailed();
        }
    }

    @Override
    public void onVideoLoad() {
    }
}
