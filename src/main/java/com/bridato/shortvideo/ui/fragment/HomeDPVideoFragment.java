/*
 * Shows the DPSdk vertical draw widget as a child fragment and layers a two-option quiz on each
 * item, a gold wallet header, a scrolling danmaku view and ad prompts on top. initDp either builds
 * the widget at once or starts the SDK and continues in onDpStartResult. loadDrawWidget creates
 * the widget and starts the danmaku loop, then attachWidgetFragment adds it or shows a retry
 * error. A correct answer is posted to the server, and the returned total drives showGoldFlow, the
 * handler's coin burst, the rolling counter and the gold pulse, whose end may open the reward
 * guide dialog and then a reward or full-screen ad.
 */
package com.bridato.shortvideo.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.net.callback.HttpCallback;
import app.net.error.HttpError;
import app.util.StringUtils;
import app.util.ActivityUtils;
import app.toolkit.common.util.AppState;
import app.util.LogUtils;
import app.util.DensityUtils;
import app.util.FragmentUtils;
import app.util.ResourceUtils;
import app.immersion.bar.StatusBarUtils;
import app.immersion.bar.BarHideMode;
import app.tracking.click.aspect.ClickTracker;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.ui.dialog.AdDrawDialogs;
import app.ui.dialog.RewardDialogs;
import app.ui.dialog.RewardGuideDialog;
import app.common.CommonUtils;
import app.common.TaskApi;
import app.common.IntentRouter;
import app.net.json.JsonParser;
import app.net.json.ErrorCode;
import app.action.StatusHost;
import app.ads.InterstitialAdManager;
import app.ads.RewardAdManager;
import app.ads.AdSdkHelper;
import app.prefs.AppPrefs;
import app.model.GoldTable;
import app.model2.AddGoldEvent;
import app.moderation.TaskManager;
import app.moderation.UserSession;
import app.moderation.DPWidgetManager;
import app.moderation.DanmakuManager;
import app.support.AppConfig;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.dp.DPPageState;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSecondaryPageType;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPQuizHandler;
import com.bytedance.sdk.dp.IDPWidget;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.base.AppFragment;
import com.bridato.shortvideo.entity.DanmakuEntity;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.manager.DialogManager;
import com.bridato.shortvideo.widget.StatusLayout;
import com.hjq.base.BaseDialog;
import com.hjq.widget.danmuku.DanMuParentView;
import com.hjq.widget.danmuku.DanMuView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 竖版短剧、图文
 */
public class HomeDPVideoFragment extends AppFragment<AppActivity> implements StatusHost {

    /**
     * Log tag; every log call that uses it is gated by AppConfig.isDebugMode().
     */
    private final static String TAG = "HomeDPVideoFragment";

    /**
     * Creates the fragment with an empty argument Bundle; nothing is put into it here.
     */
    public static HomeDPVideoFragment newInstance() {
        Bundle args = new Bundle();
        HomeDPVideoFragment fragment = new HomeDPVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Overlay that holds the temporary flying coin copies. showGoldFlow clears and shows it,
     * refreshGoldView hides it again, and it carries the is_from_quiz_answer tag between those two
     * steps.
     */
    private RelativeLayout addGoldLayout;
    private StatusLayout statusLayout;
    /**
     * Header gold icon. It is the landing point of the coin flight, and its drawable and size are
     * copied onto each flying coin.
     */
    private ImageView goldIconView;
    private LinearLayout goldLayout;
    /**
     * Container that playGoldScaleAnimation pulses after the counter finishes rolling.
     */
    private LinearLayout amountLayout;
    /**
     * Shows the gold total as a plain integer; startRollingAnimation parses this text back as its
     * start value.
     */
    private TextView goldNumView;
    private TextView moneyView;
    private ImageView danmuSwitchView;
    private DanMuParentView broadcastParentView;
    private DanMuView broadcastDanmuView;
    private DanmakuManager danmakuManager;
    /**
     * Stays null until createDrawWidget succeeds. Every "video mode" check in this class is just a
     * non-null test on this field.
     */
    private IDPWidget dpWidget;
    /** 答题区金币图标的窗口坐标 */
    private int[] goldLocation = new int[2];
    /**
     * Latest gold total from the server. showGoldFlow sets it before the coin burst so
     * refreshGoldView can roll the counter to it afterwards.
     */
    private int totalGold = 0;
    /**
     * True from onAdShow2 until onAdClose or onFinished. While set, it blocks the resume
     * full-screen ad and the reward guide dialog.
     */
    private boolean adShowing = false;
    /**
     * Cleared by onStop only when the whole app went to the background. The next onResume sets it
     * back to true and may show one full-screen ad, so there is at most one attempt per return to
     * the foreground.
     */
    private boolean canShowAdOnResume = true;
    /**
     * The three players are created in initView and stopped, reset and released in onDestroy.
     */
    private MediaPlayer errorPlayer;
    private MediaPlayer correctPlayer;
    private MediaPlayer goldPlayer;
    /** 保证每条视频仅为一次 */
    private HashMap<Long, Integer> answeredMap = new HashMap<>();
    /** 当前视频阅读位置 */
    private int currentPage;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_dpvideo;
    }

