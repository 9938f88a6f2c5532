package com.bridato.shortvideo.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ads.AdSdkHelper;
import app.ads.InterstitialAdManager;
import app.ads.RewardAdManager;
import app.common.IntentRouter;
import app.common.TaskApi;
import app.model.GoldTable;
import app.model2.AddGoldEvent;
import app.moderation.DPWidgetManager;
import app.moderation.TaskManager;
import app.moderation.UserSession;
import app.net.callback.HttpCallback;
import app.net.error.HttpError;
import app.net.json.ErrorCode;
import app.net.json.JsonParser;
import app.prefs.AppPrefs;
import app.ui.callback.HomeVideoDismissListener;
import app.ui.contract.SimpleCallback;
import app.ui.dialog.RewardDialogs;
import app.ui.dialog.RewardGuideDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.base.AppFragment;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.widget.RedRainLayout;
import com.bytedance.sdk.dp.DPPageState;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.hjq.base.BaseDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.UUID;

/**
 * 首页小视频（红包雨）
 * <p>
 * The DP draw feed of small videos (no quiz) with the floating red-packet button. While a video
 * plays on this tab, the button's ring runs; each full ring pays one red packet
 * ({@link TaskApi#addRedRainGold}) and moves the progress on. At the last step the packet turns
 * into a gold egg, which a tap claims (isReward = true) and which ends in a reward dialog. Every
 * few packets a reward-ad guide is offered, paced like the quiz guide of HomeDPVideoFragment.
 * <p>
 * RedRainLayout runs its ring while its rain is "paused": {@code pauseRain()} starts or resumes
 * the ring, {@code resumeRain()} halts it. The ring state follows {@link #refreshPlayState()}.
 */
public class HomeSmallVideoFragment extends AppFragment<AppActivity> {

    public static HomeSmallVideoFragment newInstance() {
        HomeSmallVideoFragment fragment = new HomeSmallVideoFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Sets whether a reward dialog is up; the ring waits while it is. The dialog's dismiss listener
     * (HomeVideoDismissListener) sets it back to false.
     */
    public static void setDismissed(HomeSmallVideoFragment fragment, boolean dialogShowing) {
        fragment.dialogShowing = dialogShowing;
        fragment.refreshPlayState();
    }

    private RedRainLayout redRainLayout;
    private LinearLayout goldLayout;
    private TextView goldView;
    private TextView retryView;

    private IDPWidget dpWidget;
    private SimpleCallback redRainListener;

    /** A feed video is playing (DP play/continue until pause/over). */
    private boolean videoPlaying;
    /** A reward dialog is showing. */
    private boolean dialogShowing;
    /** A red-packet request is in flight. */
    private boolean requesting;
    /** Progress reached the last step: the egg waits for a tap. */
    private boolean eggReady;
    /** The ring state last handed to the layout and to the listener. */
    private boolean ringRunning;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_small_video;
    }

    @Override
    public void initView() {
        redRainLayout = findViewById(R.id.red_rain_layout);
        goldLayout = findViewById(R.id.ll_red_rain_gold);
        goldView = findViewById(R.id.tv_red_rain_gold);
        retryView = findViewById(R.id.tv_video_retry);
        setOnClickListener(R.id.ll_red_rain_gold, R.id.tv_video_retry);

        redRainLayout.setOnRedRainListener(new RedRainLayout.RedRainListener() {
            @Override
            public void onClick() {
                onRedBagClick();
            }

            @Override
            public void onGoldEggReward(int rewardCoin) {
                new DialogCallback().showReward(rewardCoin);
            }

            @Override
            public void onRainFinished(int currentProgress, boolean isAllFinished) {
                onRingFinished(isAllFinished);
            }

            @Override
            public void onPositionChanged() {
            }
        });
    }

