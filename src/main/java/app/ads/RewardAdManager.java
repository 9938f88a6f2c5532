/*
 * Runs the rewarded-video flow. requestAd checks login, a request throttle and a persisted error
 * cooldown, may walk the user through a consent dialog and a phone, location and storage
 * permission chain, and then calls loadRewardAd. loadRewardAd picks either the mediated GM reward
 * ad or an ExtraAdDialog, based on a low-eCPM counter. A failed SDK load falls through a fixed
 * chain (GM reward, GM full-screen, TT reward, Ks reward, Ks full-screen), and a shared
 * retryCount, reset only by requestAd, ends it with onError once it passes MAX_RETRY. The nested
 * loader and interaction classes write show time, eCPM and the rewarded flag onto the singleton,
 * then report them through AdResultListener when the ad closes, so overlapping requests would
 * share and overwrite that state.
 */
package app.ads;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.CommonUtils;
import app.common.IntentRouter;
import app.common.TaskApi;
import app.moderation.TaskManager;
import app.moderation.UserSession;
import app.prefs.AppPrefs;
import app.support.AppConfig;
import app.ui.dialog.DialogBase;
import app.ui.dialog.ExtraAdHelper.ExtraAdDialog;
import app.ui.dialog.PermissionDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import c.g.a.c.x4;
import c.g.a.c.y1;
import app.layer.b_2;

import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Singleton holding the state of the ad request in flight. The nested static callback classes
 * write and read that state through the static accessors at the end of the class, each passing the
 * owner explicitly.
 */
public class RewardAdManager {
    private static final String TAG = "AdRewardManager";

    /**
     * retryCount is incremented before it is compared, and the test is strictly greater, so after
     * requestAd resets it to 0 the test first passes when the count reaches 7.
     */
    private static final int MAX_RETRY = 6;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile RewardAdManager instance;

    /**
     * Caller-chosen type stored by requestAd and echoed back unchanged in every onAdResult.
     */
    private int adType;
    private KsRewardVideoAd ksRewardAd;
    /**
     * Builder reused for the loading dialog; dismissDialog may set it to null, and
     * showLoadingDialog creates a new one whenever it is null.
     */
    private DialogBase.Builder loadingDialog;
    /**
     * Also holds TT reward ads stored by TtRewardLoader, so destroyAds releases both kinds through
     * this one field.
     */
    private TTRewardVideoAd gmRewardAd;
    /**
     * Also holds TT full-screen ads stored by TtFullScreenLoader.
     */
    private TTFullScreenVideoAd gmFullScreenAd;
    /**
     * eCPM as text. Each load clears it to empty, show callbacks set it from the SDK's show eCPM,
     * and the ExtraAdDialog path sets "-1". It feeds reportEcpm and onAdResult.
     */
    private String ecpm = "";
    /**
     * Unique per accepted request (random UUID, underscore, millisecond time); markRewarded
     * submits it and every onAdResult returns it.
     */
    private String requestId;
    private boolean rewarded = false;
    /**
     * Time of the last request that passed the throttle; throttled calls leave it unchanged.
     */
    private long lastRequestTime = 0;
    /**
     * Failures counted across the whole fallback chain of one request; only requestAd resets it,
     * so ExtraAdDialog reloads keep adding to it.
     */
    private int retryCount = 0;
    /**
     * Millisecond time the ad started showing, 0 until a show callback sets it.
     */
    private long rewardShowTime = 0;
    private ExtraAdDialog rewardDialog;
    private c.r.d.a.d_2 permissionDialog;
    /**
     * True from when a tips layer is built until hidePermissionTips runs. showPermissionTips does
     * nothing once it is false, so a call that arrives after the permission chain has ended has no
     * effect.
     */
    private boolean permissionTipsShowing = false;

    private RewardAdManager() {}

