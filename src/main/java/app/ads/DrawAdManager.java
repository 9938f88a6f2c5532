/*
 * Loads one portrait draw ad view through a chain of SDK requests. loadDrawFeed starts with a
 * mediated TT draw feed ad, and DrawFeedLoadListener and DrawFeedRenderListener fall back to
 * loadExpressFeedAd. On a load error or render failure, ExpressFeedLoadListener and
 * ExpressClickListener fall back to the Ks draw ad in loadDrawAd2, which has no further fallback.
 * Results go out through DrawAdCallback. The only state kept is the last TT express ad, so that
 * destroyExpressAd can release it; loadExpressFeed enters the chain at its middle step.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

public class DrawAdManager {
    private DrawAdManager() {
    }

    private static volatile DrawAdManager sInstance;

    /**
     * Set by ExpressFeedLoadListener through storeExpressAd each time an express ad loads. Only
     * the latest ad is kept for destroyExpressAd.
     */
    private TTNativeExpressAd expressAd;

    // 供监听器类调用的私有方法入口
    public static void callLoadExpressFeed(DrawAdManager manager, Context context, int width, DrawAdCallback adListener) {
        manager.loadExpressFeedAd(context, width, adListener);
    }

    public static void callLoadDrawAd(DrawAdManager manager, Context context, int width, DrawAdCallback adListener) {
        manager.loadDrawAd2(context, width, adListener);
    }

    /**
     * Returns its argument so the caller can store the ad and keep using it in one expression.
     */
    public static TTNativeExpressAd storeExpressAd(DrawAdManager manager, TTNativeExpressAd ad) {
        manager.expressAd = ad;
        return ad;
    }

    /**
     * 获取单例
     */
    public static DrawAdManager getInstance() {
        // Same double-checked locking as BannerFeedAdManager: a volatile field plus a second check
        // under the lock.
        if (sInstance == null) {
            synchronized (DrawAdManager.class) {
                if (sInstance == null) {
                    sInstance = new DrawAdManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Unlike AdCallback it has no dislike event, and video playback errors are also reported as
     * onFailed.
     */
    public interface DrawAdCallback {
        void onLoaded(View view);

        void onFailed();
    }

    /**
     * Last step of the draw chain. width is in dp and both sizes are converted to px for the Ks
     * scene; for example, 360 dp gives a height of 640 dp, which becomes 1080 x 1920 px at density
     * 3.
     */
    private void loadDrawAd2(Context context, int width, DrawAdCallback adListener) {
        int pxWidth = SizeUtils.dp2px(width);
        int height = SizeUtils.dp2px(width * 16 / 9);
        KsScene scene = new KsScene.Builder(6998000003L).
                adNum(1).
                width(pxWidth).
                height(height).
                build();
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (adListener != null) {
                    adListener.onFailed();
                }
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> list) {
                if (list != null && !list.isEmpty()) {
                    // Every ad in the list gets a listener and is delivered, so onLoaded fires
                    // once per returned ad.
                    for (KsDrawAd ksDrawAd : list) {
                        ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                // do nothing
                            }

                            @Override
                            public void onAdShow() {
                                // do nothing
                            }

                            @Override
                            public void onVideoPlayStart() {
                                // do nothing
                            }

                            @Override
                            public void onVideoPlayEnd() {
                                // do nothing
                            }

                            @Override
                            public void onVideoPlayError() {
                                // A playback error can arrive after onLoaded, so a caller may see
                                // both for one ad.
                                if (adListener != null) {
                                    adListener.onFailed();
                                }
                            }

                            @Override
                            public void onVideoPlayPause() {
                                // do nothing
                            }

                            @Override
                            public void onVideoPlayResume() {
                                // do nothing
                            }
                        });
                        View view = ksDrawAd.getDrawView(context);
                        if (adListener != null) {
                            adListener.onLoaded(view);
                        }
                    }
                } else {
                    if (adListener != null) {
                        adListener.onFailed();
                    }
                }
            }
        });
    }

    /**
     * The accepted size is width by width * 16 / 9 in the same unit as width; for example, 360
     * gives 640. ExpressFeedLoadListener keeps the same width for the Ks fallback, which treats it
     * as dp.
     */
    private void loadExpressFeedAd(Context context, int width, DrawAdCallback adListener) {
        final int h = width * 16 / 9;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_EXPRESS_DRAW_CODE_ID") //广告位id
                .setSupportDeepLink(true)
                .setIsAutoPlay(true)
                .setExpressViewAcceptedSize(width, h)
                .setAdCount(1)
                .build();

        // A new TTAdNative is created for each request, and the listener carries the arguments so
        // the next step can be called with them.
        AdSdkHelper.getAdManager().createAdNative(context).loadExpressDrawFeedAd(adSlot, new ExpressFeedLoadListener(this, context, width,adListener));
    }

    /**
     * Public entry that starts the chain at the express step, skipping the mediated draw feed
     * request.
     */
    public void loadExpressFeed(Context context, int width, DrawAdCallback adListener){
        loadExpressFeedAd(context,width,adListener);
    }

    /**
     * Asks for one mediated TT draw feed ad at width x height. height is used only here, because
     * every later step derives its height from width.
     */
    public void loadDrawFeed(Activity activity, int width, int height, DrawAdCallback adListener) {
        TTAdSdk.getAdManager().createAdNative(activity).loadDrawFeedAd(new AdSlot.Builder()
                .setCodeId("YOUR_TT_DRAW_FEED_CODE_ID")
                .setImageAcceptedSize(width, height)
                .setMediationAdSlot(new MediationAdSlot.Builder().build())
                .setAdCount(1)
                .build(), new DrawFeedLoadListener(this, activity, width, adListener));
    }

    /**
     * Releases the express ad last stored by storeExpressAd, if one is held.
     */
    public void destroyExpressAd() {
        if (expressAd != null) {
            this.expressAd.destroy();
        }
    }
}