    @Override
    public void initData() {
        initDp();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The red rain belongs to the gold features; it is hidden when they are off.
        boolean goldEnabled = !TaskManager.getInstance().isHomeGoldDisabled();
        redRainLayout.setVisibility(goldEnabled ? View.VISIBLE : View.GONE);
        goldLayout.setVisibility(goldEnabled ? View.VISIBLE : View.GONE);
        // The daily guide mark shows until the packet is tapped once that day.
        redRainLayout.setUnreadVisible(!AppPrefs.isTaskRedRainGuide());
        if (UserSession.getInstance().isLoggedIn()) {
            refreshGold();
        } else {
            goldView.setText(R.string.red_rain_login);
        }
        refreshPlayState();
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshPlayState();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        refreshPlayState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskApi.getInstance().cancelPendingRequests(uuid);
        if (dpWidget != null) {
            dpWidget.destroy();
            dpWidget = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_red_rain_gold) {
            if (UserSession.getInstance().isLoggedIn()) {
                IntentRouter.openWithdraw();
            } else {
                IntentRouter.openLogin();
            }
        } else if (v.getId() == R.id.tv_video_retry) {
            retryView.setVisibility(View.GONE);
            initDp();
        }
    }

    public void setRedRainListener(SimpleCallback redRainListener) {
        this.redRainListener = redRainListener;
    }

    /**
     * Runs the ring only while this tab is resumed and shown, a video plays, the user is logged
     * in, the gold features are on, and no dialog, request or egg is pending. Only a change is
     * applied and reported (onStart / onStop), so calling it again is harmless.
     */
    public void refreshPlayState() {
        if (redRainLayout == null) {
            return;
        }
        boolean run = isResumed() && !isHidden()
                && videoPlaying
                && !dialogShowing && !requesting && !eggReady
                && UserSession.getInstance().isLoggedIn()
                && !TaskManager.getInstance().isHomeGoldDisabled();
        if (run == ringRunning) {
            return;
        }
        ringRunning = run;
        if (run) {
            redRainLayout.pauseRain();
        } else {
            redRainLayout.resumeRain();
        }
        if (redRainListener != null) {
            if (run) {
                redRainListener.onStart();
            } else {
                redRainListener.onStop();
            }
        }
    }

    private void initDp() {
        // As in HomeDPVideoFragment: build at once when the SDK is up, else start it first.
        if (DPSdk.isStartSuccess() && AdSdkHelper.isDpInitialized()) {
            loadDrawWidget();
            attachWidgetFragment();
        } else {
            DPSdk.start((isSuccess, message) -> {
                AdSdkHelper.setDpInitialized(isSuccess);
                if (!isAdded()) {
                    return;
                }
                if (isSuccess) {
                    loadDrawWidget();
                }
                attachWidgetFragment();
            });
        }
    }

    /** The draw feed in video-only mode, without the quiz layer. */
    private void loadDrawWidget() {
        if (dpWidget != null) {
            return;
        }
        DPWidgetDrawParams drawParams = DPWidgetDrawParams.obtain()
                .hideClose(true, null)
                .listener(new IDPDrawListener() {
                    @Override
                    public void onDPPageStateChanged(DPPageState state) {
                        super.onDPPageStateChanged(state);
                        setVideoPlaying(state == DPPageState.ON_RESUME);
                    }

                    @Override
                    public void onDPVideoPlay(Map<String, Object> rawData) {
                        super.onDPVideoPlay(rawData);
                        setVideoPlaying(true);
                    }

                    @Override
                    public void onDPVideoContinue(Map<String, Object> rawData) {
                        super.onDPVideoContinue(rawData);
                        setVideoPlaying(true);
                    }

                    @Override
                    public void onDPVideoPause(Map<String, Object> rawData) {
                        super.onDPVideoPause(rawData);
                        setVideoPlaying(false);
                    }

                    @Override
                    public void onDPVideoOver(Map<String, Object> rawData) {
                        super.onDPVideoOver(rawData);
                        setVideoPlaying(false);
                    }
                })
                .drawChannelType(1)
                .quizMode(0)
                .drawContentType(1)
                .titleTopMargin(56 - 20)
                .hideFollow(false)
                .hideChannelName(true)
                .showGuide(false);
        try {
            dpWidget = DPWidgetManager.getInstance().createDrawWidget(drawParams);
        } catch (Exception e) {
            e.printStackTrace();
            dpWidget = null;
        }
    }