    @Override
    public void initView() {
        // Registered before anything else so that AddGoldEvent posts on the main thread reach
        // onAddGoldEvent.
        EventBus.getDefault().register(this);

        // All views must be bound before initDp, because loadDrawWidget shows goldLayout,
        // goldIconView, danmuSwitchView and broadcastParentView and hands broadcastDanmuView to
        // the danmaku manager.
        statusLayout = (StatusLayout) getView().findViewById(R.id.status_layout);
        addGoldLayout = (RelativeLayout) getView().findViewById(R.id.rl_add_gold);
        goldIconView = (ImageView) getView().findViewById(R.id.iv_music_gold);
        goldLayout = (LinearLayout) getView().findViewById(R.id.layout_gold);
        amountLayout = (LinearLayout) getView().findViewById(R.id.amount_layout);
        goldNumView = (TextView) getView().findViewById(R.id.tv_gold);
        moneyView = (TextView) getView().findViewById(R.id.tv_money);
        danmuSwitchView = (ImageView) getView().findViewById(R.id.iv_danmu_switch);
        broadcastParentView = (DanMuParentView) getView().findViewById(R.id.dpv_broadcast);
        broadcastDanmuView = (DanMuView) getView().findViewById(R.id.danmaku_container_broadcast);

        // On the synchronous path the widget exists after this call. On the SDK-start path
        // dpWidget is still null here and is filled later in onDpStartResult.
        initDp();

        setClickListeners(R.id.rl_add_gold, R.id.layout_gold, R.id.iv_danmu_switch);

        // Created after initDp, which is safe because the players are only used from quiz taps,
        // page callbacks and network results, all of which arrive later.
        errorPlayer = MediaPlayer.create(getActivity(), R.raw.answer_error);
        correctPlayer = MediaPlayer.create(getActivity(), R.raw.answer_correct);
        goldPlayer = MediaPlayer.create(getActivity(), R.raw.music_gold_reward);

        // Covers the case where initDp built the widget synchronously. The null check keeps this
        // block and the same block in loadDrawWidget from creating two managers.
        if (isDpVideoMode() && danmakuManager == null) {
            danmakuManager = new DanmakuManager(getActivity());
            broadcastDanmuView.o();
            danmakuManager.addViewParent(broadcastDanmuView);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @NonNull
    @Override
    public StatusBarUtils createImmersionBar() {
        // Hides both the status and navigation bars so the feed fills the screen.
        return super.createImmersionBar().hideBar(BarHideMode.FLAG_HIDE_BAR);
    }

    /**
     * Once createDrawWidget succeeds, dpWidget is never set back to null in this class, so this
     * stays true for the rest of the fragment's life.
     */
    public boolean isDpVideoMode() {
        return dpWidget != null;
    }

    @Override
    public boolean isFitsSystemWindows() {
        // Padding for the system bars applies only while no widget exists, so the full-screen feed
        // draws under the hidden bars.
        return !isDpVideoMode();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddGoldEvent(AddGoldEvent addGoldEvent) {
        // Events that arrive after the activity is gone, or while this fragment is hidden, are
        // dropped. They are not queued; gold is fetched again on the next onResume in video mode.
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        if (!isVisible()) {
            return;
        }

        refreshGold();
    }

    @Override
    public void onClick(View v) {
        // Records the click first, then dispatches by view id.
        ClickTracker.track(this, v);
        if (v.getId() == R.id.layout_gold) {
            // The gold header opens withdrawal for logged-in users and the login page for everyone
            // else.
            if (UserSession.getInstance().isLoggedIn()) {
                IntentRouter.openWithdraw();
            } else {
                IntentRouter.openLogin();
            }
        } else if (v.getId() == R.id.iv_danmu_switch) {
            // The flag hides or shows the broadcast view and also gates the danmaku sent after a
            // correct answer. The periodic MSG_DANMAKU loop does not read this flag.
            danmuEnabled = !danmuEnabled;
            danmuSwitchView.setImageResource(danmuEnabled ? R.drawable.ic_danmu_open : R.drawable.ic_danmu_close);
            setBroadcastHidden(!danmuEnabled);
        }
    }

    @Override
    public void onDestroy() {
        // The danmaku manager is released and nulled first, so sendDanmaku becomes a no-op for any
        // callback that still runs.
        if (danmakuManager != null) {
            danmakuManager.release();
            danmakuManager = null;
        }
        super.onDestroy();
        if (dpWidget != null) {
            dpWidget.destroy();
        }
        if (answeredMap != null) {
            answeredMap.clear();
        }
        // Each player is stopped only if it is playing, then reset and released to free its native
        // resources.
        if (errorPlayer != null) {
            if (errorPlayer.isPlaying()) {
                errorPlayer.stop();
            }
            errorPlayer.reset();
            errorPlayer.release();
        }
        if (correctPlayer != null) {
            if (correctPlayer.isPlaying()) {
                correctPlayer.stop();
            }
            correctPlayer.reset();
            correctPlayer.release();
        }
        if (goldPlayer != null) {
            if (goldPlayer.isPlaying()) {
                goldPlayer.stop();
            }
            goldPlayer.reset();
            goldPlayer.release();
        }
        // Removes pending coin and danmaku messages, including the delayed refreshGoldView
        // runnable, so none of them run against released players or views.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        // Cancels wallet, quiz and reward requests tagged with this fragment's uuid. The callbacks
        // also check isAdded and activity liveness.
        TaskApi.getInstance().cancelPendingRequests(uuid);
        RewardAdManager.getInstance().destroyAds();
        InterstitialAdManager.getInstance().releaseFullScreenAd();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A parent's hide or show is not passed to its child fragments, so the widget's fragment
        // is told directly.
        if (dpWidget != null && dpWidget.getFragment() != null) {
            dpWidget.getFragment().onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes pause on to the widget's fragment whenever it exists.
        if (dpWidget != null && dpWidget.getFragment() != null) {
            dpWidget.getFragment().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the wallet on every resume in video mode, which also catches up on
        // AddGoldEvents dropped while hidden.
        if (isDpVideoMode()) {
            refreshGold();
        }
        if (dpWidget != null) {
            dpWidget.getFragment().onResume();
        }
        // Runs only on the first resume after onStop saw the app in the background. The flag is
        // reset first, so the ad is tried at most once. It is also skipped if an ad is already
        // showing, the task config disables the hot-launch ad, or the interstitial manager reports
        // one showing.
        if (!canShowAdOnResume) {
            canShowAdOnResume = true;
            // 显示全屏广告
            if (!adShowing && isDpVideoMode() && TaskManager.getInstance().isHotLauncherInteractionAd() && !InterstitialAdManager.getInstance().getShowing()) {
                InterstitialAdManager.getInstance().setShowing(true);
                showFullScreenAd();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping only because another screen covers this one leaves the flag set. Only a real
        // trip to the background arms the resume ad.
        if (!AppState.isAppForeground()) {
            canShowAdOnResume = false;
        }
        // Clears the interstitial "showing" mark so the next resume check can pass.
        InterstitialAdManager.getInstance().setShowing(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint is not passed to child fragments automatically, so it is forwarded
        // to the widget's fragment.
        if (dpWidget != null && dpWidget.getFragment() != null) {
            dpWidget.getFragment().setUserVisibleHint(isVisibleToUser);
        }
    }

    private void initDp() {
        // Takes the fast path only when the SDK has started and the helper flag says it was
        // initialised. Otherwise it starts the SDK asynchronously, and the result is handled in
        // onDpStartResult. retryLoad also comes back through here.
        if (DPSdk.isStartSuccess() && AdSdkHelper.isDpInitialized()) {
            if (AppConfig.isDebugMode()) {
                LogUtils.d(TAG, StringUtils.newBuilder("IsShowDPVideo = true isDPVideoMode = ").append(isDpVideoMode()).toString());
            }
            loadDrawWidget();
            attachWidgetFragment();
        } else {
            DPSdk.start((isSuccess, message) -> onDpStartResult(isSuccess, message));
        }
    }

    /**
     * 加载竖版短剧和图文小部件
     */
    private void loadDrawWidget() {
        // The params are built on every call but are only used when no widget exists yet, so
        // repeated calls never replace a widget that was already created. titleTopMargin works out
        // to 56 - 20 = 36 dp.
        DPWidgetDrawParams drawParams = DPWidgetDrawParams.obtain()
                .hideClose(true, null)
                .listener(new IDPDrawListener() {
                    @Override
                    public View onCreateQuizView(ViewGroup container) {
                        // 创建答题 View, 每次调用均创建新的 View
                        return LayoutInflater.from(container.getContext()).inflate(R.layout.media_layout_quiz, container, false);
                    }

                    @Override
                    public void onQuizBindData(View quizView, List<String> options, int rightAnswer, int lastAnswer, IDPQuizHandler quizHandler, Map<String, Object> rawData) {
                        // 绑定答题 View
                        super.onQuizBindData(quizView, options, rightAnswer, lastAnswer, quizHandler, rawData);
                        if (AppConfig.isDebugMode()) {
                            LogUtils.d(TAG, StringUtils.concat("lastAnswer = ", lastAnswer));
                        }
                        // group_id identifies the item across rebinds. Without it, the current
                        // time is used, so such an item never matches answeredMap: a rebind shows
                        // it unanswered and it can be answered again under a new key.
                        final long groupId = rawData != null && rawData.containsKey("group_id")
                                ? ((Long) rawData.get("group_id")).longValue()
                                : System.currentTimeMillis();

                        // This local view is the quiz's own centre coin and hides the goldIconView
                        // field inside this method. Its window position becomes the starting point
                        // of the coin flight.
                        ImageView goldIconView = quizView.findViewById(R.id.iv_center_gold);
                        RelativeLayout option0Layout = quizView.findViewById(R.id.rl_option0);
                        RelativeLayout option1Layout = quizView.findViewById(R.id.rl_option1);
                        ImageView bgOption0View = quizView.findViewById(R.id.iv_bg_option0);
                        ImageView bgOption1View = quizView.findViewById(R.id.iv_bg_option1);
                        /** 复位默认值 */
                        bgOption0View.setImageResource(R.drawable.music_option_normal_bg);
                        bgOption1View.setImageResource(R.drawable.music_option_normal_bg);

                        TextView option0Text = quizView.findViewById(R.id.tv_option0);
                        TextView option1Text = quizView.findViewById(R.id.tv_option1);
                        ImageView answerOption0View = quizView.findViewById(R.id.iv_answer_option0);
                        ImageView answerOption1View = quizView.findViewById(R.id.iv_answer_option1);
                        // Both answer marks are hidden by default; one is shown below only if this
                        // item is already in answeredMap.
                        answerOption0View.setVisibility(View.GONE);
                        answerOption1View.setVisibility(View.GONE);
                        // The two option texts are filled only when there are at least two
                        // options; any extra options are ignored. Size unit 1 is dp, so a
                        // 10-character option gets 16 dp and a 9-character one gets 22 dp.
                        if (DATA_OPTIONS_SIZE <= options.size()) {
                            option0Text.setText(options.get(0));
                            option0Text.setTextSize(1, options.get(0).length() > 9 ? 16 : 22);
                            option1Text.setText(options.get(1));
                            option1Text.setTextSize(1, options.get(1).length() > 9 ? 16 : 22);
                        }
                        if (answeredMap.containsKey(groupId)) {
                            // Restores the saved choice. A stored 0 marks option 0 and any other
                            // value marks option 1, each styled as correct or wrong by comparing
                            // it with rightAnswer.
                            if (answeredMap.get(groupId) == 0) {
                                boolean isSelectRight = rightAnswer == 0;
                                answerOption0View.setVisibility(View.VISIBLE);
                                if (isSelectRight) {
                                    bgOption0View.setImageResource(R.drawable.music_option_correct_bg);
                                    answerOption0View.setImageResource(R.drawable.music_answer_correct_smal);
                                } else {
                                    bgOption0View.setImageResource(R.drawable.music_option_error_bg);
                                    answerOption0View.setImageResource(R.drawable.music_answer_error_small);
                                }
                            } else {
                                boolean isSelectRight = rightAnswer == 1;
                                answerOption1View.setVisibility(View.VISIBLE);
                                if (isSelectRight) {
                                    bgOption1View.setImageResource(R.drawable.music_option_correct_bg);
                                    answerOption1View.setImageResource(R.drawable.music_answer_correct_smal);
                                } else {
                                    bgOption1View.setImageResource(R.drawable.music_option_error_bg);
                                    answerOption1View.setImageResource(R.drawable.music_answer_error_small);
                                }
                            }
                        }

                        // Taps need a login. A tap is ignored while the sound for its outcome is
                        // still playing, which stops rapid repeat taps. An already answered item
                        // only shows a "scroll to next" toast but still animates and plays its
                        // sound.
                        option0Layout.setOnClickListener(v -> {
                            if (!UserSession.getInstance().isLoggedIn()) {
                                IntentRouter.openLogin();
                                return;
                            }
                            boolean isSelectRight = rightAnswer == 0;
                            if (isSelectRight) {
                                if (correctPlayer.isPlaying()) {
                                    return;
                                }
                            } else {
                                if (errorPlayer.isPlaying()) {
                                    return;
                                }
                            }
                            if (answeredMap.containsKey(groupId)) {
                                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(R.string.music_scroll_next_video);
                            } else {
                                // The result goes to the SDK and into answeredMap before anything
                                // else, so a second tap lands in the toast branch even if the
                                // server request fails.
                                quizHandler.reportResult(0);
                                answeredMap.put(groupId, 0);
                                answerOption0View.setVisibility(View.VISIBLE);
                                if (isSelectRight) {
                                    bgOption0View.setImageResource(R.drawable.music_option_correct_bg);
                                    answerOption0View.setImageResource(R.drawable.music_answer_correct_smal);
                                    // goldLocation is captured only once, on the first correct
                                    // answer, while its x is still 0. Later flights reuse that
                                    // position.
                                    if (goldLocation[0] == 0) {
                                        goldIconView.getLocationInWindow(goldLocation);
                                    }
                                    // Sends rightAnswer, which equals the tapped index in this
                                    // branch. Gold is requested only for correct answers; wrong
                                    // answers give only local feedback.
                                    sendQuizAnswer(groupId, rightAnswer);
                                    if (isDanmuEnabled()) {
                                        sendRandomDanmaku();
                                    }
                                } else {
                                    bgOption0View.setImageResource(R.drawable.music_option_error_bg);
                                    answerOption0View.setImageResource(R.drawable.music_answer_error_small);
                                }
                            }
                            playScaleAnimation(v);
                            playAnswerSound(isSelectRight);
                        });
                        // Same logic as option 0, with index 1. The two listeners must be kept in
                        // step when either one is changed.
                        option1Layout.setOnClickListener(v -> {
                            if (!UserSession.getInstance().isLoggedIn()) {
                                IntentRouter.openLogin();
                                return;
                            }
                            boolean isSelectRight = rightAnswer == 1;
                            if (isSelectRight) {
                                if (correctPlayer.isPlaying()) {
                                    return;
                                }
                            } else {
                                if (errorPlayer.isPlaying()) {
                                    return;
                                }
                            }
                            if (answeredMap.containsKey(groupId)) {
                                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(R.string.music_scroll_next_video);
                            } else {
                                quizHandler.reportResult(1);
                                answeredMap.put(groupId, 1);
                                answerOption1View.setVisibility(View.VISIBLE);
                                if (isSelectRight) {
                                    bgOption1View.setImageResource(R.drawable.music_option_correct_bg);
                                    answerOption1View.setImageResource(R.drawable.music_answer_correct_smal);
                                    if (goldLocation[0] == 0) {
                                        goldIconView.getLocationInWindow(goldLocation);
                                    }
                                    sendQuizAnswer(groupId, rightAnswer);
                                    if (isDanmuEnabled()) {
                                        sendRandomDanmaku();
                                    }
                                } else {
                                    bgOption1View.setImageResource(R.drawable.music_option_error_bg);
                                    answerOption1View.setImageResource(R.drawable.music_answer_error_small);
                                }
                            }
                            playScaleAnimation(v);
                            playAnswerSound(isSelectRight);
                        });

                        LottieAnimationView lottieAnimationView = quizView.findViewById(R.id.lottie_guide);
                        // The guide animation is hidden once more than 10 quiz rewards have been
                        // counted (the count grows in playGoldScaleAnimation). Otherwise it is
                        // placed over the correct option.
                        if (AppPrefs.getTaskQuizAnswerCount() > 10) {
                            lottieAnimationView.setVisibility(View.GONE);
                        } else {
                            // Posted so option0Layout has been measured before getHeight is read.
                            // For a correct option 1, the top margin is height + 16 dp: for
                            // example 120 px + 48 px at 3x density = 168 px. For option 0 it is 0.
                            option0Layout.post(() -> {
                                final int height = option0Layout.getHeight();
                                final int topMargin = DensityUtils.dpToPx(16);
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lottieAnimationView.getLayoutParams();
                                layoutParams.topMargin = rightAnswer == 1 ? height + topMargin : 0;
                                lottieAnimationView.setVisibility(View.VISIBLE);
                                lottieAnimationView.setImageAssetsFolder("lottie/head/images");
                                lottieAnimationView.setAnimation("lottie/head/data.json");
                                lottieAnimationView.z();
                            });
                        }
                    }

                    @Override
                    public void onDPPageStateChanged(DPPageState state) {
                        super.onDPPageStateChanged(state);
                    }

                    @Override
                    public void onDPPageChange(int position, Map<String, Object> rawData) {
                        super.onDPPageChange(position, rawData);
                        // Stores the position for the auto-advance in onDPVideoCompletion.
                        currentPage = position;
                        // Answer sounds are paused so they don't play over the next item.
                        // playAnswerSound seeks to 0 before start, so a paused player restarts
                        // from the beginning.
                        if (errorPlayer != null && errorPlayer.isPlaying()) {
                            errorPlayer.pause();
                        }
                        if (correctPlayer != null && correctPlayer.isPlaying()) {
                            correctPlayer.pause();
                        }
                    }

                    @Override
                    public void onDPVideoPlay(Map<String, Object> rawData) {
                        super.onDPVideoPlay(rawData);
                    }

                    @Override
                    public void onDPVideoOver(Map<String, Object> rawData) {
                        super.onDPVideoOver(rawData);
                    }

                    @Override
                    public void onDPVideoPause(Map<String, Object> rawData) {
                        super.onDPVideoPause(rawData);
                    }

                    @Override
                    public void onDPVideoContinue(Map<String, Object> rawData) {
                        super.onDPVideoContinue(rawData);
                    }

                    @Override
                    public void onDPVideoCompletion(Map<String, Object> rawData) {
                        super.onDPVideoCompletion(rawData);
                        // Moves to the next item when the current video completes, based on the
                        // last reported position: for example page 4 goes to 5.
                        if (dpWidget != null) {
                            dpWidget.setCurrentPage(currentPage + 1);
                        }
                    }

                    @Override
                    public void onDPRefreshFinish() {
                        super.onDPRefreshFinish();
                    }

                    @Override
                    public View onDPOtherView(DPSecondaryPageType pageType, Map<String, Object> rawData) {
                        return super.onDPOtherView(pageType, rawData);
                    }
                })
                .adListener(new IDPAdListener() {
                    @Override
                    public void onDPAdShow(Map<String, Object> adMap) {
                        super.onDPAdShow(adMap);
                    }
                })
                .drawChannelType(3)
                .quizMode(1)
                // 样式
                .drawContentType(1)
                // 设置头部间距 dp
                .titleTopMargin(56 - 20)
                // 是否隐藏头像叠加的关注图标
                .hideFollow(false)
                // 是否隐藏昵称
                .hideChannelName(true)
                // 下滑指引
                .showGuide(false);
        // Creation happens only once. An exception leaves dpWidget null, and attachWidgetFragment
        // then shows the error state with retry.
        if (dpWidget == null) {
            try {
                dpWidget = DPWidgetManager.getInstance().createDrawWidget(drawParams);
            } catch (Exception e) {
                e.printStackTrace();
                dpWidget = null;
            }
        }
        // Covers the asynchronous start path, where initView ran before the widget existed.
        if (dpWidget != null && danmakuManager == null) {
            danmakuManager = new DanmakuManager(getActivity());
            broadcastDanmuView.o();
            danmakuManager.addViewParent(broadcastDanmuView);
        }
        // The gold header, danmaku switch and broadcast view are shown only in non-test mode. This
        // also starts the MSG_DANMAKU chain.
        if (dpWidget != null && !TaskManager.getInstance().isTestMode()) {
            goldLayout.setVisibility(View.VISIBLE);
            goldIconView.setVisibility(View.VISIBLE);
            danmuSwitchView.setVisibility(View.VISIBLE);
            broadcastParentView.setVisibility(View.VISIBLE);
            messageHandler.sendEmptyMessage(MSG_DANMAKU);
        }
    }

    private void attachWidgetFragment() {
        if (dpWidget != null) {
            // The widget's fragment is added through the child fragment manager into fl_container,
            // which is why the lifecycle forwarding above targets it.
            FragmentUtils.addFragment(getChildFragmentManager(), dpWidget.getFragment(), R.id.fl_container);
            hideLoading();
        } else {
            // Without a widget, the status layout shows an error whose retry calls retryLoad.
            showError(this::retryLoad);
        }
    }

    private void onDpStartResult(boolean isSuccess, String message) {
        // Debug builds always toast the start result; release builds toast only on failure.
        if (AppConfig.isDebugMode()) {
            ToastUtils.showLong("DPSdk reStart isSuccess = " + isSuccess + " message = " + message);
        } else if (!isSuccess) {
            ToastUtils.showShort(R.string.ad_init_error_tip);
        }
        // The flag is stored before the isAdded check, so a later initDp in a new instance can
        // take the fast path even if this fragment was already removed.
        AdSdkHelper.setDpInitialized(isSuccess);
        if (!isAdded()) {
            return;
        }
        // Even when the start fails, attachWidgetFragment still runs, so the user sees the retry
        // error instead of an endless loading state.
        if (isSuccess) {
            loadDrawWidget();
        }
        attachWidgetFragment();
    }

    private void retryLoad(StatusLayout layout) {
        // Retries the whole initDp flow only when the network check passes; otherwise a network
        // error toast is shown.
        if (NetworkUtils.W()) {
            initDp();
        } else {
            ToastUtils.showShort(R.string.common_network_error);
        }
    }

    /**
     * What values for messageHandler.
     */
    private static final int MSG_FLY_GOLD = 2;
    private static final int MSG_DANMAKU = 4;

    /**
     * Coins launched in the current burst; reset to 0 after the sixth.
     */
    private int goldFlyCount = 0;
    private boolean danmuEnabled = true;
    /**
     * Flight time of each coin in ms. It is also used for the refresh delay of flyDuration - 400 =
     * 600 ms after the burst ends.
     */
    private int flyDuration = 1000;

    /**
     * Each flyGoldIcon overwrites this field, and every running flight animator reads it. All
     * coins therefore follow the most recent path, which has the same start and end each time.
     */
    private PathMeasure pathMeasure;
    /**
     * Scratch buffer for getPosTan, shared by all flight updates on the main thread.
     */
    private float[] posTan = new float[2];
    /**
     * Bound to the looper of the thread that constructs the fragment. Both message chains
     * reschedule themselves through this handler.
     */
    private Handler messageHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case MSG_FLY_GOLD:
                    // Timeline: coins launch at 0, 100, 200, 300, 400 and 500 ms. At 600 ms the
                    // count is 6, so it resets and refreshGoldView runs at 1200 ms, which hides
                    // the overlay while the later coins are still on their 1000 ms flights.
                    if (goldFlyCount < 6) {
                        goldFlyCount++;
                        flyGoldIcon();
                        messageHandler.sendEmptyMessageDelayed(MSG_FLY_GOLD, 100);
                    } else {
                        goldFlyCount = 0;
                        // Posted on this handler, so onDestroy's removeCallbacksAndMessages also
                        // drops it.
                        postDelayed(() -> refreshGoldView(), flyDuration - 400);
                    }
                    break;
                case MSG_DANMAKU:
                    // The count goes up before each send, so there are 10 danmaku in total: one at
                    // once, then one every 5 s, the last at 45 s. The counter is never reset, so
                    // any later MSG_DANMAKU sends just one and stops.
                    danmakuCount++;
                    sendRandomDanmaku();
                    if (danmakuCount < 10) {
                        messageHandler.sendEmptyMessageDelayed(MSG_DANMAKU, 5000);
                    }
                    break;
                default:
                    break;
            }
        }

        private void refreshGoldView() {
            // Runs 600 ms after the burst, so the activity may be gone by then.
            if (!ActivityUtils.isActivityAlive(getActivity())) {
                return;
            }
            addGoldLayout.setVisibility(View.GONE);
            // The tag set by showGoldFlow decides whether the pulse that follows counts as a quiz
            // reward. A missing or non-Boolean tag counts as false.
            Object isFromAnswer = addGoldLayout.getTag(R.id.is_from_quiz_answer);
            if (isFromAnswer instanceof Boolean) {
                startRollingAnimation(totalGold, (boolean) isFromAnswer);
            } else {
                startRollingAnimation(totalGold, false);
            }
            // Shows the converted amount as "≈" + formatted gold + "元".
            moneyView.setText(StringUtils.newBuilder("≈").append(CommonUtils.formatGold(totalGold)).append("元").toString());
        }
    };

    private void playGoldRewardSound() {
        // Seeks to the start so each reward plays in full even if the previous one has not
        // finished.
        goldPlayer.seekTo(0);
        goldPlayer.start();
    }

    /**
     * Restarts the right sound from the start. The tap listeners skip calling this while that same
     * sound is still playing.
     */
    private void playAnswerSound(boolean isRight) {
        if (isRight) {
            correctPlayer.seekTo(0);
            correctPlayer.start();
        } else {
            errorPlayer.seekTo(0);
            errorPlayer.start();
        }
    }

    private void playGoldScaleAnimation(boolean isFromQuizAnswer) {
        // Two 10% pulses over 800 ms: 1 → 1.1 → 1 → 1.1 → 1.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 1.1f, 1f, 1.1f, 1f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(800);
        animator.addUpdateListener(valueAnimator -> updateGoldScale(valueAnimator));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!ActivityUtils.isActivityAlive(getActivity())) {
                    return;
                }
                // Only pulses that follow a quiz reward count toward the answer counter and the
                // reward guide; wallet refreshes and double rewards stop here.
                if (!isFromQuizAnswer) {
                    return;
                }
                AppPrefs.incrementTaskQuizAnswerCount();
                final int answerCount = AppPrefs.getTaskQuizAnswerCount();
                final int showAnswerCount = TaskManager.getInstance().getShowRewardAdAnswerCount();
                final int answerInterval = TaskManager.getInstance().getRewardAdDialogInterval();
                // The dialog shows once the count reaches the threshold and then on every multiple
                // of the interval. For example, with threshold 3 and interval 3, counts 3, 6 and 9
                // show it and 4 does not. The count still goes up while an ad is showing, but the
                // dialog is skipped then.
                if (answerCount > 0 && answerCount >= showAnswerCount && answerCount % answerInterval == 0) {
                    if (adShowing) {
                        return;
                    }
                    showRewardGuideDialog();
                }
            }
        });
        animator.start();
    }

    private void showGoldFlow(final int totalGoldNum, final boolean isFromQuizAnswer) {
        // Old coin copies from an earlier burst are removed before the new one starts.
        addGoldLayout.removeAllViews();
        addGoldLayout.setVisibility(View.VISIBLE);
        addGoldLayout.setTag(R.id.is_from_quiz_answer, isFromQuizAnswer);
        // totalGold must be set before the burst, because refreshGoldView reads it when the burst
        // ends.
        totalGold = totalGoldNum;
        messageHandler.sendEmptyMessage(MSG_FLY_GOLD);
        playGoldRewardSound();
    }

    private void flyGoldIcon() {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        // Each coin is a new ImageView that copies the header icon's drawable and size. It is
        // placed first at the captured quiz coin position and then moved along the path.
        ImageView flyingView = new ImageView(getActivity());
        flyingView.setImageDrawable(goldIconView.getDrawable());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(goldIconView.getWidth(), goldIconView.getHeight());
        flyingView.setTranslationX(goldLocation[0]);
        flyingView.setTranslationY(goldLocation[1]);
        addGoldLayout.addView(flyingView, layoutParams);

        int[] goldIconViewLocation = new int[2];
        addGoldLayout.getLocationInWindow(goldIconViewLocation);
        final int[] location = new int[2];
        goldIconView.getLocationInWindow(location);
        // Positions are converted from window space into the overlay's space. For example, with
        // the quiz coin at (300, 1500), the overlay at (0, 80), a 60×60 icon and the header icon
        // at (40, 120), the path runs from (330, 1450) to (40, 40). The control point (185, 1450)
        // makes it sweep sideways first, then up.
        float startX = goldLocation[0] - goldIconViewLocation[0] + goldIconView.getWidth() / 2;
        float startY = goldLocation[1] - goldIconViewLocation[1] + goldIconView.getHeight() / 2;
        float endX = location[0] - goldIconViewLocation[0];
        float endY = location[1] - goldIconViewLocation[1];
        Path path = new Path();
        path.moveTo(startX, startY);
        path.quadTo((startX + endX) / 2, startY, endX, endY);
        pathMeasure = new PathMeasure(path, false);
        // Animates the distance along the path, from 0 to its length, over flyDuration with
        // deceleration; updateFlyPosition turns that distance into x/y.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.setDuration(flyDuration);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> updateFlyPosition(flyingView, animation));
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void updateGoldScale(ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        // Skips the view updates once the activity is gone, since the animator can outlive it.
        if (ActivityUtils.isActivityAlive(getActivity())) {
            amountLayout.setScaleX(value);
            amountLayout.setScaleY(value);
        }
    }

    private void updateGoldNum(ValueAnimator valueAnimator) {
        int value = (int) valueAnimator.getAnimatedValue();
        if (ActivityUtils.isActivityAlive(getActivity())) {
            // Shows the plain integer, which startRollingAnimation later parses back.
            goldNumView.setText("" + value);
        }
    }

    private void updateFlyPosition(ImageView imageView, ValueAnimator animator) {
        float value = (float) animator.getAnimatedValue();
        // Looks up the point at the current distance on the shared pathMeasure and moves the coin
        // there.
        pathMeasure.getPosTan(value, posTan, null);
        imageView.setTranslationX(posTan[0]);
        imageView.setTranslationY(posTan[1]);
    }

    private void startRollingAnimation(int total, boolean isFromQuizAnswer) {
        int oldAmount;
        // Starts from the number currently shown, so the counter rolls from old to new. For
        // example "120" to 150 counts up over 600 ms. Text that doesn't parse, such as an empty
        // label, starts from 0.
        String oldValue = goldNumView.getText().toString();
        try {
            oldAmount = Integer.parseInt(oldValue);
        } catch (Exception e) {
            oldAmount = 0;
            e.printStackTrace();
        }
        ValueAnimator animator = ValueAnimator.ofInt(oldAmount, total);
        animator.setDuration(600);
        animator.addUpdateListener(animation -> updateGoldNum(animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (AppConfig.isDebugMode()) {
                    LogUtils.d(TAG, StringUtils.newBuilder("startRollingAnimator onAnimationCancel isFromQuizAnswer = ").append(isFromQuizAnswer).toString());
                }
                // Both cancel and normal end lead into the pulse, so a cancelled roll still pulses
                // and still counts a quiz reward when flagged.
                playGoldScaleAnimation(isFromQuizAnswer);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (AppConfig.isDebugMode()) {
                    LogUtils.d(TAG, StringUtils.newBuilder("startRollingAnimator onAnimationEnd isFromQuizAnswer = ").append(isFromQuizAnswer).toString());
                }
                playGoldScaleAnimation(isFromQuizAnswer);
            }
        });
        animator.start();
    }

    private void playScaleAnimation(View view) {
        // Grows the tapped option by 10% around its centre for 150 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.1f, 1, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(150);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(scaleAnimation);
    }

    /**
     * Minimum number of options needed to fill the two option texts in onQuizBindData.
     */
    private final static int DATA_OPTIONS_SIZE = 2;

    /**
     * 广播设置
     */
    private boolean isDanmuEnabled() {
        return danmuEnabled;
    }

    private void setBroadcastHidden(boolean hidden) {
        if (broadcastDanmuView != null) {
            // Does nothing if the broadcast view was not bound.
            broadcastDanmuView.k(hidden);
        }
    }

    /**
     * Number of MSG_DANMAKU messages handled; it caps the loop at 10.
     */
    private int danmakuCount = 0;

    private void sendDanmaku(DanmakuEntity entity) {
        // Does nothing until the danmaku manager exists, and again after onDestroy has released
        // it.
        if (danmakuManager != null) {
            danmakuManager.sendDanmaku(entity, true);
        }
    }

    /**
     * Repeated entries weight the random pick: "5" is 4 of 12 entries (1 in 3), "1" is 1 in 4,
     * "0.5" is 1 in 6, and "0.3", "10" and "100" are 1 in 12 each.
     */
    private String[] danmakuAmounts = {"0.3", "0.5", "0.5", "1", "1", "1", "5", "5", "5", "5", "10", "100"};

    private void sendRandomDanmaku() {
        // Builds a danmaku with a random masked nickname, a random avatar and a weighted random
        // amount, plus fixed type, level and text.
        int randomIndex = new Random().nextInt(danmakuAmounts.length);
        DanmakuEntity entity = new DanmakuEntity();
        entity.setType(1);
        entity.setNickname(randomNickname());
        entity.setAvatarUrl(randomAvatarUrl());
        entity.setLevel(1);
        entity.setAmount(danmakuAmounts[randomIndex]);
        entity.setContent("来辣椒短视频看好看视频");
        sendDanmaku(entity);
    }

    private String randomAvatarUrl() {
        // Picks a uniformly random entry from CommonUtils.avatarUrls.
        int randomPosition = new Random().nextInt(CommonUtils.avatarUrls.length);
        if (CommonUtils.avatarUrls.length > randomPosition) {
            return CommonUtils.avatarUrls[randomPosition];
        }
        return "https://avatar.example/default/100";
    }

    private String randomNickname() {
        // Keeps only the first and last characters around "**": "abc" becomes "a**c", and a
        // one-character name "x" becomes "x**x". An empty result falls back to a fixed masked
        // name.
        String name = CommonUtils.randomChineseString(3);
        if (ResourceUtils.isEmpty(name)) {
            return "答**椒";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(name.charAt(0));
        builder.append("**");
        builder.append(name.substring(name.length() - 1));
        return builder.toString();
    }

    private void sendQuizAnswer(long questionId, int answer) {
        // The answer is tagged with this fragment's uuid, so onDestroy can cancel it. The current
        // time is sent along with the question id and answer.
        TaskApi.getInstance().addQuizGold(questionId, answer, uuid, System.currentTimeMillis(), new HttpCallback<String>() {

            @Override
            public void onSuccess(String response) {
                if (!ActivityUtils.isActivityAlive(getActivity())) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                final Result result = JsonParser.parseResult(response, GoldTable.class);
                // On success the server's new total drives the coin flight, marked as a quiz
                // reward. Login errors open login. Code 100109 shows its toast and opens the
                // energy pay page. Any other failure toasts the server message.
                if (result.isOk() && result.data != null) {
                    showGoldFlow(((GoldTable) result.data).totalGoldNum, true);
                } else if (ErrorCode.needLogin(result.code)) {
                    IntentRouter.openLogin();
                } else if (result.code == 100109) {
                   ToastUtils.showShort(R.string.energy_lack);
                   IntentRouter.openEnergyPay();
                } else {
                    ToastUtils.showShort(result.message);
                }
            }

            @Override
            public void onError(HttpError error) {
                // A network error only toasts, and only while the activity is alive; the item
                // stays answered in answeredMap.
                if (ActivityUtils.isActivityAlive(getActivity())) {
                    ToastUtils.showShort(getString(R.string.please_try_again));
                }
            }
        });
    }

    private void refreshGold() {
        // Fetches the wallet and rolls the counter to the new total without the coin flight. It is
        // not flagged as a quiz reward, so it never counts toward the reward guide. Failures are
        // ignored.
        TaskApi.getInstance().getWallet(uuid, new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!ActivityUtils.isActivityAlive(getActivity())) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }

                final Result result = JsonParser.parseResult(response, GoldTable.class);
                if (result.isOk() && result.data != null) {
                    totalGold = ((GoldTable) result.data).totalGoldNum;
                    startRollingAnimation(totalGold, false);
                    moneyView.setText(StringUtils.newBuilder("≈").append(CommonUtils.formatGold(((GoldTable) result.data).totalGoldNum)).append("元").toString());
                }
            }

            @Override
            public void onError(HttpError error) {

            }
        });
    }

    private void showRewardGuideDialog() {
        final BaseDialog rewardGuideDialog = new RewardGuideDialog.RewardGuideBuilder(getActivity(), new RewardGuideDialog.RewardGuideListener() {
            @Override
            public void onRewardDeny() {
                // Each denial adds to a counter, and a full-screen ad follows on every Nth denial:
                // with N = 2, on denials 2, 4 and so on. A successful double reward in
                // submitAdReward resets the counter.
                if (isAdded()) {
                    AppPrefs.incrementTaskQuizInteractionInterval();
                    final int interactionInterval = TaskManager.getInstance().getShowInteractionAdInterval();
                    if (AppPrefs.getTaskQuizInteractionInterval() % interactionInterval == 0) {
                        showFullScreenAd();
                    }
                }
            }

            @Override
            public void onRewardClick() {
                // Accepting the dialog loads a reward ad through submitAdReward.
                submitAdReward();
            }

            @Override
            public void onShow() {

            }
        }).build();
        DialogManager.getInstance(getActivity()).show(rewardGuideDialog);
    }

    private void showFullScreenAd() {
        // The callbacks keep adShowing in step with the ad and pause or resume the widget around
        // it, so the feed does not play underneath.
        InterstitialAdManager.getInstance().loadFullScreenAd(getActivity(), new InterstitialAdManager.AdCallback() {
            @Override
            public void onFinished(boolean isMaxLimit) {
                // Skips all state changes if the fragment has already left its activity.
                if (isAdded()) {
                    adShowing = false;
                    if (dpWidget != null) {
                        dpWidget.pauseForWatchTogether();
                    }
                    // isMaxLimit true ends the sequence and resumes the widget. Otherwise the draw dialog follows after
                    // 400 ms, and the widget stays paused until that dialog is closed through
                    // resumeAfterDialog.
                    if (!isMaxLimit) {
                        postDelayed(()->{
                            showAdDrawDialog();
                        }, 400);
                    } else if (dpWidget != null) {
                        dpWidget.resumeForWatchTogether();
                    }
                }
            }

            /**
             *插全屏激励广告展示成功，暂停竖版短剧、图文
             */
            @Override
            public void onAdShow2() {
                // Setting this blocks both the resume ad in onResume and the reward guide dialog
                // until the ad closes.
                adShowing = true;
                if (dpWidget != null) {
                    dpWidget.pauseForWatchTogether();
                }
            }

            /**
             *插全屏激励广告关闭返回视频
             */
            @Override
            public void onAdClose() {
                // Closing the ad clears the flag and restarts the paused feed.
                adShowing = false;
                if (dpWidget != null) {
                    dpWidget.resumeForWatchTogether();
                }
            }

            private void showAdDrawDialog() {
                DialogManager.getInstance(getActivity())
                        .show(new AdDrawDialogs.AdDrawDialog(getActivity(), dialog -> {
                            resumeAfterDialog(dialog);
                        }).build());
            }

            /**
             *互动广告弹窗关闭返回视频流
             * @param dialog 弹窗
             */
            private void resumeAfterDialog(BaseDialog dialog) {
                // The dialog is dismissed and the widget resumed only while the activity is alive;
                // otherwise nothing is touched.
                if (ActivityUtils.isActivityAlive(getActivity())) {
                    DialogManager.getInstance(getActivity()).dismiss(dialog);
                    if (dpWidget != null) {
                        dpWidget.resumeForWatchTogether();
                    }
                }
            }
        });
    }

    private void submitAdReward() {
        // A failure to load the ad only shows a toast; the interaction counter is left as it was.
        RewardAdManager.getInstance().loadDefaultAd(getActivity(), new RewardAdManager.AdResultListener() {
            @Override
            public void onError(String msg) {
                ToastUtils.showShort(R.string.please_try_again);
            }

            @Override
            public void onAdResult(int rewardType, String uuid, String cpm, boolean rewardArrived, long showTime) {
                // The callback's uuid parameter is the ad's id and hides the fragment field, so
                // the request tag is taken explicitly from HomeDPVideoFragment.this.uuid.
                TaskApi.getInstance().submitDoubleReward(uuid, cpm, HomeDPVideoFragment.this.uuid, rewardArrived, showTime, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String responseString) {
                        if (!ActivityUtils.isActivityAlive(getActivity())) {
                            return;
                        }
                        if (!isAdded()) {
                            return;
                        }

                        final Result result = JsonParser.parseResult(responseString, GoldTable.class);
                        // On success the deny counter is reset, the gained gold is shown in a
                        // dialog, and the counter rolls to the new total with no quiz flag. Code
                        // 100108 calls findKeys(true, null) and then asks the user to try again.
                        if (result.isOk() && result.data != null) {
                            AppPrefs.resetTaskQuizInteractionInterval();
                            new RewardDialogs.RewardDialog(getActivity(), ResourceUtils.getString(R.string.reward_gold_tip, ((GoldTable) result.data).currentGold)).show();
                            totalGold = ((GoldTable) result.data).totalGoldNum;
                            startRollingAnimation(totalGold, false);
                            moneyView.setText(StringUtils.newBuilder("≈").append(CommonUtils.formatGold(totalGold)).append("元").toString());
                        } else if (ErrorCode.needLogin(result.code)) {
                            IntentRouter.openLogin();
                        } else if (result.code == 100108) {
                            TaskApi.getInstance().findKeys(true, null);
                            ToastUtils.showShort(R.string.please_try_again);
                        } else {
                            ToastUtils.showShort(result.message);
                        }
                    }

                    @Override
                    public void onError(HttpError error) {
                        // Any network error on the submit shows a retry toast, with no activity
                        // check.
                        ToastUtils.showShort(R.string.please_try_again);
                    }
                });
            }
        });
    }
}
