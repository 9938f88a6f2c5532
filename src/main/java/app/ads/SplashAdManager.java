/*
 * Puts a splash ad into a caller's FrameLayout through a fallback chain and reports the outcome
 * through SplashCallback. After the privacy agreement, loadSplashAd2 starts with CSJ when
 * TaskManager allows splash loading. A CSJ failure moves to GDT, and a GDT no-ad moves to Ks under
 * the same flag; with the flag false, GDT is tried first. Each provider clears the container
 * before adding its own view. The singleton keeps the current GDT and CSJ ad objects, and
 * releaseSplashAd destroys the CSJ one's mediation manager.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.moderation.TaskManager;
import app.prefs.AppPrefs;
import app.support.AppConfig;
import app.ui.dialog.PermissionDialog;

import com.blankj.utilcode.util.ActivityUtils;
import c.g.a.c.o4;
import c.g.a.c.r2;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import c.g.a.c.y1;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bridato.shortvideo.R;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.SplashAdExtraData;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

//开屏广告类
public class SplashAdManager {
    private final static String TAG = "AdSplashManager";
    /**
     * volatile so the double-checked locking in getInstance does not hand another thread a partly
     * built instance.
     */
    private volatile static SplashAdManager instance = null;
    /**
     * Replaced on each GDT attempt; releaseSplashAd does not touch it.
     */
    private SplashAD splashAd;
    /**
     * Set only on a CSJ render success, before the container checks; releaseSplashAd destroys its
     * mediation manager.
     */
    private CSJSplashAd csjSplashAd;

    private SplashAdManager() {
    }

    public static SplashAdManager getInstance() {
        if (instance == null) {
            synchronized (SplashAdManager.class) {
                if (instance == null) {
                    instance = new SplashAdManager();
                }
            }
        }
        return instance;
    }

    private boolean hasPhoneStatePermission() {
        return r2.B("android.permission.READ_PHONE_STATE");
    }

    private void requestPhoneStatePermission(Activity activity, SplashCallback callback) {
        XXPermissions.with(activity).permission("android.permission.READ_PHONE_STATE").request(new OnPermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }

    //腾讯广点通开屏广告
    private void loadGdtSplashAd(Activity activity, FrameLayout splashContainer, SplashCallback listener) {
        // GDT reports exposure as onDisplayed(true) and its end through onADDismissed rather than
        // onClose, which is how a caller can tell a GDT splash from the others.
        splashAd = new SplashAD(activity, "YOUR_GDT_SPLASH_POS_ID", new SplashADListener() {
            @Override
            public void onADDismissed() {
                if (listener != null) listener.onADDismissed();
            }

            @Override
            public void onADExposure() {
                if (listener != null) listener.onDisplayed(true);
            }

            @Override
            public void onADPresent() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADLoaded(long l) {
            }

            @Override
            public void onNoAD(AdError adError) {
                // On no ad, Ks is tried only if TaskManager allows splash loading; otherwise the
                // caller gets onFailed.
                if (TaskManager.getInstance().shouldLoadSplashAd()) {
                    loadKsSplashAd(activity, splashContainer, listener);
                } else {
                    if (listener != null) listener.onFailed();
                }
            }
        }, 0);
        // The container is cleared first; the ad is then fetched and shown into it from this one
        // call.
        splashContainer.removeAllViews();
        splashAd.fetchAdOnly();
        splashAd.showAd(splashContainer);
    }

    //快手开屏广告
    private void loadKsSplashAd(Activity activity, FrameLayout splashContainer, SplashCallback listener) {
        SplashAdExtraData splashAdExtraData = new SplashAdExtraData();
        splashAdExtraData.setDisableShakeStatus(false);//代表非强制禁用摇一摇
        // Width and height match the CSJ request, so each provider fills the same area: the full
        // o4.g() less SizeUtils.dp2px(110.0f).
        KsScene scene = new KsScene.Builder(0L)
                .setSplashExtraData(splashAdExtraData)
                .width(o4.i())
                .height(o4.g() - SizeUtils.dp2px(110.0f))
                .adNum(1)
                .build();
        // Both a load manager and a finished SDK init are needed; otherwise onFailed is reported
        // at once.
        if (KsAdSDK.getLoadManager() != null && KsAdSDK.haseInit()) {
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if (listener != null) listener.onFailed();
                }

                @Override
                public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                    if (ksSplashScreenAd == null) {
                        if (listener != null) listener.onFailed();
                        return;
                    }
                    // Show start maps to onDisplayed(false), both end and skip map to onClose, and
                    // a show error maps to onFailed; clicks and download tips are ignored.
                    View view = ksSplashScreenAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdShowStart() {
                            if (listener != null) listener.onDisplayed(false);
                        }

                        @Override
                        public void onAdShowEnd() {
                            if (listener != null) listener.onClose();
                        }

                        @Override
                        public void onAdShowError(int i, String s) {
                            if (listener != null) listener.onFailed();
                        }

                        @Override
                        public void onSkippedAd() {
                            if (listener != null) listener.onClose();
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {

                        }

                        @Override
                        public void onDownloadTipsDialogCancel() {

                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {

                        }
                    });
                    // A missing container, dead activity or null view ends here with no callback,
                    // so the caller hears nothing.
                    if (splashContainer == null || !ActivityUtils.isActivityAlive(activity) || view == null)
                        return;
                    splashContainer.removeAllViews();
                    // A view that already has a parent cannot be added to another ViewGroup, so
                    // any previous parent is emptied first; the view is then sized to fill the
                    // container.
                    if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeAllViews();
                    }
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    view.setLayoutParams(params);
                    splashContainer.addView(view);
                }

                @Override
                public void onRequestResult(int adNumber) {

                }
            });
        } else {
            if (listener != null) listener.onFailed();
        }
    }

    // 穿山甲开屏广告
    private void loadCsjSplashAd(Activity activity, FrameLayout splashContainer, SplashCallback listener) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_SPLASH_CODE_ID")
                .setImageAcceptedSize(o4.i(), o4.g() - SizeUtils.dp2px(110.0f))
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        // The load is given a 3500 ms timeout. A load failure falls back to GDT only if
        // ActivityUtils.isActivityAlive(activity) holds.
        AdSdkHelper.getAdManager().createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                // Success is only noted in debug mode; the ad is shown from onSplashRenderSuccess,
                // which receives it again.
                if (AppConfig.isDebugMode())
                    y1.p(TAG, "loadTTAd onSplashLoadSuccess");
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                if (AppConfig.isDebugMode() && error != null)
                    y1.p(TAG, "loadTTAd onSplashLoadFail errorMsg = " + error.getMsg());
                if (ActivityUtils.isActivityAlive(activity)) {
                    loadGdtSplashAd(activity, splashContainer, listener);
                }
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                // A null ad reports onFailed here when a listener exists; with no listener it
                // falls through to the check below, which stores null and returns.
                if (ad == null) {
                    if (listener != null) {
                        listener.onFailed();
                        return;
                    }
                }
                // Stored before the container and activity checks, so releaseSplashAd can reach it
                // even if it is never shown.
                csjSplashAd = ad;
                if (splashContainer == null || !ActivityUtils.isActivityAlive(activity) || ad == null) {
                    if (listener != null) listener.onFailed();
                    return;
                }
                splashContainer.removeAllViews();
                // The listener is attached before showSplashView, so the display and close reports
                // reach the caller.
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        if (listener != null) listener.onDisplayed(false);
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        if (listener != null) listener.onClose();
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                    }
                });
                ad.showSplashView(splashContainer);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                // Render failure falls back to GDT only when a listener exists, and unlike load
                // failure it does not check that the activity is alive.
                if (listener != null) loadGdtSplashAd(activity, splashContainer, listener);
            }
        }, 3500);
    }

    public void releaseSplashAd() {
        // Acts only on the CSJ ad from the last render success.
        if (csjSplashAd != null && csjSplashAd.getMediationManager() != null) {
            csjSplashAd.getMediationManager().destroy();
        }
    }

    private void showPermissionDialog(Activity activity, SplashCallback listener) {
        new PermissionDialog.PermissionDialogBuilder(activity, StringUtils.getString(R.string.apply_ad_permission_title), StringUtils.getString(R.string.apply_phone_state_permission_desc), new PermissionDialog.PermissionListener() {
            @Override
            public void onCancel() {
                AppPrefs.setShowApplyPhoneStatePermission(true);
                if (listener != null) listener.onFailed();
            }

            @Override
            public void onAgree() {
                AppPrefs.setShowApplyPhoneStatePermission(true);
                requestPhoneStatePermission(activity, listener);
            }
        }).show();
    }

    public void loadSplashAd2(Activity activity, FrameLayout splashContainer, SplashCallback listener) {
        // Without the privacy agreement, no provider is contacted and the caller gets onFailed.
        if (AppPrefs.isAgreePrivacyProtocol()) {
            // The same flag is checked again in loadGdtSplashAd, so taking the else branch also
            // rules out the Ks fallback after a GDT no-ad, unless the flag changes in between.
            if (TaskManager.getInstance().shouldLoadSplashAd()) {
                loadCsjSplashAd(activity, splashContainer, listener);
            } else {
                loadGdtSplashAd(activity, splashContainer, listener);
            }
        } else {
            if (listener != null) {
                listener.onFailed();
            }
        }
    }

    /**
     * onDisplayed(true) comes only from GDT, which ends with onADDismissed; CSJ and Ks report
     * onDisplayed(false) and onClose. onFailed covers the load, show and precondition failures
     * that reach the caller.
     */
    public interface SplashCallback {
        //展示成功
        void onDisplayed(boolean gdt);

        //关闭广告
        void onClose();

        //加载或展示失败
        void onFailed();

        //广点通关闭广告
        void onADDismissed();
    }
}
