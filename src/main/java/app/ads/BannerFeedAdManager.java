/*
 * Loads one banner-style ad view for a caller through a chain of fallbacks. requestBanner first
 * checks privacy consent and a minimum interval, then asks the TT SDK for an express banner.
 * ExpressLoadListener and ExpressRenderListener fall back to a Ks feed ad on an error, an empty
 * result or a render failure, and loadKsFeed falls back in turn to a GDT UnifiedBannerView. The
 * caller hears back through AdCallback: onLoaded with the view, onFailed, or onDislike with that
 * view's hashCode. The singleton keeps two pieces of shared state, the last request time and the
 * current GDT banner, and the static call methods let the separate listener classes reach its
 * private loaders.
 */
package app.ads;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import app.moderation.TaskManager;
import app.prefs.AppPrefs;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class BannerFeedAdManager {

    /**
     * The GDT banner currently held. loadGdtBanner destroys and replaces it on every call, and its
     * listener reads it back through getBannerView.
     */
    private UnifiedBannerView bannerView;

    private BannerFeedAdManager() {
    }

    private static volatile BannerFeedAdManager sInstance;

    /**
     * Epoch millis of the last request that passed requestBanner's checks. Starting at 0 lets the
     * first request through unless the configured interval exceeds the current time.
     */
    private long lastLoadTime = 0;

    // 供监听器类调用的私有方法入口
    public static void callLoadKsFeed(BannerFeedAdManager manager, Activity activity, int width, AdCallback callback) {
        manager.loadKsFeed(activity, width, callback);
    }

    public static void callBindDislike(BannerFeedAdManager manager, Activity activity, TTNativeExpressAd ad, View view, boolean isCustomize, AdCallback callback) {
        manager.bindDislikeDialog(activity, ad, view, isCustomize, callback);
    }

    public static void callLoadGdtBanner(BannerFeedAdManager manager, Activity activity, int width, AdCallback callback) {
        manager.loadGdtBanner(activity, width, callback);
    }

    /**
     * The listener calls this when its callback fires, so it gets whatever banner is current at
     * that moment, not a view captured when the listener was created.
     */
    public static UnifiedBannerView getBannerView(BannerFeedAdManager manager) {
        return manager.bannerView;
    }

    /**
     * 获取单例
     */
    public static BannerFeedAdManager getInstance() {
        // Double-checked locking: the volatile field makes the unlocked read see a fully built
        // instance, and the second check under the lock stops two threads from each creating one.
        if (sInstance == null) {
            synchronized (BannerFeedAdManager.class) {
                if (sInstance == null) {
                    sInstance = new BannerFeedAdManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The callback contract shared by all three ad sources. onDislike receives the hashCode of the
     * same view that onLoaded delivered, and that hashCode is the only identifier passed back to
     * match the two.
     */
    public interface AdCallback {

        void onDislike(int hashCode);

        void onLoaded(View view);

        void onFailed();
    }

    /**
     * Last link in the banner chain. It has no further fallback, so onNoAD ends the request with
     * onFailed.
     */
    private void loadGdtBanner(Activity activity, int width, AdCallback callback) {
        // Only one banner is kept in bannerView, so the previous one is destroyed before a new one
        // takes its place.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        bannerView = new UnifiedBannerView(activity, "YOUR_GDT_BANNER_POS_ID", new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                // With a null callback the received banner is never delivered.
                if (callback != null && getBannerView(BannerFeedAdManager.this) != null) {
                    callback.onLoaded(getBannerView(BannerFeedAdManager.this));
                }

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {
                // Closing the banner is reported as a dislike, keyed by the banner view's
                // hashCode.
                if (callback != null && getBannerView(BannerFeedAdManager.this) != null) {
                    callback.onDislike(getBannerView(BannerFeedAdManager.this).hashCode());
                }
            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onNoAD(AdError error) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
        // loadAD only starts the request; the result arrives later on the listener above.
        bannerView.loadAD();
    }

    /**
     * Second link in the chain. It asks for one Ks feed ad at the given width; an error, an empty
     * list or a null view falls through to loadGdtBanner.
     */
    private void loadKsFeed(Activity activity, int width, AdCallback callback) {
        KsScene scene = new KsScene.Builder(6998000300L).
                width(width).
                adNum(1).
                build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {

            @Override
            public void onError(int i, String s) {
                // The chain continues only when there is a callback to report to; with a null
                // callback it stops here silently.
                if (callback != null) {
                    callLoadGdtBanner(BannerFeedAdManager.this, activity, width, callback);
                }
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                if (CollectionUtils.isNotEmpty(list)) {
                    // adNum(1) asks for a single ad, so only the first entry is used.
                    KsFeedAd feedAd = list.get(0);
                    View feedView = feedAd.getFeedView(activity);
                    if (feedView != null) {
                        // The listener has to be set here so that a dislike on feedView reaches
                        // the callback as onDislike with the hashCode of the same view passed to
                        // onLoaded.
                        feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                // do nothing
                            }

                            @Override
                            public void onAdShow() {
                                // do nothing
                            }

                            @Override
                            public void onDislikeClicked() {
                                if (callback != null) {
                                    callback.onDislike(feedView.hashCode());
                                }
                            }

                            @Override
                            public void onDownloadTipsDialogShow() {
                                // do nothing
                            }

                            @Override
                            public void onDownloadTipsDialogDismiss() {
                                // do nothing
                            }

                        });
                        if (callback != null) {
                            callback.onLoaded(feedView);
                        }
                    } else {
                        if (callback != null) {
                            callLoadGdtBanner(BannerFeedAdManager.this, activity, width, callback);
                        }
                    }
                } else {
                    if (callback != null) {
                        callLoadGdtBanner(BannerFeedAdManager.this, activity, width, callback);
                    }
                }
            }

        });
    }

    /**
     * 请求穿山甲横幅广告
     */
    private void loadTtBanner(Activity activity, int width, AdCallback listener) {
        // First link in the chain, reached from requestBanner. It builds a TT express banner slot
        // and hands the response to ExpressLoadListener, which carries the chain on.
        TTAdNative adNative = AdSdkHelper.getAdManager().createAdNative(activity);
        // Worked example: width 1080 on a density-3 screen gives pxWidth 360 via px2dp, and
        // pxHeight is 360 * 5 / 32 = 56 with integer division.
        int pxWidth = ConvertUtils.px2dp(width);
        int pxHeight = pxWidth * 5 / 32;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_BANNER_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(pxWidth, pxHeight)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        // The listener gets the original width, not pxWidth, and later passes it unchanged to
        // loadKsFeed and loadGdtBanner.
        adNative.loadBannerExpressAd(adSlot, new ExpressLoadListener(this, listener, activity, width));

    }

    /**
     * Public entry point. Each of the two checks below answers onFailed at once instead of staying
     * silent.
     */
    public void requestBanner(Activity activity, int width, AdCallback listener) {
        // Without privacy consent no ad SDK is called at all.
        if (!AppPrefs.isAgreePrivacyProtocol()) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        // 距上次请求未超过最小间隔时不再请求
        if (System.currentTimeMillis() - lastLoadTime < TaskManager.getInstance().getRequestAdBannerTime()) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        // The time is stamped before loading starts, so a request that later fails still counts.
        // For example, with a 30000 ms interval, a second call 10 s later gets onFailed
        // immediately.
        lastLoadTime = System.currentTimeMillis();
        loadTtBanner(activity, width, listener);
    }

    // 为模板广告设置自定义的 dislike 弹窗
    private void bindDislikeDialog(Activity activity, TTNativeExpressAd ad, final View adView, boolean isCustomize, AdCallback adListener) {
        // Only the customized style binds anything; with isCustomize false the method does
        // nothing.
        if (isCustomize) {//自定义的dislike样式
            List<FilterWord> words = ad.getDislikeInfo().getFilterWords();
            // No filter words means there is nothing to build a dialog from, so nothing is bound.
            if (words == null || words.isEmpty()) {
                return;
            }
            if (activity == null) {
                return;
            }

            try {
                // Picking a word shows its name as a short toast and reports onDislike with
                // adView's hashCode, which matches the view given to onLoaded in
                // ExpressRenderListener.
                DislikeDialog mDislikeDialog = new DislikeDialog(activity, words);
                mDislikeDialog.setOnDislikeItemClickListener(filterWord -> {
                    ToastUtils.showShort(filterWord.getName());
                    if (adListener != null) {
                        adListener.onDislike(adView.hashCode());
                    }
                });
                ad.setDislikeDialog(mDislikeDialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
