/*
 * Runs the launch screen: a device check, then either the stored privacy agreement or the privacy
 * dialog, then a config fetch that loads a splash ad into adContainer, and finally the main page.
 * Every path ends in jumpToMain, which acts only while canJump is true. onStop clears canJump and
 * onResume sets it and retries, so a jump that arrives while the page is hidden waits for its
 * return. A 6000 ms MSG_JUMP message and the static AdSdkHelper.statsTracker callback also lead to
 * jumpToMain, which removes any pending MSG_JUMP so the timer cannot fire again.
 */
package com.bridato.shortvideo.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.ads.AdSdkHelper;
import app.ads.SplashAdManager;
import app.common.IntentRouter;
import app.common.TaskApi;
import app.moderation.TaskManager;
import app.prefs.AppPrefs;
import app.ui.contract.RequestCallback;
import app.ui.dialog.PrivacyDialogs;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ActivityUtils;
import c.g.a.c.l1;
import c.g.a.c.x4;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.MyApplication;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.hjq.base.BaseDialog;

/**
 * 闪屏 / 启动页：隐私协议弹窗 → 广告初始化 → 主页。
 */
public class SplashActivity extends AppActivity {

    /**
     * Holds the splash ad views: filled in initView, handed to SplashAdManager, and emptied in
     * onDestroy.
     */
    private FrameLayout adContainer;

    /** 是否已执行过 onStop */
    private boolean hasStopped = false;
    /** 当前是否允许跳转至主页 */
    private boolean canJump = false;
    private BaseDialog rootTipDialog;

    /** 开屏广告是否为 GDT 广告 */
    private boolean isGdtAd = false;
    /**
     * True between onResume and onPause. resumeAfterAd also sets it when an ad is dismissed while
     * the page is not in front, so the next onResume calls showAdOrJump.
     */
    public boolean isForeground = false;

    private static final int MSG_JUMP = 1;

    /**
     * Bound to the looper of the creating thread; it only delivers the MSG_JUMP timeout and clears
     * the static tracker before the jump.
     */
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_JUMP) {
                // 跳转到主页面
                AdSdkHelper.statsTracker = null;
                jumpToMain();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onResume() {
        canJump = true;
        // On the first resume neither condition holds, because hasStopped and isForeground both
        // start false. Later resumes retry the jump after a return from the background once
        // privacy was agreed, or after resumeAfterAd marked the page as foreground.
        if ((hasStopped && AppPrefs.isAgreePrivacyProtocol()) || isForeground) {
            showAdOrJump();
        }
        super.onResume();
        isForeground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // 标记不能跳转
        canJump = false;
        // Lets onResume retry a jump that was suppressed while the page was stopped.
        hasStopped = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending timeout so the handler cannot call jumpToMain after destruction.
        handler.removeMessages(MSG_JUMP);
        if (null != adContainer) {
            adContainer.removeAllViews();
        }
        AdSdkHelper.statsTracker = null;
        SplashAdManager.getInstance().releaseSplashAd();
    }

    @Override
    public void initView() {
        adContainer = findViewById(R.id.fl_ad);
    }

    @Override
    public void initData() {
        // On either check, show the toast, schedule AppUtils::exitApp after 400 ms and stop here. canJump
        // stays false and no ads are loaded.
        boolean hasRootAdd = l1.I() || l1.J();
        if (hasRootAdd) {
            ToastUtils.showShort(R.string.root_tip);
            x4.t0(AppUtils::exitApp, 400L);
            return;
        }

        // Set here as well as in onResume so callbacks that arrive before the first onResume can
        // already jump.
        canJump = true;

        // A stored agreement skips the dialog; otherwise startAds runs only from the dialog's
        // agree button.
        if (AppPrefs.isAgreePrivacyProtocol()) {
            startAds();
        } else {
            showRootTipDialog();
        }
    }

    /**
     * 已初始化则直接进入主页；有网络时等待回调或超时后进入主页；无网络直接进入主页。
     */
    private void showAdOrJump() {
        // There are three outcomes: an initialized SDK jumps now, the W() branch waits for the
        // tracker callback or the 6000 ms timeout, and the last branch jumps now. Repeated calls
        // reuse an existing tracker but each posts another timeout; jumpToMain removes all of
        // them.
        if (AdSdkHelper.isDpInitialized()) {
            jumpToMain();
        } else {
            if (NetworkUtils.W()) {
                if (null == AdSdkHelper.statsTracker) {
                    AdSdkHelper.statsTracker = new RequestCallback() {
                        @Override
                        public void onFailure(String msg) {
                            jumpToMain();
                        }

                        @Override
                        public void success() {
                            jumpToMain();
                        }
                    };
                }
                // 超时后兜底进入主页
                handler.sendEmptyMessageDelayed(MSG_JUMP, 6000L);
            } else {
                jumpToMain();
            }
        }
    }

    /**
     * 开屏广告关闭后：已在前台且为 GDT 广告时继续跳转，否则标记为前台。
     */
    private void resumeAfterAd() {
        if (isForeground) {
            if (isGdtAd) {
                showAdOrJump();
            }
        } else {
            isForeground = true;
        }
    }

    /**
     * Called from initData and from the agree button. loadSplashAd is passed to fetchTaskConfig as
     * its callback, and the key request is issued right after fetchTaskConfig returns.
     */
    private void startAds() {
        // 拉取配置后加载开屏广告
        TaskManager.getInstance().fetchTaskConfig(this::loadSplashAd);
        // 初始化SDK设置
        initSdk();
    }

    /**
     * 初始化SDK设置
     */
    private void initSdk() {
        // 获取Key
        TaskApi.getInstance().findKeys(true, null);
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        SplashAdManager.getInstance().loadSplashAd2(this, adContainer, new SplashAdManager.SplashCallback() {
            @Override
            public void onFailed() {
                showAdOrJump();
            }

            @Override
            public void onDisplayed(boolean isNetworkAds) {
                // Read by resumeAfterAd, which continues the flow after dismissal only when this
                // is true.
                isGdtAd = isNetworkAds;
            }

            @Override
            public void onADDismissed() {
                // The ad callback may arrive after the activity is gone, so resumeAfterAd runs
                // only when ActivityUtils.isActivityAlive holds.
                if (ActivityUtils.isActivityAlive(getActivity())) {
                    resumeAfterAd();
                }
            }

            @Override
            public void onClose() {
                showAdOrJump();
            }
        });
    }

    /**
     * 隐私协议弹窗
     */
    private void showRootTipDialog() {
        // The dialog is built once and reused, so repeated calls only show the same dialog again.
        if (null == rootTipDialog) {
            rootTipDialog = new PrivacyDialogs.PrivacyDialog(this).setListener(new PrivacyDialogs.PrivacyListener() {
                @Override
                public void onDisagree(BaseDialog dialog) {
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void onAgree(BaseDialog dialog) {
                    dialog.dismiss();
                    // The agreement is saved before SDK initialization, so later launches and the
                    // onResume check skip the dialog.
                    AppPrefs.setAgreePrivacyProtocol(true);
                    MyApplication.initThirdPartySdks(getApplication());
                    startAds();
                }
            }).k();
        }
        if (!rootTipDialog.isShowing()) {
            rootTipDialog.show();
        }
    }

    private void jumpToMain() {
        handler.removeMessages(MSG_JUMP);
        // 确保activity处于可跳转状态
        if (canJump) {
            // Reached only while canJump is true; if the page is stopped the call does nothing and
            // onResume retries later.
            TaskManager.getInstance().refreshKeys();
            IntentRouter.openMain(getActivity());
            finish();
        }
    }
}
