/*
 * Loads one express ad for a given pixel width through a three-step fallback: a TT native express
 * ad first, then a KS feed ad, then a GDT native express ad, with the outcome reported through
 * ExpressAdListener. loadAd checks the privacy flag and starts the TT step. ExpressLoadCallback,
 * ExpressInteractionCallback and ExpressVideoCallback reach back into this class through the
 * static fallbackToKsFeed and bindDislike bridges, and KS failures go on through fallbackToGdt.
 * GDT is the last step, so its failures end in onAdFailed. A closed ad is reported by the hashCode
 * of its view, which is the same view earlier handed to onAdRendered.
 */
package app.ads;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;
import app.prefs.AppPrefs;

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
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class ExpressAdLoader {

    /**
     * GDT loader from the most recent loadGdtExpress call; each new GDT request replaces it, so
     * only the latest one stays referenced by the singleton.
     */
    private NativeExpressAD nativeAd;
    private static volatile ExpressAdLoader instance;

    private ExpressAdLoader() {
    }

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock make
     * concurrent first calls build only one loader.
     */
    public static ExpressAdLoader getInstance() {
        if (instance == null) {
            synchronized (ExpressAdLoader.class) {
                if (instance == null) {
                    instance = new ExpressAdLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 加载广告
     */
    public void loadAd(Activity activity, int expressViewWidth, ExpressAdListener adListener) {
        // When the privacy flag is not set, no ad SDK is touched and the listener gets onAdFailed
        // at once; with a null listener the call simply returns.
        if (!AppPrefs.isAgreePrivacyProtocol()) {
            if (adListener != null) {
                adListener.onAdFailed();
            }
            return;
        }
        loadTtExpress(activity, expressViewWidth, adListener);
    }

    /**
     * 加载普通情况下用的
     */
    private void loadTtExpress(Activity activity, int expressViewWidth, ExpressAdListener adListener) {
        // Width goes through ConvertUtils.px2dp and height is passed as 0, so only the width is fixed here. Load
        // and render failures continue in ExpressLoadCallback.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_EXPRESS_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(ConvertUtils.px2dp(expressViewWidth), 0)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        // The callback keeps this loader, the listener, the activity and the raw pixel width, so
        // the later KS and GDT steps can be started with the same input.
        TTAdNative ttAdNative = AdSdkHelper.getAdManager().createAdNative(activity);
        ttAdNative.loadNativeExpressAd(adSlot, new ExpressLoadCallback(this, adListener, activity, expressViewWidth));
    }

    private void loadKsFeed(Activity activity, int expressViewWidth, ExpressAdListener adListener) {

        // Unlike the TT and GDT steps, KS receives expressViewWidth without the ConvertUtils.px2dp conversion.
        KsScene scene = new KsScene.Builder(6998000301L).width(expressViewWidth).adNum(1).build();

        // A KS error, an empty list or a null feed view all move on to GDT, but only when a
        // listener exists; with a null listener the chain stops here.
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (adListener != null) {
                    fallbackToGdt(ExpressAdLoader.this, activity, expressViewWidth, adListener);
                }
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
                if (CollectionUtils.isNotEmpty(adList)) {
                    // Only the first ad is used, matching adNum(1).
                    KsFeedAd feedAd = adList.get(0);
                    View feedView = feedAd.getFeedView(activity);
                    // A missing feed view is handled like a load failure.
                    if (feedView == null) {
                        if (adListener != null) {
                            fallbackToGdt(ExpressAdLoader.this, activity, expressViewWidth, adListener);
                        }
                    } else {
                        feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                            }

                            @Override
                            public void onAdShow() {
                            }

                            @Override
                            public void onDislikeClicked() {
                                if (adListener != null) {
                                    // The id is the hashCode of the same view passed to
                                    // onAdRendered below, so the caller can match the close to the
                                    // view it added.
                                    adListener.onAdClosed(feedView.hashCode());
                                }
                            }

                            @Override
                            public void onDownloadTipsDialogShow() {
                            }

                            @Override
                            public void onDownloadTipsDialogDismiss() {
                            }
                        });

                        if (adListener != null) {
                            // The KS view is delivered as soon as the listener is attached; no
                            // separate render step is awaited, unlike the TT and GDT steps.
                            adListener.onAdRendered(feedView);
                        }
                    }
                } else {
                    if (adListener != null) {
                        fallbackToGdt(ExpressAdLoader.this, activity, expressViewWidth, adListener);
                    }
                }
            }
        });
    }

    // Second step of the fallback chain: TT express -> KS feed -> GDT express
    public static void fallbackToKsFeed(ExpressAdLoader self, Activity activity, int expressViewWidth, ExpressAdListener adListener) {
        // Static bridge so the callback classes in this package can reach the private loadKsFeed
        // without the chain logic living in them.
        self.loadKsFeed(activity, expressViewWidth, adListener);
    }


    public static void bindDislike(ExpressAdLoader self, Activity context, TTNativeExpressAd ad, View expressAdView, boolean customStyle, ExpressAdListener adListener) {
        // Static bridge used by ExpressInteractionCallback after a successful TT render.
        self.setupDislike(context, ad, expressAdView, customStyle, adListener);
    }

    public static void fallbackToGdt(ExpressAdLoader self, Activity activity, int expressViewWidth, ExpressAdListener adListener) {
        // Static bridge used by the KS step; GDT has no further fallback.
        self.loadGdtExpress(activity, expressViewWidth, adListener);
    }

    private void setupDislike(Activity activity, TTNativeExpressAd ad, View expressAdView, boolean customStyle, ExpressAdListener adListener) {
        // With customStyle false, nothing is attached to the ad here.
        if (customStyle) {
            List<FilterWord> filterWords = ad.getDislikeInfo().getFilterWords();
            // Without filter words there is nothing to offer, so no dialog is attached.
            if (filterWords == null || filterWords.isEmpty()) {
                return;
            }

            if (activity == null) {
                return;
            }

            try {
                // Any exception while building or attaching the dialog is printed and the ad is
                // left without the custom dialog.
                DislikeDialog dislikeDialog = new DislikeDialog(activity, filterWords);
                dislikeDialog.setOnDislikeItemClickListener(word -> {
                    // Picking a word toasts its name and reports a close using the view's
                    // hashCode, the same id as in onAdRendered.
                    ToastUtils.showShort(word.getName());
                    if (adListener != null) {
                        adListener.onAdClosed(expressAdView.hashCode());
                    }
                });
                ad.setDislikeDialog(dislikeDialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadGdtExpress(Activity activity, int expressViewWidth, ExpressAdListener listener) {
        // ADSize gets the ConvertUtils.px2dp-converted width and AUTO_HEIGHT, so height is left open.
        int adWidth = ConvertUtils.px2dp(expressViewWidth);

        ADSize adSize = new ADSize(adWidth, ADSize.AUTO_HEIGHT); // advertising area
        // Every failure path here (no ad, empty list, render failure, video error) ends in
        // onAdFailed, since GDT is the last step of the chain.
        nativeAd = new NativeExpressAD(activity, adSize, "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                if (listener != null) {
                    listener.onAdFailed();
                }
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if (CollectionUtils.isNotEmpty(adList)) {
                    // Only the first ad is used; it is rendered, and the view reaches the listener
                    // through onRenderSuccess below.
                    NativeExpressADView expressADView = adList.get(0);
                    expressADView.setMediaListener(new NativeExpressMediaListener() {
                        @Override
                        public void onVideoInit(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
                        }

                        @Override
                        public void onVideoStart(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoPause(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoCached(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                            // A video error on the loaded GDT view is reported as a failure, with
                            // no further fallback.
                            if (listener != null) {
                                listener.onAdFailed();
                            }
                        }
                    });
                    // render() drives the onRenderSuccess or onRenderFail callbacks of the
                    // listener passed to NativeExpressAD.
                    expressADView.render();
                } else {
                    if (listener != null) {
                        listener.onAdFailed();
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                if (listener != null) {
                    listener.onAdFailed();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                if (listener != null) {
                    listener.onAdRendered(nativeExpressADView);
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                if (listener != null) {
                    // Close id is the hashCode of the view given to onAdRendered.
                    listener.onAdClosed(nativeExpressADView.hashCode());
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }
        });
        VideoOption.Builder builder = new VideoOption.Builder();
        // Video plays automatically under the ALWAYS policy, with sound on in the feed view and on
        // the detail page.
        builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                .setAutoPlayMuted(false)
                .setDetailPageMuted(false);

        if (nativeAd != null) {
            nativeAd.setVideoOption(builder.build());
            // Requests one ad; the result arrives in the listener set up above.
            nativeAd.loadAD(1); // Load 1 ads
        }
    }

    /**
     * Result callbacks for one loadAd call: a view ready to add, a close identified by that view's
     * hashCode, or a failure after the privacy check or the GDT step fails.
     */
    public interface ExpressAdListener {
        void onAdRendered(View expressAdView);

        void onAdClosed(int adId);

        void onAdFailed();
    }
}
