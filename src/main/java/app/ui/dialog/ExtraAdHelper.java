/*
 * Shows a full-width dialog holding one express ad and sets a reward flag after a ten-second
 * countdown. The constructor starts a chain of loaders that fall back in turn on error: TT draw,
 * Ks draw, GDT banner, TT express, Ks feed, then GDT native. All of them report through the same
 * AdLoadCallback. onAdReady puts the ad view in the container and starts the countdown on
 * countdownHandler, which also shows the close button after three seconds. Closing, dislike and
 * load failure each call release(), which destroys the TT ads, and then notify the
 * OnExtraAdListener.
 */
package app.ui.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.CollectionUtils;
import app.util.DensityUtils;
import app.util.ScreenUtils;
import app.ads.AdSdkHelper;
import app.ads.DislikeDialog;
import app.keyboard.style.DialogConstants;

import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bridato.shortvideo.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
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

/**
 * Outer holder with no state of its own; the dialog builder below holds all of the logic.
 */
public class ExtraAdHelper {


    /**
     * Builder that sets itself up and starts loading in its constructor, so building one is enough
     * to begin the ad request. It owns the ad references, the countdown state and the three views
     * that the load callbacks and the handler use.
     */
    public static final class ExtraAdDialog extends CommonDialog.Builder<ExtraAdDialog> {

        public ExtraAdDialog(Activity activity, OnExtraAdListener listener) {
            super(activity);
            // Touches outside and back press are turned off below, so closing normally goes
            // through closeView's click or one of the callbacks.
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setContentLayout(R.layout.dialog_extra_ad);
            setAnimation(DialogConstants.DIALOG_ANIM);
            setCancelable(true);
            setCanceledOnTouchOutside(false);
            setCancelOnBackPress(false);

            // The views are looked up before any loading starts, because the load callbacks and
            // the handler messages write to them.
            adContainer = findViewById(R.id.fl_ad);
            closeView = findViewById(R.id.iv_close);
            lateTimeView = findViewById(R.id.tv_late);

            // Shows the close button after 3000 ms even if no ad has arrived yet, so a slow or
            // failing load cannot trap the user in the dialog.
            countdownHandler.sendEmptyMessageDelayed(MSG_SHOW_CLOSE, 3000);

            // Ad size in pixels: the screen width minus 64 dp, with a 9:16 height. For a 1080 px
            // screen at density 3, that is 1080 - 192 = 888 wide and (int)(888 * 16 / 9) =
            // (int)1578.67 = 1578 tall.
            int width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(64.0F);
            int height = (int) (width * 16f / 9);

            //重新设置数据
            rewardReceived = false;
            // Sets the count back to its start value, so the first tick after the ad shows
            // displays 9 and the tenth tick reaches 0.
            countdownSeconds = 10;

            // Entry point of the fallback chain. Whichever loader succeeds calls this callback, so
            // the three handlers below are the only place where the dialog reacts to load results.
            loadTtExpressDrawAd(getActivity(), width, height, new AdLoadCallback() {
                @Override
                public void onLoadFailed() {
                    // This can also come after onAdReady, for example from a TT video error, so it
                    // releases and reports onClosed rather than onRewarded.
                    release();
                    if (listener != null) {
                        listener.onClosed();
                    }
                }

                @Override
                public void onDislikeSelected(int tag) {
                    // The tag is not used here. Any dislike source, whether the TT dislike dialog,
                    // the Ks dislike click or the GDT close, empties the container and reports the
                    // current reward state.
                    if (adContainer != null) {
                        adContainer.removeAllViews();
                    }
                    release();
                    if (listener != null) {
                        listener.onRewarded(rewardReceived);
                    }
                }

                @Override
                public void onAdReady(View adView) {
                    // A callback that arrives after the dialog is gone skips all view work but
                    // still calls listener.onShow() below.
                    if (isAlive()) {
                        closeView.setVisibility(View.VISIBLE);
                        //设置容器视图
                        if (adView != null) {
                            // Detaches the view from any earlier parent first, because adding a
                            // view that still has a parent throws IllegalStateException.
                            if (adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) adView.getParent()).removeAllViews();
                            }
                            adContainer.removeAllViews();
                            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            flp.gravity = Gravity.CENTER;
                            adView.setLayoutParams(flp);
                            adContainer.addView(adView);
                        }
                        // A second onAdReady, for example from a Ks list with several ads, does
                        // not reset countdownSeconds. Removing the pending MSG_COUNTDOWN keeps
                        // only one tick chain running.
                        lateTimeView.setVisibility(View.VISIBLE);
                        lateTimeView.setText(getString(R.string.receive_reward_late_time, countdownSeconds));
                        countdownHandler.removeMessages(MSG_COUNTDOWN);
                        countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    }
                    if (listener != null) {
                        listener.onShow();
                    }
                }
            });

