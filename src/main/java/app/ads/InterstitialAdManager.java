/*
 * Loads and shows one full-screen interstitial per request through a fallback chain. A Gm mediated
 * full-screen video is tried first, then a CSJ full-screen video if that load errors, then a Ks
 * interstitial if the CSJ load errors too. Before anything is requested, the Gm entry refuses
 * requests that come too soon after the last one. It also refuses them while a persisted error
 * count in AppPrefs is at its cap; Gm and CSJ errors raise that count. Results go back through
 * AdCallback. The singleton holds the latest loaded Gm or CSJ ad so releaseFullScreenAd can
 * destroy it.
 */
package app.ads;

import android.app.Activity;

import androidx.annotation.Nullable;

import app.common.TaskApi;
import app.moderation.TaskManager;
import app.prefs.AppPrefs;
import app.support.AppConfig;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import c.g.a.c.y1;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bridato.shortvideo.base.AppActivity;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

//插屏广告类
public class InterstitialAdManager {
    private final static String TAG = "AdRewardManager";
    /**
     * volatile so the double-checked locking in getInstance does not hand another thread a partly
     * built instance.
     */
    private volatile static InterstitialAdManager instance = null;
    /**
     * Most recent ad from the Gm cached callback or the CSJ load callback; releaseFullScreenAd
     * destroys its mediation manager and clears it.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    // 是否正在展示广告页面
    private boolean showing = false;
    /**
     * Milliseconds of the last Gm request that passed the SDK check; it is one singleton field, so
     * a request from any screen throttles every other.
     */
    private long lastRequestTime = 0;