    private void attachWidgetFragment() {
        if (dpWidget != null && dpWidget.getFragment() != null) {
            // A child fragment: it pauses and resumes with this tab.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_video_container, dpWidget.getFragment())
                    .commitAllowingStateLoss();
        } else {
            retryView.setVisibility(View.VISIBLE);
        }
    }

    private void setVideoPlaying(boolean playing) {
        videoPlaying = playing;
        refreshPlayState();
    }

    private void onRedBagClick() {
        if (!AppPrefs.isTaskRedRainGuide()) {
            AppPrefs.setTaskRedRainGuide(true);
            redRainLayout.setUnreadVisible(false);
        }
        if (!UserSession.getInstance().isLoggedIn()) {
            IntentRouter.openLogin();
            return;
        }
        if (eggReady) {
            claimGoldEgg();
        } else {
            ToastUtils.showShort(getString(R.string.red_rain_progress_tip,
                    redRainLayout.getCurrentProgress(), redRainLayout.getMaxProgress()));
        }
    }

    /** One full ring: pays a red packet, or, at the last step, readies the egg. */
    private void onRingFinished(boolean isAllFinished) {
        if (isAllFinished) {
            eggReady = true;
            refreshPlayState();
            return;
        }
        requesting = true;
        refreshPlayState();
        requestRedRainGold(false);
    }

    private void claimGoldEgg() {
        if (requesting) {
            return;
        }
        requesting = true;
        refreshPlayState();
        requestRedRainGold(true);
    }