            // Wired after the load call; loading is asynchronous, so a click cannot arrive before
            // this listener exists.
            closeView.setOnClickListener(v -> onCloseClicked(listener, v));
        }

        /**
         * Attaches a custom dislike dialog to a TT express ad only when customStyle is true and
         * the ad has filter words and an activity is present. Otherwise nothing is set. Exceptions
         * from building the dialog are printed and swallowed, so the ad still shows without it.
         */
        private void setupDislikeDialog(Activity activity, TTNativeExpressAd expressAd, View adView, boolean customStyle, AdLoadCallback listener) {
            if (customStyle) {
                List<FilterWord> filterWords = expressAd.getDislikeInfo().getFilterWords();
                if (CollectionUtils.isEmpty(filterWords)) {
                    return;
                }
                if (activity == null) {
                    return;
                }
                try {
                    DislikeDialog dialog = new DislikeDialog(activity, filterWords);
                    // Picking a reason shows its name as a toast and reports the ad view's
                    // hashCode as the tag, which ends the dialog through onDislikeSelected.
                    dialog.setOnDislikeItemClickListener(item -> {
                        ToastUtils.showShort(item.getName());
                        if (listener != null && adView != null) {
                            listener.onDislikeSelected(adView.hashCode());
                        }
                    });
                    expressAd.setDislikeDialog(dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The reward flag passed on is true only if the countdown has already reached zero.
         * Closing earlier reports false.
         */
        private void onCloseClicked(OnExtraAdListener adListener, View view) {
            release();
            if (adListener != null) {
                adListener.onRewarded(rewardReceived);
            }
        }

        /**
         * Kept in a field so the loader object stays reachable while its asynchronous callbacks
         * are pending.
         */
        private NativeExpressAD gdtBannerAd;

        /**
         * Third link in the chain, reached from a Ks draw error. Having no ad falls back to
         * loadTtNativeExpressAd, but an empty list or a render failure ends the chain with
         * onLoadFailed.
         */
        private void loadGdtBanner(Activity activity, int width, int height, AdLoadCallback callback) {
            ADSize adSize = new ADSize(width, height);
            gdtBannerAd = new NativeExpressAD(activity, adSize, "YOUR_GDT_BANNER_POS_ID", new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    loadTtNativeExpressAd(activity, width, height, callback);
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    if (CollectionUtils.isEmpty(list)) {
                        callback.onLoadFailed();
                        return;
                    }
                    // Every returned view is rendered, and each successful render calls onAdReady
                    // separately. The media listener methods are all empty.
                    for (NativeExpressADView adView : list) {
                        adView.setMediaListener(new NativeExpressMediaListener() {
                            @Override
                            public void onVideoInit(NativeExpressADView nativeExpressADView) {
                            }

                            @Override
                            public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                            }

                            @Override
                            public void onVideoReady(NativeExpressADView nativeExpressADView, long total) {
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
                            public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                            }

                            @Override
                            public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                            }

                            @Override
                            public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                            }

                            @Override
                            public void onVideoCached(NativeExpressADView nativeExpressADView) {
                            }
                        });
                        adView.render();
                    }
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    callback.onLoadFailed();
                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    callback.onAdReady(nativeExpressADView);
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                }
            });
            // The same video options are set on both GDT loaders. They are applied before loadAD
            // so the request uses them.
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(1)
                    .setAutoPlayMuted(false)
                    .setDetailPageMuted(false);
            gdtBannerAd.setVideoOption(builder.build());
            gdtBannerAd.loadAD(1);
        }

        /**
         * Kept in a field for the same reason as gdtBannerAd.
         */
        private NativeExpressAD gdtNativeAd;

        /**
         * Last link in the chain, reached only from loadKsFeedAd. Every failure here, including no
         * ad, an empty list, a render failure or a video error, ends with onLoadFailed because
         * nothing further is tried. The null checks let a missing callback pass silently.
         */
        private void loadGdtNative(Activity activity, int width, int height, AdLoadCallback adListener) {
            ADSize adSize = new ADSize(width, height);
            gdtNativeAd = new NativeExpressAD(activity, adSize, "YOUR_GDT_NATIVE_POS_ID", new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    if (adListener != null) {
                        adListener.onLoadFailed();
                    }
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    if (CollectionUtils.isNotEmpty(list)) {
                        // Only the first view is used, unlike the banner loader, which renders
                        // them all.
                        NativeExpressADView expressADView = list.get(0);
                        expressADView.setMediaListener(new NativeExpressMediaListener() {
                            @Override
                            public void onVideoInit(NativeExpressADView nativeExpressADView) {
                            }

                            @Override
                            public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                            }

                            @Override
                            public void onVideoReady(NativeExpressADView nativeExpressADView, long total) {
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
                            public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                                if (adListener != null) {
                                    adListener.onLoadFailed();
                                }
                            }

                            @Override
                            public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                            }

                            @Override
                            public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                            }

                            @Override
                            public void onVideoCached(NativeExpressADView nativeExpressADView) {
                            }
                        });
                        expressADView.render();
                    } else {
                        if (adListener != null) {
                            adListener.onLoadFailed();
                        }
                    }
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    if (adListener != null) {
                        adListener.onLoadFailed();
                    }
                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    if (adListener != null) {
                        adListener.onAdReady(nativeExpressADView);
                    }
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                }

                // Closing this GDT ad is treated as a dislike, so the dialog clears the container
                // and reports the reward state.
                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    if (adListener != null) {
                        adListener.onDislikeSelected(nativeExpressADView.hashCode());
                    }
                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                }
            });
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(1)
                    .setAutoPlayMuted(false)
                    .setDetailPageMuted(false);
            if (gdtNativeAd != null) {
                gdtNativeAd.setVideoOption(builder.build());
                gdtNativeAd.loadAD(1);
            }
        }

        /**
         * Second link in the chain, reached from a TT draw error. An SDK error falls through to
         * loadGdtBanner, but an empty list ends the chain with onLoadFailed.
         */
        private void loadKsDrawAd(Activity activity, int width, int height, AdLoadCallback adListener) {
            KsScene scene = new KsScene.Builder(0L)
                    .adNum(1)
                    .width(width)
                    .height(height)
                    .build();
            KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
                @Override
                public void onError(int i, String s) {
                    loadGdtBanner(activity, width, height, adListener);
                }

                @Override
                public void onDrawAdLoad(List<KsDrawAd> list) {
                    if (CollectionUtils.isEmpty(list)) {
                        adListener.onLoadFailed();
                        return;
                    }
                    // No render step is needed: each draw view is handed over right away. With
                    // more than one ad, onAdReady runs once per ad and the last view replaces the
                    // earlier ones in the container.
                    for (KsDrawAd ad : list) {
                        ad.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                            }

                            @Override
                            public void onAdShow() {
                            }

                            @Override
                            public void onVideoPlayStart() {
                            }

                            @Override
                            public void onVideoPlayEnd() {
                            }

                            @Override
                            public void onVideoPlayError() {
                            }

                            @Override
                            public void onVideoPlayPause() {
                            }

                            @Override
                            public void onVideoPlayResume() {
                            }
                        });
                        View drawView = ad.getDrawView(activity);
                        adListener.onAdReady(drawView);
                    }
                }
            });
        }

        /**
         * Fifth link, reached from loadTtNativeExpressAd. An SDK error, an empty list or a null
         * feed view each move on to loadGdtNative. Only a non-null view is reported ready.
         */
        private void loadKsFeedAd(Activity activity, int width, int height, AdLoadCallback adListener) {
            KsScene scene = new KsScene.Builder(0L)
                    .width(width)
                    .height(height)
                    .adNum(1)
                    .build();
            KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int errorCode, String msg) {
                    if (adListener != null) {
                        loadGdtNative(activity, width, height, adListener);
                    }
                }

                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                    if (CollectionUtils.isNotEmpty(list)) {
                        KsFeedAd ad = list.get(0);
                        View feedView = ad.getFeedView(activity);
                        if (feedView != null) {
                            ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                }

                                @Override
                                public void onAdShow() {
                                }

                                // The view's hashCode is sent as the tag; the constructor's
                                // callback ignores it.
                                @Override
                                public void onDislikeClicked() {
                                    if (adListener != null) {
                                        adListener.onDislikeSelected(feedView.hashCode());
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
                                adListener.onAdReady(feedView);
                            }
                        } else {
                            if (adListener != null) {
                                loadGdtNative(activity, width, height, adListener);
                            }
                        }
                    } else {
                        if (adListener != null) {
                            loadGdtNative(activity, width, height, adListener);
                        }
                    }
                }
            });
        }

        /**
         * The TT draw ad that loaded, kept so release() can destroy it.
         */
        private TTNativeExpressAd ttExpressAd;

        /**
         * First link in the chain. An SDK error moves to loadKsDrawAd, while an empty list, a
         * video error or a render failure call onLoadFailed directly. The size is passed in pixels
         * through setImageAcceptedSize.
         */
        private void loadTtExpressDrawAd(Activity activity, int width, int height, AdLoadCallback listener) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId("YOUR_TT_DRAW_CODE_ID") //广告位id
                    .setSupportDeepLink(true)
                    .setIsAutoPlay(true)
                    .setImageAcceptedSize(width, height)
                    .setAdCount(1)
                    .build();
            AdSdkHelper.getAdManager().createAdNative(activity).loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    loadKsDrawAd(activity, width, height, listener);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    if (CollectionUtils.isEmpty(list)) {
                        listener.onLoadFailed();
                        return;
                    }
                    TTNativeExpressAd expressAd = list.get(0);
                    // Stored before rendering, so release() destroys it even if the dialog closes
                    // while the render is still in progress.
                    ttExpressAd = expressAd;
                    expressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                        @Override
                        public void onVideoLoad() {
                        }

                        @Override
                        public void onVideoError(int i, int i1) {
                            listener.onLoadFailed();
                        }

                        @Override
                        public void onVideoAdStartPlay() {
                        }

                        @Override
                        public void onVideoAdPaused() {
                        }

                        @Override
                        public void onProgressUpdate(long l, long l1) {
                        }

                        @Override
                        public void onVideoAdContinuePlay() {
                        }

                        @Override
                        public void onClickRetry() {
                        }

                        @Override
                        public void onVideoAdComplete() {
                        }
                    });
                    // The view is handed to onAdReady only from onRenderSuccess below, after
                    // render() has finished.
                    expressAd.setCanInterruptVideoPlay(true);
                    expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {
                        }

                        @Override
                        public void onAdShow(View view, int i) {
                        }

                        @Override
                        public void onRenderSuccess(View view, float v, float v1) {
                            listener.onAdReady(view);
                        }

                        @Override
                        public void onRenderFail(View view, String s, int i) {
                            listener.onLoadFailed();
                        }
                    });

                    expressAd.render();
                }
            });
        }

        /**
         * The TT express ad from the fourth link, also destroyed in release().
         */
        private TTNativeExpressAd ttVideoAd;

        /**
         * Fourth link, reached when GDT has no banner. Any failure here, whether an SDK error, an
         * empty list, a video error or a render failure, falls back to loadKsFeedAd. The express
         * size is converted from pixels to dp, so 888 x 1578 px at density 3 becomes about 296 x
         * 526 dp.
         */
        private void loadTtNativeExpressAd(Activity activity, int width, int height, AdLoadCallback callback) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId("YOUR_TT_EXPRESS_CODE_ID")
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(DensityUtils.px2dp(width), DensityUtils.px2dp(height))
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .build();
            AdSdkHelper.getAdManager().createAdNative(activity).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (callback != null) {
                        loadKsFeedAd(activity, width, height, callback);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    if (CollectionUtils.isNotEmpty(list)) {
                        TTNativeExpressAd ttNativeExpressAd = list.get(0);
                        ttVideoAd = ttNativeExpressAd;
                        ttNativeExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                            @Override
                            public void onVideoLoad() {
                            }

                            @Override
                            public void onVideoError(int i, int i1) {
                                if (callback != null) {
                                    loadKsFeedAd(activity, width, height, callback);
                                }
                            }

                            @Override
                            public void onVideoAdStartPlay() {
                            }

                            @Override
                            public void onVideoAdPaused() {
                            }

                            @Override
                            public void onProgressUpdate(long l, long l1) {
                            }

                            @Override
                            public void onVideoAdContinuePlay() {
                            }

                            @Override
                            public void onClickRetry() {
                            }

                            @Override
                            public void onVideoAdComplete() {
                            }
                        });
                        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int i) {
                            }

                            @Override
                            public void onAdShow(View view, int i) {
                            }

                            @Override
                            public void onRenderSuccess(View view, float v, float v1) {
                                if (callback != null) {
                                    callback.onAdReady(view);
                                }
                                // The dislike dialog is attached after the view has been reported
                                // ready. Its selection later reaches onDislikeSelected.
                                setupDislikeDialog(activity, ttNativeExpressAd, view, true, callback);
                            }

                            @Override
                            public void onRenderFail(View view, String s, int i) {
                                if (callback != null) {
                                    loadKsFeedAd(activity, width, height, callback);
                                }
                            }
                        });
                        ttNativeExpressAd.render();
                    } else {
                        if (callback != null) {
                            loadKsFeedAd(activity, width, height, callback);
                        }
                    }
                }
            });
        }

        /**
         * What codes for countdownHandler. MSG_SHOW_CLOSE fires once; MSG_COUNTDOWN posts itself
         * again each second until the count runs out.
         */
        private static final int MSG_SHOW_CLOSE = 1;
        private static final int MSG_COUNTDOWN = 2;
        //倒计时结束后可领取奖励
        private boolean rewardReceived = false;
        /**
         * Seconds left before the reward. It is only decremented by MSG_COUNTDOWN and set back to
         * 10 in the constructor.
         */
        private int countdownSeconds = 10;
        /**
         * Bound to the looper of the thread that builds the dialog. The view updates in
         * handleMessage therefore run on that thread, which has to be the UI thread.
         */
        private Handler countdownHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                //对话框已失效时忽略延迟消息
                if (!isAlive()) {
                    return;
                }
                // Unknown what values fall through the switch and are ignored.
                switch (msg.what) {
                    case MSG_SHOW_CLOSE: {
                        if (closeView != null) {
                            closeView.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    case MSG_COUNTDOWN: {
                        //开始倒计时
                        countdownSeconds--;
                        // The count runs 10 to 9 down to 1 on each second's tick. The tick that
                        // makes it 0 sets the reward text and the flag and posts no further
                        // message, so the chain stops about ten seconds after onAdReady.
                        if (countdownSeconds <= 0) {
                            //已经完成，倒计时奖励结束
                            lateTimeView.setText(getString(R.string.receive_ad_reward));
                            rewardReceived = true;
                        } else {
                            lateTimeView.setText(getString(R.string.receive_reward_late_time, countdownSeconds));
                            countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                        }
                        break;
                    }
                }
            }
        };
        /**
         * These three views are filled in by the constructor before any loading starts. The load
         * callbacks and the handler read them but never replace them.
         */
        private FrameLayout adContainer;
        private ImageView closeView;
        private TextView lateTimeView;

        /**
         * Destroys whichever TT ads were loaded, then runs the base release. Either field may be
         * null when that link of the chain was never reached. The GDT and Ks objects are not
         * touched here.
         */
        @Override
        public void release() {
            if (ttExpressAd != null) {
                ttExpressAd.destroy();
            }
            if (ttVideoAd != null) {
                ttVideoAd.destroy();
            }
            super.release();
        }

        /**
         * Outcome callbacks for the dialog's owner. onShow follows each onAdReady. onClosed
         * follows a load failure. onRewarded follows a close click or a dislike and receives the
         * rewardReceived flag.
         */
        public interface OnExtraAdListener {
            //广告开始的界面
            void onShow();

            //广告关闭的事件
            void onClosed();

            //是否满足播放完成的事件
            void onRewarded(boolean fromDislikeSelected);
        }

        /**
         * Internal contract that the six loaders share. onAdReady carries the view to display,
         * onLoadFailed ends the chain, and onDislikeSelected carries a view hashCode as its tag.
         */
        public interface AdLoadCallback {
            void onAdReady(View view);

            void onLoadFailed();

            void onDislikeSelected(int tag);
        }
    }
}
