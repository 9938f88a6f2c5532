/*
 * Handles the response to the first request in the draw chain. An express-rendered mediated ad is
 * rendered through DrawFeedRenderListener, and any other outcome moves on to the express step. Its
 * public final fields are the state DrawFeedRenderListener reads in order to report or fall back.
 */
package app.ads;

import android.app.Activity;

import com.blankj.utilcode.util.SizeUtils;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.List;

/**
 * Load listener for loadDrawFeed. Every failure path falls back to the express draw ad, passing
 * widthPx through SizeUtils.px2dp. This happens whether or not adListener is null.
 */
public class DrawFeedLoadListener implements TTAdNative.DrawFeedAdListener {
    public final DrawAdManager manager;
    public final Activity activity;
    /**
     * The width as received by loadDrawFeed. Every fallback converts it with px2dp; for example,
     * 1080 at density 3 becomes 360.
     */
    public final int widthPx;
    public final DrawAdManager.DrawAdCallback adListener;

    public DrawFeedLoadListener(final DrawAdManager manager, final Activity activity, final int width, final DrawAdManager.DrawAdCallback adListener) {
        this.manager = manager;
        this.activity = activity;
        this.widthPx = width;
        this.adListener = adListener;
    }

    @Override
    public void onError(int code, String message) {
        DrawAdManager.callLoadExpressFeed(manager, activity, SizeUtils.px2dp(widthPx), adListener);

    }

    @Override
    public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
        if (ads != null && ads.size() > 0) {
            TTDrawFeedAd tTDrawFeedAd = ads.get(0);
            if (tTDrawFeedAd != null) {
                MediationNativeManager mManager = tTDrawFeedAd.getMediationManager();
                // A missing mediation manager or a non-express ad is never rendered here and takes
                // the fallback instead.
                if (mManager != null && mManager.isExpress()) {
                    // The render listener is attached before render() so it is in place when the
                    // render result is reported.
                    tTDrawFeedAd.setExpressRenderListener(new DrawFeedRenderListener(this, tTDrawFeedAd));
                    tTDrawFeedAd.render();
                } else {
                    DrawAdManager.callLoadExpressFeed(manager, activity, SizeUtils.px2dp(widthPx), adListener);
                }
            } else {
                DrawAdManager.callLoadExpressFeed(manager, activity, SizeUtils.px2dp(widthPx), adListener);
            }

        } else {
            DrawAdManager.callLoadExpressFeed(manager, activity, SizeUtils.px2dp(widthPx), adListener);
        }

    }
}