    /**
     * The three permissions requestAd and loadAdOrShowPermissionTips check together: storage, fine
     * location and phone state. On Android 13 and above the storage entry is READ_MEDIA_IMAGES,
     * because the platform split media access out of WRITE_EXTERNAL_STORAGE. This list must stay
     * in line with the single-permission getters that the step-by-step chain uses.
     */
    private String[] getAdPermissions() {
        if (CommonUtils.isAndroid13OrAbove()) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        } else {
            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        }
    }

    /**
     * The unsynchronized first check keeps calls lock-free once the instance exists; the second
     * check, under the class lock, stops two threads from each creating one.
     */
    public static RewardAdManager getInstance() {
        if (instance == null) {
            synchronized (RewardAdManager.class) {
                if (instance == null) {
                    instance = new RewardAdManager();
                }
            }
        }
        return instance;
    }

    private String getLocationPermission() {
        return Manifest.permission.ACCESS_FINE_LOCATION;
    }

    private String getPhonePermission() {
        return Manifest.permission.READ_PHONE_STATE;
    }

    /**
     * Storage permission for the last step of the chain, chosen by the same Android-version test
     * as getAdPermissions.
     */
    private String getStoragePermission() {
        if (CommonUtils.isAndroid13OrAbove()) {
            return Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            return Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
    }

    /**
     * Counts low-paying ads. The eCPM string is parsed and divided by 10, and the AppPrefs
     * low-eCPM counter goes up when the result is at or below TaskManager's threshold.
     * loadRewardAd compares that counter with getLowCount to switch to the ExtraAdDialog. Example
     * with a threshold of 5: "30" gives 3.0 and is counted, while "80" gives 8.0 and is not.
     */
    private void reportEcpm(String ecpm) {
        float cpm;
        // An empty eCPM becomes "1", which is 0.1 after the division, so an ad whose eCPM never
        // arrived counts as low whenever the threshold is at least 0.1.
        if (StringUtils.isEmpty(ecpm)) {
            ecpm = "1";
        }
        try {
            cpm = Float.parseFloat(ecpm);
            // A parsed zero is never counted, whatever the threshold.
            if (cpm != 0 && cpm / 10 <= TaskManager.getInstance().getLowEcpm()) {
                AppPrefs.incrementAdLowEcpmCount();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Acts on the tips layer only while permissionTipsShowing is true and a layer exists, so it is
     * a no-op after hidePermissionTips.
     */
    private void showPermissionTips() {
        if (!permissionTipsShowing || permissionDialog == null) return;
        permissionDialog.u0();
    }

    /**
     * Clears the flag before acting on the layer, so any later showPermissionTips call sees false.
     * It runs before a new layer is built and again when the storage step finishes.
     */
    private void hidePermissionTips() {
        permissionTipsShowing = false;
        if (permissionDialog != null) {
            permissionDialog.z();
        }
    }

    /**
     * First step of the permission chain: phone state, then location, then storage. Each step
     * moves on whether the user grants or denies, so the ad still loads when all three are
     * refused. A dead activity stops the chain with no listener callback.
     */
    private void requestPhonePermission(AppActivity activity, AdResultListener listener) {
        if (ActivityUtils.isActivityAlive(activity)) {
            if (XXPermissions.isGranted(activity, this.getPhonePermission())) {
                RewardAdManager.retryLocationPermission(this, activity, listener);
            } else {
                // Both outcomes continue to the location step, so the answer to this request never
                // changes the path.
                XXPermissions.with(activity).permission(this.getPhonePermission()).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        RewardAdManager.retryLocationPermission(RewardAdManager.this, activity, listener);
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                        RewardAdManager.retryLocationPermission(RewardAdManager.this, activity, listener);
                    }
                });
            }
        }
    }

    /**
     * Second step, same pattern as the phone step; every outcome continues to the storage step.
     */
    private void requestLocationPermission(AppActivity activity, AdResultListener listener) {
        if (ActivityUtils.isActivityAlive(activity)) {
            if (XXPermissions.isGranted(activity, this.getLocationPermission())) {
                RewardAdManager.retryStoragePermission(this, activity, listener);
            } else {
                XXPermissions.with(activity).permission(this.getLocationPermission()).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        RewardAdManager.retryStoragePermission(RewardAdManager.this, activity, listener);
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                        RewardAdManager.retryStoragePermission(RewardAdManager.this, activity, listener);
                    }
                });
            }
        }
    }

    /**
     * Last step. Every path that continues first calls hidePermissionTips and then loadRewardAd;
     * an already granted permission loads at once.
     */
    private void requestStoragePermission(AppActivity activity, AdResultListener listener) {
        if (ActivityUtils.isActivityAlive(activity)) {
            if (XXPermissions.isGranted(activity, getStoragePermission())) {
                hidePermissionTips();
                loadRewardAd(activity, listener);
            } else {
                XXPermissions.with(activity).permission(getStoragePermission()).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        RewardAdManager.dismissPermissionTips(RewardAdManager.this);
                        // When allGranted is false the chain stops here without loading or calling
                        // the listener.
                        if (allGranted) {
                            RewardAdManager.loadAd(RewardAdManager.this, activity, listener);
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                        RewardAdManager.dismissPermissionTips(RewardAdManager.this);
                        RewardAdManager.loadAd(RewardAdManager.this, activity, listener);
                    }
                });
            }
        }
    }

    /**
     * Taken once the low-eCPM counter reaches its limit: an ExtraAdDialog is shown instead of a
     * network ad. Its onRewarded reports a result directly, and its onClosed starts the GM reward
     * load, so closing the dialog leads into the normal SDK chain without resetting retryCount.
     */
    private void showInterstitialReward(AppActivity activity, AdResultListener listener) {
        // A dead activity gets onError with an empty message and no dialog.
        if (!ActivityUtils.isActivityAlive(activity)) {
            if (listener != null) {
                listener.onError("");
            }
            return;
        }
        if (rewardDialog != null) {
            rewardDialog.m();
        }
        rewardDialog = new ExtraAdDialog(activity, new ExtraAdDialog.OnExtraAdListener() {
            @Override
            public void onClosed() {
                RewardAdManager.retryGmRewardAd(RewardAdManager.this, activity, listener);
            }

            @Override
            public void onShow() {
                RewardAdManager.setRewardShowTime(RewardAdManager.this, System.currentTimeMillis());
            }

            @Override
            public void onRewarded(boolean isReward) {
                RewardAdManager.setRewarded(RewardAdManager.this, isReward);
                // The fixed "-1" replaces whatever eCPM an earlier load left behind.
                RewardAdManager.setEcpm(RewardAdManager.this, "-1");
                if (listener != null) {
                    listener.onAdResult(RewardAdManager.getAdType(RewardAdManager.this),
                            RewardAdManager.getRequestId(RewardAdManager.this),
                            RewardAdManager.getEcpm(RewardAdManager.this), isReward,
                            RewardAdManager.getRewardShowTime(RewardAdManager.this));
                }
            }
        });
        // The loading dialog is dismissed before the ExtraAdDialog opens.
        this.dismissDialog();
        rewardDialog.c0();
    }

    /**
     * Uses type 1 and the normal permission flow; a caller that is not an AppActivity is ignored
     * with no callback.
     */
    public void loadDefaultAd(Activity activity, AdResultListener listener) {
        if (activity instanceof AppActivity) {
            requestAd((AppActivity) activity, 1, false, listener);
        }
    }

    public void loadAdOfType(AppActivity activity, int type, AdResultListener listener) {
        requestAd(activity, type, false, listener);
    }

    /**
     * Same as loadDefaultAd, but the caller can skip the consent dialog.
     */
    public void loadAdIgnorePermission(Activity activity, boolean ignorePermission, AdResultListener listener) {
        if (activity instanceof AppActivity) {
            requestAd((AppActivity) activity, 1, ignorePermission, listener);
        }
    }

    /**
     * Entry point for every load. The gates run in order: login, request throttle, persisted error
     * cooldown. Only after all three pass is the per-request state reset and the permission
     * decision made. A rejected call therefore returns before touching requestId, retryCount or
     * rewarded, and an ad still open from an earlier request keeps its state.
     */
    public void requestAd(AppActivity activity, int type, boolean ignorePermission, AdResultListener listener) {
        // When the user is not logged in, the login screen opens and the listener is never called.
        if (!UserSession.getInstance().isLoggedIn()) {
            IntentRouter.openLogin();
            return;
        }
        // Time since the last accepted request. Example: with an interval of 5000 ms and 1200 ms
        // elapsed, 3800 ms remain, and the toast shows 3800/1000 + 1 = 4 seconds. The added one
        // means the toast never shows 0.
        long currentTime = System.currentTimeMillis() - lastRequestTime;
        long interval = TaskManager.getInstance().getRequestAdInterval();
        if (currentTime < interval) {
            ToastUtils.showShort(StringUtils.getString(R.string.repeat_request_ad_tip, (int) ((interval - currentTime) / 1000L) + 1));
            return;
        }
        // Set only after the throttle passes, so repeated rejected taps do not extend the wait.
        lastRequestTime = System.currentTimeMillis();
        retryCount = 0;
        rewardShowTime = 0;
        rewarded = false;
        requestId = UUID.randomUUID().toString() + "_" + System.currentTimeMillis();
        adType = type;
        long currentTimeMillis = System.currentTimeMillis();
        int maxRewardErrorCount = TaskManager.getInstance().getMaxRewardErrorCount();
        // Persisted cooldown after repeated load failures, which the GM and TT reward loaders
        // count in onError. Within reloadRewardInterval of the last error time, the request is
        // refused, the remaining time is shown and the refusal is reported. After that the counter
        // resets and the request goes on. Example: with 600000 ms and 150000 ms since the last
        // error, 450 seconds are passed to formatTimeHms.
        if (AppPrefs.getRewardErrorCount() >= maxRewardErrorCount) {
            long rewardErrorLastTime = AppPrefs.getRewardErrorLastTime();
            int reloadRewardInterval = TaskManager.getInstance().getReloadRewardInterval();
            if (currentTimeMillis - rewardErrorLastTime <= reloadRewardInterval) {
                ToastUtils.showShort("请在" + CommonUtils.formatTimeHms((int) ((reloadRewardInterval - (currentTimeMillis - rewardErrorLastTime)) / 1000)) + "后再试");
                TaskApi.getInstance().reportRewardError();
                return;
            } else {
                AppPrefs.resetRewardErrorCount();
            }
        }
        // The consent dialog appears at most once, because either button sets this AppPrefs flag.
        // It is skipped when all three permissions are granted, when ignorePermission is set or
        // when TaskManager turns it off, and every skip goes straight to loadRewardAd.
        boolean hasShowedPermissionDialog = AppPrefs.isShowApplyAdPermission();
        boolean hasPermission = XXPermissions.isGranted(activity, getAdPermissions());
        if (!hasShowedPermissionDialog && !hasPermission && !ignorePermission) {
            boolean isShowRewardPermission = TaskManager.getInstance().isShowRewardPermission();
            if (isShowRewardPermission) {
                showApplyPermissionDialog(activity, listener);
            } else {
                loadRewardAd(activity, listener);
            }
        } else {
            loadRewardAd(activity, listener);
        }
    }

    /**
     * Second link of the fallback chain, reached from GmRewardLoader.onError. It starts no loading
     * dialog of its own. When the SDK is not ready, the listener gets onError and the chain stops.
     */
    public void loadGmFullScreenAd(AppActivity activity, AdResultListener adListener) {
        if (!TTAdSdk.isSdkReady()) {
            if (adListener != null) {
                adListener.onError("");
            }
            return;
        }
        // Cleared so an eCPM from an earlier ad is not reported if this ad never sets one.
        ecpm = "";
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_GM_FULL_SCREEN_CODE_ID")
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0.7f)
                        .setBidNotify(true)
                        .build())
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The loader keeps the activity and listener so that, on error, it can continue to the TT
        // reward ad.
        ttAdNative.loadFullScreenVideoAd(adSlot, new GmFullScreenLoader(this, adListener, activity));
    }

    /**
     * Reached when the user agrees in the consent dialog. With every permission granted it loads
     * at once. Otherwise it builds a tips layer with the permission title and description, passes
     * showPermissionTips and 300 to x4.t0, and starts the phone, location and storage chain, whose
     * last step calls hidePermissionTips.
     */
    private void loadAdOrShowPermissionTips(AppActivity activity, AdResultListener listener) {
        boolean hasPermission = XXPermissions.isGranted(activity, getAdPermissions());
        if (hasPermission) {
            loadRewardAd(activity, listener);
        } else {
            // An earlier layer is hidden first. The flag is then set, so showPermissionTips can
            // act on the layer about to be built.
            hidePermissionTips();
            permissionTipsShowing = true;
            permissionDialog = b_2.b(activity).V1(R.layout.common_permission_tips_dialog)
                    .G1(c.r.d.a.f.a_2.f_2.ALPHA)
                    .j(layer -> {
                        TextView tvTitle = layer.B(R.id.tv_permission_tips_title);
                        TextView tvDesc = layer.m0(R.id.tv_permission_tips_description);
                        tvTitle.setText(StringUtils.getString(R.string.apply_ad_permission_title));
                        tvDesc.setText(StringUtils.getString(R.string.apply_ad_permission_desc));
                    });
            x4.t0(this::showPermissionTips, 300);
            requestPhonePermission(activity, listener);
        }
    }

    /**
     * Both buttons set the once-only flag, so requestAd never offers this dialog again. Agree runs
     * the permission chain; cancel loads the ad without asking for permissions.
     */
    private void showApplyPermissionDialog(AppActivity activity, AdResultListener listener) {
        new PermissionDialog.PermissionDialogBuilder(activity, StringUtils.getString(R.string.apply_ad_permission_title),
                StringUtils.getString(R.string.apply_ad_permission_desc), new PermissionDialog.PermissionListener() {
            @Override
            public void onAgree() {
                AppPrefs.setShowApplyAdPermission(true);
                RewardAdManager.requestAdPermissions(RewardAdManager.this, activity, listener);
            }

            @Override
            public void onCancel() {
                AppPrefs.setShowApplyAdPermission(true);
                RewardAdManager.loadAd(RewardAdManager.this, activity, listener);
            }
        }).c0();
    }

    /**
     * Does nothing for a dead activity. dismissDialog may drop the old builder first, and a new
     * one is then created if the field is null.
     */
    private void showLoadingDialog(AppActivity activity) {
        if (ActivityUtils.isActivityAlive(activity)) {
            this.dismissDialog();
            if (loadingDialog == null) {
                loadingDialog = new DialogBase.Builder(activity);
            }
            loadingDialog.C(false);
            loadingDialog.c0();
        }
    }

    /**
     * Chooses the first source. While the persisted low-eCPM count is below
     * TaskManager.getLowCount, the GM reward ad loads; at or above it, the ExtraAdDialog is shown.
     * Example with a limit of 3: a count of 2 loads GM and a count of 3 shows the dialog. Nothing
     * here lowers the count.
     */
    private void loadRewardAd(AppActivity activity, AdResultListener listener) {
        int adLowCpmCount = AppPrefs.getAdLowEcpmCount();
        int lowCpmCount = TaskManager.getInstance().getLowCount();
        if (adLowCpmCount < lowCpmCount) {
            loadGmRewardAd(activity, listener);
        } else {
            showInterstitialReward(activity, listener);
        }
    }

    /**
     * Head of the SDK fallback chain: GM reward, then on error GM full-screen, TT reward, Ks
     * reward and Ks full-screen. The loading dialog shown here is dismissed by whichever callback
     * ends the load.
     */
    private void loadGmRewardAd(AppActivity activity, AdResultListener listener) {
        // When the SDK is not ready, onError is sent and the dialog dismissed before any load
        // starts.
        if (!TTAdSdk.isSdkReady()) {
            if (listener != null) {
                listener.onError("");
            }
            dismissDialog();
            return;
        }
        ecpm = "";
        showLoadingDialog(activity);
        // Besides the code id, the slot carries a reward name and amount and per-network extra
        // data passed through mediation.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_GM_REWARD_CODE_ID")
                .setOrientation(1)
                .setRewardName("翻倍奖励")
                .setRewardAmount(300)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setExtraObject("pangle", "pangleRewardCustomData")
                        .setExtraObject("gdt", "gdtRewardCustomData")
                        .setExtraObject("baidu", "baiduRewardCustomData")
                        .build())
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        ttAdNative.loadRewardVideoAd(adSlot, new GmRewardLoader(this, listener, activity));
    }

    /**
     * Third link, reached from GmFullScreenLoader.onError. It uses AdSdkHelper's manager rather
     * than TTAdSdk's, and TtRewardLoader sends its failures on to the Ks reward ad.
     */
    private void loadTtRewardAd(AppActivity activity, AdResultListener listener) {
        ecpm = "";
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_REWARD_CODE_ID")
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        TTAdNative ttAdNative = AdSdkHelper.getAdManager().createAdNative(activity);
        ttAdNative.loadRewardVideoAd(adSlot, new TtRewardLoader(this, activity, listener));
    }

    /**
     * TT full-screen load; TtFullScreenLoader sends its failures to the Ks reward ad.
     */
    private void loadTtFullScreenAd(AppActivity activity, AdResultListener listener) {
        ecpm = "";
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_FULL_SCREEN_CODE_ID")
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        TTAdNative ttAdNative = AdSdkHelper.getAdManager().createAdNative(activity);
        ttAdNative.loadFullScreenVideoAd(adSlot, new TtFullScreenLoader(this, activity, listener));
    }

    /**
     * Last link, reached from KsRewardLoader.onError; a load error there ends the chain. A missing
     * load manager dismisses the loading dialog and reports onError at once.
     */
    private void loadKsFullScreenAd(AppActivity activity, AdResultListener listener) {
        ecpm = "";
        KsScene scene = new KsScene.Builder(6998000005L).build();
        if (KsAdSDK.getLoadManager() != null) {
            KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsFullScreenLoader(this, listener, activity));
        } else {
            dismissDialog();
            if (listener != null) {
                listener.onError("");
            }
        }
    }

    /**
     * Fourth link, reached from TtRewardLoader.onError; its failures go on to the Ks full-screen
     * ad.
     */
    private void loadKsRewardAd(AppActivity activity, AdResultListener listener) {
        ecpm = "";
        KsScene scene = new KsScene.Builder(6998000001L)
                .screenOrientation(1)
                .build();
        // The previous Ks ad reference is dropped before loading; KsRewardLoader sets it again
        // only for an enabled ad.
        ksRewardAd = null;
        if (KsAdSDK.getLoadManager() != null) {
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsRewardLoader(this, activity, listener));
        } else {
            dismissDialog();
            if (listener != null) {
                listener.onError("");
            }
        }
    }

    /**
     * If loadingDialog.s() is false, nothing changes and the builder is kept for reuse. Otherwise
     * the field is nulled after the call, so showLoadingDialog builds a new builder next time.
     */
    private void dismissDialog() {
        if (loadingDialog != null && loadingDialog.s()) {
            loadingDialog.m();
            loadingDialog = null;
        }
    }

    /**
     * Releases the ads held by the singleton. A mediated ad reference is cleared only when its
     * mediation manager is non-null, so an ad without one stays referenced; the Ks ad is simply
     * dropped.
     */
    public void destroyAds() {
        if (gmRewardAd != null) {
            if (gmRewardAd.getMediationManager() != null) {
                gmRewardAd.getMediationManager().destroy();
                gmRewardAd = null;
            }
        }
        if (gmFullScreenAd != null) {
            if (gmFullScreenAd.getMediationManager() != null) {
                gmFullScreenAd.getMediationManager().destroy();
                gmFullScreenAd = null;
            }
        }
        if (ksRewardAd != null) {
            ksRewardAd = null;
        }
    }

    /**
     * Caller callback. onAdResult arrives when an ad closes, or from the ExtraAdDialog's reward
     * callback, with the request's type, id, eCPM string, rewarded flag and show time. onError's
     * message is empty or null and carries no SDK detail.
     */
    public interface AdResultListener {
        void onAdResult(int adType, String requestId, String ecpm, boolean reward, long rewardShowTime);

        void onError(String message);
    }

    /**
     * Load callbacks for the GM full-screen ad. The ad is shown only from the cached callback that
     * carries the ad, and only once its mediation manager reports ready; the no-argument cached
     * overload does nothing.
     */
    public static class GmFullScreenLoader implements TTAdNative.FullScreenVideoAdListener {
        private final RewardAdManager owner;
        private final AppActivity activity;
        private final AdResultListener listener;

        public GmFullScreenLoader(RewardAdManager owner, AdResultListener adListener, AppActivity activity) {
            this.owner = owner;
            this.listener = adListener;
            this.activity = activity;
        }

        /**
         * Counts the failure. Within the limit it moves on to the TT reward ad; past it, it
         * dismisses the loading dialog and reports onError.
         */
        @Override
        public void onError(int code, String message) {
            RewardAdManager.incrementRetryCount(owner);
            if (RewardAdManager.getRetryCount(owner) > MAX_RETRY) {
                RewardAdManager.dismissLoadingDialog(owner);
                listener.onError("");
            } else {
                RewardAdManager.retryTtRewardAd(owner, activity, listener);
            }
        }

        /**
         * 全屏视频广告加载成功
         *
         * @param ad 广告对象
         */
        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            RewardAdManager.setGmFullScreenAd(owner, ad);
        }

        @Override
        public void onFullScreenVideoCached() {

        }

        /**
         * 全屏视频广告缓存成功
         */
        @Override
        public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            // The ad is stored before the ready check, so destroyAds can release it even when it
            // is not shown. The loading dialog is dismissed on every path, but if the ad is not
            // ready or the activity is gone, the listener gets nothing from here.
            RewardAdManager.setGmFullScreenAd(owner, ttFullScreenVideoAd);
            if (ttFullScreenVideoAd != null) {
                if (ttFullScreenVideoAd.getMediationManager() != null && ttFullScreenVideoAd.getMediationManager().isReady()) {
                    ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new GmFullScreenInteraction(this, ttFullScreenVideoAd));
                    if (ActivityUtils.isActivityAlive(activity)) {
                        ttFullScreenVideoAd.showFullScreenVideoAd(activity);
                    }
                }
            }
            RewardAdManager.dismissLoadingDialog(owner);
        }
    }

    /**
     * Show and close events for the GM full-screen ad. This flow has no reward callback, so the
     * request is marked rewarded as soon as the ad shows.
     */
    public static class GmFullScreenInteraction implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        private final GmFullScreenLoader loader;
        private final TTFullScreenVideoAd fullScreenAd;

        public GmFullScreenInteraction(GmFullScreenLoader loader, TTFullScreenVideoAd ttFullScreenVideoAd) {
            this.loader = loader;
            this.fullScreenAd = ttFullScreenVideoAd;
        }

        /**
         * Records the show time, reads the show eCPM from mediation when available and then marks
         * the reward, which also submits requestId.
         */
        @Override
        public void onAdShow() {
            RewardAdManager.setRewardShowTime(loader.owner, System.currentTimeMillis());
            if (fullScreenAd != null) {
                if (fullScreenAd.getMediationManager() != null) {
                    MediationAdEcpmInfo ecpmInfo = fullScreenAd.getMediationManager().getShowEcpm();
                    if (ecpmInfo != null) {
                        RewardAdManager.setEcpm(loader.owner, ecpmInfo.getEcpm());
                        if (AppConfig.isDebug()) {
                            y1.o(TAG, "loadGMTTFullScreenAd cpm = " + RewardAdManager.getEcpm(loader.owner));
                        }
                    }
                }
            }
            RewardAdManager.onRewardEarned(loader.owner);
        }

        @Override
        public void onAdVideoBarClick() {

        }

        /**
         * The eCPM goes to the low-eCPM counter before the listener hears the result, so the next
         * loadRewardAd already sees the updated count.
         */
        @Override
        public void onAdClose() {
            RewardAdManager.reportEcpmFor(loader.owner, RewardAdManager.getEcpm(loader.owner));
            if (loader.listener != null) {
                loader.listener.onAdResult(RewardAdManager.getAdType(loader.owner),
                        RewardAdManager.getRequestId(loader.owner),
                        RewardAdManager.getEcpm(loader.owner),
                        RewardAdManager.isRewarded(loader.owner),
                        RewardAdManager.getRewardShowTime(loader.owner));
            }
        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onSkippedVideo() {

        }
    }

    /**
     * Load callbacks for the GM reward ad, the head of the chain.
     */
    public static class GmRewardLoader implements TTAdNative.RewardVideoAdListener {
        private final RewardAdManager owner;
        private final AdResultListener listener;
        private final AppActivity activity;

        public GmRewardLoader(RewardAdManager owner, AdResultListener listener, AppActivity activity) {
            this.owner = owner;
            this.listener = listener;
            this.activity = activity;
        }

        /**
         * Each failure counts toward both the persisted cooldown in requestAd and retryCount.
         * Within the limit the GM full-screen ad is tried next. The error code is reported in both
         * branches.
         */
        @Override
        public void onError(int code, String message) {
            AppPrefs.incrementRewardErrorCount();
            RewardAdManager.incrementRetryCount(owner);
            if (RewardAdManager.getRetryCount(owner) > MAX_RETRY) {
                RewardAdManager.dismissLoadingDialog(owner);
                listener.onError("");
            } else {
                owner.loadGmFullScreenAd(activity, listener);
            }
            TaskApi.getInstance().reportStatus("loadGMRewardAd", "onError_" + code);
        }

        @Override
        public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
            RewardAdManager.setGmRewardAd(owner, ad);
        }

        @Override
        public void onRewardVideoCached() {

        }

        /**
         * Same pattern as the GM full-screen loader: store the ad, show it only when mediation is
         * ready and the activity is alive, and always dismiss the loading dialog.
         */
        @Override
        public void onRewardVideoCached(TTRewardVideoAd ad) {
            RewardAdManager.setGmRewardAd(owner, ad);
            if (ad != null) {
                if (ad.getMediationManager() != null && ad.getMediationManager().isReady()) {
                    ad.setRewardAdInteractionListener(new GmRewardInteraction(this, ad));
                    if (ActivityUtils.isActivityAlive(activity)) {
                        ad.showRewardVideoAd(activity);
                    }
                }
            }
            RewardAdManager.dismissLoadingDialog(owner);
        }
    }

    /**
     * Interaction callbacks for the GM reward ad. Unlike the full-screen variant, the reward is
     * marked only from onRewardArrived.
     */
    public static class GmRewardInteraction implements TTRewardVideoAd.RewardAdInteractionListener {
        private final GmRewardLoader loader;
        private final TTRewardVideoAd rewardVideoAd;

        public GmRewardInteraction(GmRewardLoader loader, TTRewardVideoAd rewardVideoAd) {
            this.loader = loader;
            this.rewardVideoAd = rewardVideoAd;
        }

        /**
         * Records the show time; the reward is not marked here.
         */
        @Override
        public void onAdShow() {
            TaskApi.getInstance().reportStatus("loadGMRewardAd", "onAdShow");
            RewardAdManager.setRewardShowTime(loader.owner, System.currentTimeMillis());
        }

        @Override
        public void onAdVideoBarClick() {

        }

        /**
         * If onRewardArrived never brought a valid reward, the listener receives rewarded as
         * false, and eCPM may still be empty.
         */
        @Override
        public void onAdClose() {
            RewardAdManager.reportEcpmFor(loader.owner, RewardAdManager.getEcpm(loader.owner));
            if (loader.listener != null) {
                loader.listener.onAdResult(RewardAdManager.getAdType(loader.owner),
                        RewardAdManager.getRequestId(loader.owner),
                        RewardAdManager.getEcpm(loader.owner),
                        RewardAdManager.isRewarded(loader.owner),
                        RewardAdManager.getRewardShowTime(loader.owner));
            }
            TaskApi.getInstance().reportStatus("loadGMRewardAd", "onAdClose");
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onVideoError() {
        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            // eCPM is taken only for a valid reward. The reward is marked below only when
            // isRewardValid is true.
            if (rewardVideoAd != null && rewardVideoAd.getMediationManager() != null) {
                MediationAdEcpmInfo ecpmInfo = rewardVideoAd.getMediationManager().getShowEcpm();
                if (ecpmInfo != null && isRewardValid) {
                    RewardAdManager.setEcpm(loader.owner, ecpmInfo.getEcpm());
                    if (AppConfig.isDebug()) {
                        y1.o(TAG, "loadGMTTAd cpm = " + RewardAdManager.getEcpm(loader.owner));
                    }
                }
            }
            if (isRewardValid) {
                RewardAdManager.onRewardEarned(loader.owner);
            }
            // The status line is sent even for an invalid reward, and then carries whatever eCPM
            // is held, possibly empty.
            TaskApi.getInstance().reportStatus("loadGMRewardAd", "onRewardArrived_cpm_" + RewardAdManager.getEcpm(loader.owner));
        }

        @Override
        public void onSkippedVideo() {
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        }
    }

    /**
     * Load callbacks for the Ks full-screen ad, the end of the chain. Its errors report
     * onError(null) without touching retryCount.
     */
    public static class KsFullScreenLoader implements KsLoadManager.FullScreenVideoAdListener {
        private final RewardAdManager owner;
        private final AdResultListener listener;
        private final AppActivity activity;

        public KsFullScreenLoader(RewardAdManager owner, AdResultListener listener, AppActivity activity) {
            this.owner = owner;
            this.listener = listener;
            this.activity = activity;
        }

        @Override
        public void onError(int code, String msgs) {
            RewardAdManager.dismissLoadingDialog(owner);
            if (listener != null) {
                listener.onError(null);
            }
        }

        /**
         * The dialog is dismissed before the alive check, so it closes even when the activity is
         * gone; a dead activity then returns with no callback.
         */
        @Override
        public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
            RewardAdManager.dismissLoadingDialog(owner);
            if (!ActivityUtils.isActivityAlive(activity)) return;
            if (CollectionUtils.isEmpty(list)) {
                if (listener != null) {
                    listener.onError(null);
                }
                return;
            }
            // Only the first ad in the list is used; if it is null or disabled, onError is sent.
            KsFullScreenVideoAd fullScreenVideoAd = list.get(0);
            if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable()) {
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenInteraction(this));
                if (ActivityUtils.isActivityAlive(activity)) {
                    fullScreenVideoAd.showFullScreenVideoAd(activity, null);
                }
            } else {
                if (listener != null) {
                    listener.onError("");
                }
            }
        }

        @Override
        public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

        }
    }

    /**
     * Load callbacks for the TT full-screen ad. The load callback stores the ad and attaches the
     * interaction listener, and the cached callback shows it.
     */
    public static class TtFullScreenLoader implements TTAdNative.FullScreenVideoAdListener {
        private final RewardAdManager owner;
        private final AppActivity activity;
        private final AdResultListener listener;

        public TtFullScreenLoader(RewardAdManager owner, AppActivity activity, AdResultListener listener) {
            this.owner = owner;
            this.activity = activity;
            this.listener = listener;
        }

        /**
         * Moves on to the Ks reward ad only while the activity is alive. This path does not count
         * toward retryCount, and a dead activity gets no callback.
         */
        @Override
        public void onError(int code, String message) {
            if (ActivityUtils.isActivityAlive(activity)) {
                RewardAdManager.retryKsRewardAd(owner, activity, listener);
            }
        }

        /**
         * 全屏视频广告加载成功
         *
         * @param ad 广告对象
         */
        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            RewardAdManager.dismissLoadingDialog(owner);
            // A dead activity skips both storing the ad and attaching its listener.
            if (!ActivityUtils.isActivityAlive(activity)) return;
            if (ad == null) {
                if (listener != null) {
                    listener.onError(null);
                }
                return;
            }
            RewardAdManager.setGmFullScreenAd(owner, ad);
            ad.setFullScreenVideoAdInteractionListener(new TtFullScreenInteraction(this));
        }

        @Override
        public void onFullScreenVideoCached() {

        }

        /**
         * Performs no checks; the only caller does the alive check and hops to the UI thread.
         */
        public static void showAd(TTFullScreenVideoAd ad, AppActivity activity) {
            ad.showFullScreenVideoAd(activity);
        }

        /**
         * runOnUiThread runs the show on the activity's UI thread, immediately when already on it.
         */
        @Override
        public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            if (ActivityUtils.isActivityAlive(activity)) {
                activity.runOnUiThread(() -> showAd(ttFullScreenVideoAd, activity));
            }
        }


    }

    /**
     * Marks the reward as soon as the ad shows. Neither show time nor eCPM is set here, so
     * onAdResult reports rewardShowTime as left by requestAd (0) and the eCPM cleared by the load.
     */
    public static class TtFullScreenInteraction implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        private final TtFullScreenLoader loader;

        public TtFullScreenInteraction(TtFullScreenLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onAdShow() {
            RewardAdManager.onRewardEarned(loader.owner);
        }

        @Override
        public void onAdVideoBarClick() {

        }

        /**
         * Unlike the GM variants, no eCPM is reported to the low-eCPM counter on close.
         */
        @Override
        public void onAdClose() {
            if (loader.listener != null) {
                loader.listener.onAdResult(RewardAdManager.getAdType(loader.owner),
                        RewardAdManager.getRequestId(loader.owner),
                        RewardAdManager.getEcpm(loader.owner),
                        RewardAdManager.isRewarded(loader.owner),
                        RewardAdManager.getRewardShowTime(loader.owner));
            }
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onSkippedVideo() {
        }
    }

    /**
     * Load callbacks for the TT reward ad, which is shown straight from the load callback rather
     * than after caching.
     */
    public static class TtRewardLoader implements TTAdNative.RewardVideoAdListener {
        private final RewardAdManager owner;
        private final AppActivity activity;
        private final AdResultListener listener;

        public TtRewardLoader(RewardAdManager owner, AppActivity activity, AdResultListener listener) {
            this.owner = owner;
            this.activity = activity;
            this.listener = listener;
        }

        /**
         * Counts toward both the persisted cooldown and retryCount. The retry decision sits inside
         * the alive check, so a dead activity gets no callback; within the limit the Ks reward ad
         * is tried.
         */
        @Override
        public void onError(int code, String message) {
            AppPrefs.incrementRewardErrorCount();
            if (AppConfig.isDebug()) {
                y1.p(TAG, "loadTTAd code = " + code + " message = " + message);
            }
            RewardAdManager.incrementRetryCount(owner);
            if (ActivityUtils.isActivityAlive(activity)) {
                if (RewardAdManager.getRetryCount(owner) > MAX_RETRY) {
                    RewardAdManager.dismissLoadingDialog(owner);
                    listener.onError("");
                } else {
                    retryKsRewardAd(owner, activity, listener);
                }
            }
        }

        @Override
        public void onRewardVideoCached() {

        }

        /**
         * The ad is stored in gmRewardAd so that destroyAds releases it along with the GM ads.
         */
        @Override
        public void onRewardVideoAdLoad(final TTRewardVideoAd ttRewardVideoAd) {
            RewardAdManager.dismissLoadingDialog(owner);
            if (!ActivityUtils.isActivityAlive(activity)) return;
            if (ttRewardVideoAd == null) {
                if (listener != null) {
                    listener.onError(null);
                }
                return;
            }
            RewardAdManager.setGmRewardAd(owner, ttRewardVideoAd);
            ttRewardVideoAd.setRewardAdInteractionListener(new TtRewardInteraction(this, ttRewardVideoAd));
            if (ActivityUtils.isActivityAlive(activity)) {
                ttRewardVideoAd.showRewardVideoAd(activity);
            }
        }

        @Override
        public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

        }
    }

    /**
     * Interaction callbacks for the TT reward ad; the reward is marked only on a valid
     * onRewardArrived.
     */
    public static class TtRewardInteraction implements TTRewardVideoAd.RewardAdInteractionListener {
        private final TtRewardLoader loader;
        private final TTRewardVideoAd rewardVideoAd;

        public TtRewardInteraction(TtRewardLoader loader, TTRewardVideoAd rewardVideoAd) {
            this.loader = loader;
            this.rewardVideoAd = rewardVideoAd;
        }

        /**
         * Records the show time reported in onAdResult.
         */
        @Override
        public void onAdShow() {
            RewardAdManager.setRewardShowTime(loader.owner, System.currentTimeMillis());
        }

        @Override
        public void onAdVideoBarClick() {
        }

        @Override
        public void onAdClose() {
            if (loader.listener != null) {
                loader.listener.onAdResult(RewardAdManager.getAdType(loader.owner),
                        RewardAdManager.getRequestId(loader.owner),
                        RewardAdManager.getEcpm(loader.owner),
                        RewardAdManager.isRewarded(loader.owner),
                        RewardAdManager.getRewardShowTime(loader.owner));
            }
        }

        @Override
        public void onVideoComplete() {
        }

        /**
         * A playback error is passed on as onError(null).
         */
        @Override
        public void onVideoError() {
            if (loader.listener != null) {
                loader.listener.onError(null);
            }
        }

        /**
         * The eCPM is taken whenever mediation provides it, valid reward or not, unlike the GM
         * reward variant. It is never passed to reportEcpm.
         */
        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            if (rewardVideoAd != null && rewardVideoAd.getMediationManager() != null) {
                MediationAdEcpmInfo ecpmInfo = rewardVideoAd.getMediationManager().getShowEcpm();
                if (ecpmInfo != null) {
                    RewardAdManager.setEcpm(loader.owner, ecpmInfo.getEcpm());
                    if (AppConfig.isDebug()) {
                        y1.o(TAG, "loadTTAd cpm = " + RewardAdManager.getEcpm(loader.owner));
                    }
                }
            }
            if (isRewardValid) {
                RewardAdManager.onRewardEarned(loader.owner);
            }
        }

        @Override
        public void onSkippedVideo() {
        }

        @Override
        public void onRewardVerify(boolean verified, int amount, String name, int errorCode, String errorMsg) {
        }
    }

    /**
     * Load callbacks for the Ks reward ad.
     */
    public static class KsRewardLoader implements KsLoadManager.RewardVideoAdListener {
        private final RewardAdManager owner;
        private final AppActivity activity;
        private final AdResultListener listener;

        public KsRewardLoader(RewardAdManager owner, AppActivity activity, AdResultListener listener) {
            this.owner = owner;
            this.activity = activity;
            this.listener = listener;
        }

        /**
         * Only retryCount is counted here, not the persisted cooldown. Within the limit and while
         * the activity is alive, the Ks full-screen ad is tried.
         */
        @Override
        public void onError(int code, String msg) {
            RewardAdManager.incrementRetryCount(owner);
            if (ActivityUtils.isActivityAlive(activity)) {
                if (RewardAdManager.getRetryCount(owner) > MAX_RETRY) {
                    RewardAdManager.dismissLoadingDialog(owner);
                    listener.onError("");
                } else {
                    retryKsFullScreenAd(owner, activity, listener);
                }
            }
        }

        /**
         * Same order as the Ks full-screen loader: dismiss, alive check, then first-ad-only; only
         * an enabled ad is stored and shown.
         */
        @Override
        public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
            RewardAdManager.dismissLoadingDialog(owner);
            if (!ActivityUtils.isActivityAlive(activity)) return;
            if (CollectionUtils.isEmpty(list)) {
                if (listener != null) {
                    listener.onError(null);
                }
                return;
            }
            KsRewardVideoAd rewardVideoAd = list.get(0);
            if (rewardVideoAd != null && rewardVideoAd.isAdEnable()) {
                RewardAdManager.setKsRewardAd(owner, rewardVideoAd);
                rewardVideoAd.setRewardAdInteractionListener(new KsRewardInteraction(this));
                if (ActivityUtils.isActivityAlive(activity)) {
                    rewardVideoAd.showRewardVideoAd(activity, null);
                }
            } else {
                if (listener != null) {
                    listener.onError("");
                }
            }
        }

        @Override
        public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
        }
    }

    /**
     * Ks full-screen interaction. Play start both records the show time and marks the reward, and
     * page dismissal reports the result.
     */
    public static class KsFullScreenInteraction implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        private final KsFullScreenLoader loader;

        public KsFullScreenInteraction(KsFullScreenLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onAdClicked() {

        }

        @Override
        public void onPageDismiss() {
            if (loader.listener != null) {
                loader.listener.onAdResult(RewardAdManager.getAdType(loader.owner), RewardAdManager.getRequestId(loader.owner), RewardAdManager.getEcpm(loader.owner), RewardAdManager.isRewarded(loader.owner), RewardAdManager.getRewardShowTime(loader.owner));
            }
        }

        @Override
        public void onSkippedVideo() {

        }

        @Override
        public void onVideoPlayEnd() {

        }

        @Override
        public void onVideoPlayError(int what, int extra) {

        }

        @Override
        public void onVideoPlayStart() {
            RewardAdManager.setRewardShowTime(loader.owner, System.currentTimeMillis());
            RewardAdManager.onRewardEarned(loader.owner);
        }
    }

    /**
     * Ks reward interaction. The show time comes from play start; the reward is marked only by the
     * no-argument onRewardVerify, and the map, extra and step verify callbacks are ignored.
     */
    public static class KsRewardInteraction implements KsRewardVideoAd.RewardAdInteractionListener {
        private final KsRewardLoader loader;

        public KsRewardInteraction(KsRewardLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onPageDismiss() {
            if (loader.listener != null) {
                loader.listener.onAdResult(RewardAdManager.getAdType(loader.owner),
                        RewardAdManager.getRequestId(loader.owner),
                        RewardAdManager.getEcpm(loader.owner),
                        RewardAdManager.isRewarded(loader.owner),
                        RewardAdManager.getRewardShowTime(loader.owner));
            }
        }

        @Override
        public void onVideoPlayError(int what, int extra) {
        }

        @Override
        public void onVideoPlayEnd() {
        }

        @Override
        public void onVideoPlayStart() {
            RewardAdManager.setRewardShowTime(loader.owner, System.currentTimeMillis());
        }

        @Override
        public void onVideoSkipToEnd(long playDuration) {
        }

        @Override
        public void onRewardVerify() {
            RewardAdManager.onRewardEarned(loader.owner);
        }

        @Override
        public void onRewardVerify(Map<String, Object> map) {
        }

        @Override
        public void onExtraRewardVerify(int rewardType) {
        }

        @Override
        public void onRewardStepVerify(int taskType, int currentTaskStatus) {
        }
    }

    /**
     * Every interaction class reaches this through onRewardEarned, so each earned reward submits
     * the current request's id through TaskApi.
     */
    private void markRewarded() {
        rewarded = true;
        TaskApi.getInstance().submitUuid(requestId);
    }

    /**
     * These static accessors let the nested static classes reach private state through an explicit
     * owner; each setter returns the value it stored.
     */
    public static boolean isRewarded(RewardAdManager owner) {
        return owner.rewarded;
    }

    public static boolean setRewarded(RewardAdManager owner, boolean value) {
        owner.rewarded = value;
        return value;
    }

    public static void onRewardEarned(RewardAdManager owner) {
        owner.markRewarded();
    }

    public static String getEcpm(RewardAdManager owner) {
        return owner.ecpm;
    }

    public static String setEcpm(RewardAdManager owner, String value) {
        owner.ecpm = value;
        return value;
    }

    public static int getAdType(RewardAdManager owner) {
        return owner.adType;
    }

    public static String getRequestId(RewardAdManager owner) {
        return owner.requestId;
    }

    public static void reportEcpmFor(RewardAdManager owner, String ecpm) {
        owner.reportEcpm(ecpm);
    }

    public static TTRewardVideoAd setGmRewardAd(RewardAdManager owner, TTRewardVideoAd value) {
        owner.gmRewardAd = value;
        return value;
    }

    public static KsRewardVideoAd setKsRewardAd(RewardAdManager owner, KsRewardVideoAd value) {
        owner.ksRewardAd = value;
        return value;
    }

    public static TTFullScreenVideoAd setGmFullScreenAd(RewardAdManager owner, TTFullScreenVideoAd value) {
        owner.gmFullScreenAd = value;
        return value;
    }

    /**
     * Returns the value from before the increment; callers ignore it and read getRetryCount
     * afterwards.
     */
    public static int incrementRetryCount(RewardAdManager owner) {
        return owner.retryCount++;
    }

    public static int getRetryCount(RewardAdManager owner) {
        return owner.retryCount;
    }

    public static void dismissLoadingDialog(RewardAdManager owner) {
        owner.dismissDialog();
    }

    public static long setRewardShowTime(RewardAdManager owner, long time) {
        owner.rewardShowTime = time;
        return time;
    }

    public static long getRewardShowTime(RewardAdManager owner) {
        return owner.rewardShowTime;
    }

    /**
     * The retry wrappers each name the next link of the fallback chain and forward straight to the
     * private loader.
     */
    public static void retryGmRewardAd(RewardAdManager owner, AppActivity activity, AdResultListener listener) {
        owner.loadGmRewardAd(activity, listener);
    }

    public static void retryTtRewardAd(RewardAdManager owner, AppActivity activity, AdResultListener listener) {
        owner.loadTtRewardAd(activity, listener);
    }

    public static void retryKsFullScreenAd(RewardAdManager owner, AppActivity activity, AdResultListener listener) {
        owner.loadKsFullScreenAd(activity, listener);
    }

    public static void retryKsRewardAd(RewardAdManager owner, AppActivity activity, AdResultListener listener) {
        owner.loadKsRewardAd(activity, listener);
    }

    public static void dismissPermissionTips(RewardAdManager owner) {
        owner.hidePermissionTips();
    }

    /**
     * Goes to loadRewardAd whatever the permission state, as the permission callbacks require.
     */
    public static void loadAd(RewardAdManager owner, AppActivity activity, AdResultListener listener) {
        owner.loadRewardAd(activity, listener);
    }

    /**
     * Consent-dialog agree path: load at once or run the permission chain with tips.
     */
    public static void requestAdPermissions(RewardAdManager owner, AppActivity activity, AdResultListener listener) {
        owner.loadAdOrShowPermissionTips(activity, listener);
    }

    /**
     * Permission-chain steps called from the anonymous callbacks above.
     */
    public static void retryStoragePermission(RewardAdManager owner, AppActivity activity, AdResultListener listener) {
        owner.requestStoragePermission(activity, listener);
    }

    public static void retryLocationPermission(RewardAdManager owner, AppActivity activity, AdResultListener listener) {
        owner.requestLocationPermission(activity, listener);
    }
}