    /**
     * isReward false = a red packet of the ring, true = the gold egg. A refusal or failure leaves
     * the progress as it was; the ring is tried again after the layout's reward delay.
     */
    private void requestRedRainGold(final boolean isReward) {
        String requestUuid = UUID.randomUUID().toString();
        TaskApi.getInstance().addRedRainGold(requestUuid, System.currentTimeMillis(), isReward, uuid,
                new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String body) {
                        if (!isAdded()) {
                            return;
                        }
                        Result<GoldTable> result = JsonParser.parseResult(body, GoldTable.class);
                        if (result.isOk() && result.data != null) {
                            AppPrefs.incrementTaskRedRainCount();
                            if (isReward) {
                                eggReady = false;
                            }
                            redRainLayout.showReward(isReward, result.data.currentGold);
                            if (!isReward && redRainLayout.getCurrentProgress() >= redRainLayout.getMaxProgress()) {
                                eggReady = true;
                            }
                            goldView.setText(String.valueOf(result.data.totalGoldNum));
                            EventBus.getDefault().post(new AddGoldEvent());
                            requesting = false;
                            refreshPlayState();
                            // Every getRedRainRewardAdInterval()-th packet offers a reward ad.
                            if (!isReward && AppPrefs.getTaskRedRainCount()
                                    % TaskManager.getInstance().getRedRainRewardAdInterval() == 0) {
                                new DialogCallback().showRewardGuide();
                            }
                            return;
                        }
                        if (ErrorCode.needLogin(result.code)) {
                            UserSession.getInstance().logout();
                            IntentRouter.openLogin();
                        } else if (result.code == 100108) {
                            TaskApi.getInstance().findKeys(true, null);
                            ToastUtils.showShort(R.string.please_try_again);
                        } else {
                            ToastUtils.showShort(result.message);
                        }
                        retryLater();
                    }

                    @Override
                    public void onFail(HttpError e) {
                        if (!isAdded()) {
                            return;
                        }
                        ToastUtils.showShort(R.string.please_try_again);
                        retryLater();
                    }
                });
    }

    private void retryLater() {
        postDelayed(() -> {
            requesting = false;
            refreshPlayState();
        }, redRainLayout.getAnimDelayMillis());
    }

    private void refreshGold() {
        TaskApi.getInstance().getWallet(uuid, new HttpCallback<String>() {
            @Override
            public void onSuccess(String body) {
                if (!isAdded()) {
                    return;
                }
                Result<GoldTable> result = JsonParser.parseResult(body, GoldTable.class);
                if (result.isOk() && result.data != null) {
                    goldView.setText(String.valueOf(result.data.totalGoldNum));
                }
            }

            @Override
            public void onFail(HttpError e) {
            }
        });
    }

    /**
     * The feed's dialogs: the reward dialog of a claimed gold egg and the reward-ad guide offered
     * every few packets (its listener). The ring waits while one is up; the dialog's dismiss
     * listener (HomeVideoDismissListener) lets it go on.
     */
    public class DialogCallback implements RewardGuideDialog.RewardGuideListener {

        public HomeSmallVideoFragment getFragment() {
            return HomeSmallVideoFragment.this;
        }

        public void showReward(int rewardCoin) {
            if (!ActivityUtils.isActivityAlive(getActivity())) {
                return;
            }
            RewardDialogs.RewardDialog builder = new RewardDialogs.RewardDialog(getActivity(),
                    getString(R.string.reward_gold_tip, String.valueOf(rewardCoin)));
            BaseDialog dialog = builder.k();
            dialog.addOnDismissListener(new HomeVideoDismissListener(this));
            setDismissed(HomeSmallVideoFragment.this, true);
            builder.show();
        }

        public void showRewardGuide() {
            if (!ActivityUtils.isActivityAlive(getActivity())) {
                return;
            }
            BaseDialog dialog = new RewardGuideDialog.RewardGuideBuilder(getActivity(), this).build();
            dialog.addOnDismissListener(new HomeVideoDismissListener(this));
            setDismissed(HomeSmallVideoFragment.this, true);
            dialog.show();
        }

        @Override
        public void onShow() {
        }

        /** As in HomeDPVideoFragment: the watched ad doubles the reward (submitDoubleReward). */
        @Override
        public void onRewardClick() {
            RewardAdManager.getInstance().loadDefaultAd(getActivity(), new RewardAdManager.AdResultListener() {
                @Override
                public void onAdResult(int adType, String requestId, String ecpm, boolean reward, long rewardShowTime) {
                    TaskApi.getInstance().submitDoubleReward(requestId, ecpm, uuid, reward, rewardShowTime,
                            new HttpCallback<String>() {
                                @Override
                                public void onSuccess(String body) {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    Result<GoldTable> result = JsonParser.parseResult(body, GoldTable.class);
                                    if (result.isOk() && result.data != null) {
                                        goldView.setText(String.valueOf(result.data.totalGoldNum));
                                        EventBus.getDefault().post(new AddGoldEvent());
                                        showReward(result.data.currentGold);
                                    } else if (ErrorCode.needLogin(result.code)) {
                                        UserSession.getInstance().logout();
                                        IntentRouter.openLogin();
                                    } else if (result.code == 100108) {
                                        TaskApi.getInstance().findKeys(true, null);
                                        ToastUtils.showShort(R.string.please_try_again);
                                    } else {
                                        ToastUtils.showShort(result.message);
                                    }
                                }

                                @Override
                                public void onFail(HttpError e) {
                                    ToastUtils.showShort(R.string.please_try_again);
                                }
                            });
                }

                @Override
                public void onError(String message) {
                    ToastUtils.showShort(R.string.ad_please_try_again);
                }
            });
        }

        /** Every getShowInteractionAdInterval()-th decline shows a full-screen ad. */
        @Override
        public void onRewardDeny() {
            if (!isAdded()) {
                return;
            }
            AppPrefs.incrementTaskRedRainInteractionInterval();
            if (AppPrefs.getTaskRedRainInteractionInterval()
                    % TaskManager.getInstance().getShowInteractionAdInterval() == 0) {
                InterstitialAdManager.getInstance().loadFullScreenAd(getActivity(), new InterstitialAdManager.AdCallback() {
                    @Override
                    public void onFinished(boolean force) {
                    }

                    @Override
                    public void onAdShow2() {
                    }

                    @Override
                    public void onAdClose() {
                    }
                });
            }
        }
    }
}