    private InterstitialAdManager() {
    }

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Gates run in order: SDK initialised, then request interval, then error cap. Each failing
     * gate reports onFinished(true) and returns, and the Gm request is sent only when all pass.
     */
    private void loadGmFullScreenAd(AppActivity activity, AdCallback callback) {
        if (!TTAdSdk.isInitSuccess()) {
            if (callback != null) callback.onFinished(true);
            return;
        }
        // Example: with an interval of 30000 ms, a call 10000 ms after the last accepted request
        // ends here with onFinished(true) and leaves lastRequestTime alone, so the window still
        // counts from that accepted request.
        if (System.currentTimeMillis() - lastRequestTime < TaskManager.getInstance().getRequestAdInterval()) {
            if (callback != null) callback.onFinished(true);
            return;
        }
        // Stamped before the error-cap gate, so a request that gate blocks still restarts the
        // interval window.
        lastRequestTime = System.currentTimeMillis();
        long currentTime = System.currentTimeMillis();
        int maxErrorCount = TaskManager.getInstance().getMaxInteractionErrorCount();
        // Example: with a maximum of 3 and a reload interval of 600000 ms, once the stored count
        // reaches 3, every request within 600000 ms of the stored last error time is refused, the
        // boundary included. The first request after that resets the count and goes on to load.
        if (AppPrefs.getInteractionErrorCount() >= maxErrorCount) {
            long interval = TaskManager.getInstance().getReloadInteractionInterval();
            if (currentTime - AppPrefs.getInteractionErrorLastTime() <= interval) {
                if (callback != null) callback.onFinished(true);
                return;
            } else {
                AppPrefs.resetInteractionErrorCount();
            }
        }
        TTAdSdk.getAdManager().createAdNative(activity)
                .loadFullScreenVideoAd(new AdSlot.Builder()
                        .setCodeId("YOUR_GROMORE_INTERSTITIAL_CODE_ID")
                        .setOrientation(1)// 视频播放方向
                        .setMediationAdSlot(new MediationAdSlot.Builder()
                                .setMuted(true)
                                .setVolume(0.7f)
                                .setBidNotify(true)
                                .build())
                        .build(), new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // Counts toward the error cap before falling back to CSJ; the status
                        // report is sent after the CSJ request has been started.
                        AppPrefs.incrementInteractionErrorCount();
                        // 主平台加载失败，改用穿山甲全屏视频广告
                        loadCsjFullScreenAd(activity, callback);
                        TaskApi.getInstance().reportStatus("loadGMInteractionAd", "onError_" + code);
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                        // Only stored here; showing waits for the cached callback.
                        fullScreenVideoAd = ttFullScreenVideoAd;
                    }

                    @Override
                    public void onFullScreenVideoCached() {
                    }

                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                        fullScreenVideoAd = ttFullScreenVideoAd;
                        // The ad is shown only when the mediation manager is ready. Otherwise a
                        // live activity gets onFinished(false) and the chain stops without trying
                        // CSJ or Ks, while a dead activity gets no call at all.
                        if (ttFullScreenVideoAd != null && ttFullScreenVideoAd.getMediationManager() != null && ttFullScreenVideoAd.getMediationManager().isReady()) {
                            // On this path status reports are sent and the callback's onAdShow2
                            // and onAdClose are called.
                            ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                                @Override
                                public void onAdShow() {
                                    if (ttFullScreenVideoAd != null && ttFullScreenVideoAd.getMediationManager() != null) {
                                        MediationAdEcpmInfo showEcpm = ttFullScreenVideoAd.getMediationManager().getShowEcpm();
                                        if (showEcpm != null) {
                                            String ecpm = showEcpm.getEcpm();
                                            // The eCPM is used only in debug mode and does not
                                            // change what the callback receives.
                                            if (AppConfig.isDebugMode())
                                                y1.o(TAG, "loadGMTTAd cpm = " + ecpm);
                                        }
                                    }
                                    TaskApi.getInstance().reportStatus("loadGMInteractionAd", "onAdShow");
                                    if (callback != null) {
                                        callback.onAdShow2();
                                    }
                                }

                                @Override
                                public void onAdVideoBarClick() {
                                    //广告栏被点击
                                }

                                @Override
                                public void onAdClose() {
                                    //广告被关闭
                                    TaskApi.getInstance().reportStatus("loadGMInteractionAd", "onAdClose");
                                    if (callback != null) {
                                        callback.onAdClose();
                                    }

                                }

                                @Override
                                public void onVideoComplete() {
                                    //广告视频播放结束
                                }

                                @Override
                                public void onSkippedVideo() {
                                    //用户跳过广告视频而关闭广告
                                }
                            });
                            // If the activity is no longer alive, the ad is not shown and the
                            // callback is never called.
                            if (ActivityUtils.isActivityAlive(activity))
                                ttFullScreenVideoAd.showFullScreenVideoAd(activity);
                        } else {
                            if (ActivityUtils.isActivityAlive(activity)) {
                                if (callback != null) {
                                    callback.onFinished(false);
                                }
                            }
                        }
                    }
                });
    }

    // 加载快手插屏广告
    private void loadKsInterstitialAd(AppActivity activity, AdCallback callback) {
        // Last step of the chain: a missing load manager, a load error or an empty list each ends
        // with onFinished(false).
        KsScene.Builder builder = new KsScene.Builder(0L);
        KsScene scene = builder.build();
        if (KsAdSDK.getLoadManager() != null) {
            KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                @Override
                public void onError(int i, String s) {
                    if (callback != null) {
                        callback.onFinished(false);
                    }
                }

                @Override
                public void onRequestResult(int adNumber) {

                }

                @Override
                public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> adList) {
                    // A dead activity ends the chain without any callback.
                    if (!ActivityUtils.isActivityAlive(activity)) return;
                    if (CollectionUtils.isEmpty(adList)) {
                        if (callback != null) {
                            callback.onFinished(false);
                        }
                        return;
                    }
                    // Only the first ad is used; sound is turned off through the play config.
                    KsInterstitialAd ksInterstitialAd = adList.get(0);
                    KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().videoSoundEnable(false).build();
                    ksInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdShow() {
                            if (callback != null) {
                                callback.onAdShow2();
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            if (callback != null) {
                                callback.onAdClose();
                            }
                        }

                        @Override
                        public void onPageDismiss() {

                        }

                        @Override
                        public void onVideoPlayError(int i, int i1) {

                        }

                        @Override
                        public void onVideoPlayEnd() {

                        }

                        @Override
                        public void onVideoPlayStart() {

                        }

                        @Override
                        public void onSkippedAd() {

                        }
                    });

                    if (ActivityUtils.isActivityAlive(activity)) {
                        ksInterstitialAd.showInterstitialAd(activity, config);
                    }

                }
            });
        } else {
            if (callback != null)
                callback.onFinished(false);
        }
    }


    // 穿山甲全屏视频广告，失败时改用快手插屏广告
    private void loadCsjFullScreenAd(AppActivity activity, AdCallback callback) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_FULLSCREEN_CODE_ID")
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        // On error, the Ks interstitial is tried, but only if ActivityUtils.isActivityAlive(activity) holds. If it does
        // not, the callback hears nothing.
        AdSdkHelper.getAdManager().createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Also raises the shared error count, so one request that fails through both Gm
                // and CSJ adds two toward the cap.
                AppPrefs.incrementInteractionErrorCount();
                if (ActivityUtils.isActivityAlive(activity)) {
                    loadKsInterstitialAd(activity, callback);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Replaces any ad held from the Gm path, so releaseFullScreenAd acts on the latest
                // load; this callback only attaches the listener and does not show the ad.
                fullScreenVideoAd = ttFullScreenVideoAd;
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (callback != null) {
                            callback.onAdShow2();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        if (callback != null) {
                            callback.onAdClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                if (ActivityUtils.isActivityAlive(activity)) {
                    // Shown once cached, on the activity's UI thread, and only while the activity
                    // is alive; otherwise no callback follows.
                    activity.runOnUiThread(() -> ttFullScreenVideoAd.showFullScreenVideoAd(activity));
                }
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    public boolean getShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    /**
     * Only an AppActivity can start the chain. Any other activity, or null since null is never an
     * instance, gets onFinished(true) at once when a callback is given.
     */
    public void loadFullScreenAd(Activity activity, AdCallback adListener) {
        if (activity instanceof AppActivity)
            loadGmFullScreenAd((AppActivity) activity, adListener);
        else if (adListener != null) {
            adListener.onFinished(true);
        }
    }

    public void loadFullScreenAdIfAllowed(AppActivity activity, AdCallback adListener) {
        // When TaskManager reports home gold disabled and a callback is given, the caller gets
        // onFinished(true) and nothing is loaded; otherwise the usual Gm gates apply.
        if (TaskManager.getInstance().isHomeGoldDisabled() && adListener != null) {
            adListener.onFinished(true);
            return;
        }
        loadGmFullScreenAd(activity, adListener);
    }

    /**
     * 广告回调
     */
    public interface AdCallback {
        // 未展示广告时的回调
        void onFinished(boolean force);

        // 广告展示的回调
        void onAdShow2();
        /**
         * onAdShow2 and onAdClose come from whichever provider shows. onFinished is called when
         * nothing will show: force is true from the gates and entry checks. It is false from
         * provider failures such as a Gm ad that is not ready, or a Ks error or empty list.
         */
        void onAdClose();
    }

    /**
     * 释放插屏广告
     */
    public void releaseFullScreenAd() {
        // The field is cleared only when the ad has a mediation manager; otherwise it stays held.
        if (fullScreenVideoAd != null) {
            if (fullScreenVideoAd.getMediationManager() != null) {
                fullScreenVideoAd.getMediationManager().destroy();
                fullScreenVideoAd = null;
            }
        }
    }
}
