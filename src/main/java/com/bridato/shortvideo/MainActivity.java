/*
 * Hosts the four-page home screen, where a grid of bottom navigation tabs drives a ViewPager of
 * fragments and each tab switch plays a short sound. Startup runs in initData: the pager is built
 * through runWhenReady, a Handler message that reschedules itself polls the compliance endpoint,
 * and two seconds later the update, sign-in and plugin checks run in that order. Sign-in, the
 * login EventBus event and the sign-in dialog's callback lead to reward dialogs queued in
 * DialogManager and to the rewarded-ad flow. onResume re-checks child mode, dispatchTouchEvent
 * counts repeated taps at identical coordinates, and onDestroy tears down the player, the handler
 * loop and pending requests.
 */
package com.bridato.shortvideo;

import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdSdkHelper;
import app.ads.InterstitialAdManager;
import app.ads.RewardAdManager;
import app.common.CommonUtils;
import app.common.IntentRouter;
import app.common.TaskApi;
import app.common.child.ChildModePrefs;
import app.net.json.ErrorCode;
import app.net.json.JsonParser;
import app.model2.AddGoldEvent;
import app.model2.RewardInfo;
import app.executor.AppExecutors;
import app.executor.BackgroundHelper;
import app.tracking.click.aspect.ClickTracker;
import app.util.StringUtils;
import app.model.GoldTable;
import app.model.SignInfo;
import app.moderation.TaskManager;
import app.moderation.UserSession;
import app.net.callback.HttpCallback;
import app.net.error.HttpError;
import app.prefs.AppPrefs;
import app.util.ClickUtils;
import app.ui.contract.SimpleCallback;
import app.ui.dialog.NewUserRewardDialogs;
import app.ui.dialog.PayPasswordDialogs;
import app.ui.dialog.PluginTipDialog;
import app.ui.dialog.RewardDialogs;
import app.ui.dialog.SignInRewardDialogs;
import app.util.ActivityUtils;
import app.utils.AppUtils;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.ThreadUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.dp.DPSdk;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.base.AppFragment;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.manager.DialogManager;
import com.bridato.shortvideo.pay.wechat.WechatPay;
import com.bridato.shortvideo.ui.adapter.HomePagerAdapter;
import com.bridato.shortvideo.ui.adapter.NavigationAdapter;
import com.bridato.shortvideo.ui.fragment.HomeDPVideoFragment;
import com.bridato.shortvideo.ui.fragment.HomeFragment;
import com.bridato.shortvideo.ui.fragment.HomeSmallVideoFragment;
import com.bridato.shortvideo.ui.fragment.MineFragment;
import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.NoScrollViewPager;
import com.luck.lib.camerax.utils.DoubleUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnNavigationSelectListener, so tab taps from the navigation adapter arrive in
 * onNavigationSelected.
 */
public class MainActivity extends AppActivity
        implements NavigationAdapter.OnNavigationSelectListener {

    /**
     * Bundle key for the pager's current page. onSaveInstanceState writes it and
     * onRestoreInstanceState reads it back.
     */
    private static final String FRAGMENT_INDEX_KEY = "fragmentIndex";
    /**
     * Bundle key that marks a recreated activity. onSaveInstanceState always stores true under it.
     */
    private static final String REBUILD_KEY = "reBuild";

    private NoScrollViewPager viewPager;
    private RecyclerView recyclerView;
    private ImageView taskIcon;
    private TextView rewardTip;
    private NavigationAdapter navigationAdapter;
    private HomePagerAdapter homePagerAdapter;
    private MediaPlayer mediaPlayer;
    /**
     * Set to true when onCreate finds REBUILD_KEY in the saved state. setupViewPager hands it to
     * the pager adapter.
     */
    private boolean isRebuilt = false;
    /**
     * Tap counts for dispatchTouchEvent, keyed by the raw "x,y" string of each ACTION_DOWN.
     * Entries are removed only when a report is sent.
     */
    private HashMap<String, Integer> tapCounts = new HashMap<>();


    /**
     * Cached so that the pager and getSmallVideoFragment refer to the same instance. It stays null
     * until setupViewPager calls createSmallVideoFragment.
     */
    private HomeSmallVideoFragment smallVideoFragment;

    private static final int MSG_TIMER = 8;
    /**
     * Bound to the looper of the thread that builds the activity. Each MSG_TIMER message schedules
     * the next one after getComplianceTime milliseconds and then polls, so the loop runs on
     * whatever the request returns. onDestroy stops it by removing all messages.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TIMER) {
                // The next message is queued before the request starts, so a failed or slow call
                // cannot break the loop.
                handler.sendEmptyMessageDelayed(MSG_TIMER, TaskManager.getInstance().getComplianceTime());
                TaskApi.getInstance().checkCompliance(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Result<Boolean> parsed = JsonParser.parseResult(result, Boolean.class);
                        if (parsed.isOk()) {
                            Boolean data = parsed.data;
                            // Only an explicit true logs the user out. False, null or a non-ok
                            // result leave the session alone.
                            if (Boolean.TRUE.equals(data)) {
                                ToastUtils.showShort(R.string.compliance_tip);
                                UserSession.getInstance().logout();
                                // The 400 ms delay lets the toast appear before the app restarts.
                                ThreadUtils.runDelayed(AppUtils::restartApp, 400L);
                            }
                        }
                    }

                    // Failures are ignored, and the next scheduled message simply polls again.
                    @Override
                    public void onFailure(HttpError e) {

                    }
                });
            }
        }
    };

    /**
     * Plays a rewarded ad. Once the ad reports back, it submits the double-reward claim with the
     * ad's uuid, cpm, show time and reward-arrived flag, plus this activity's user id. It is
     * reached from the sign-in dialog's callback and from triggerRewardAd.
     */
    private void showRewardAd() {
        RewardAdManager.getInstance().loadAdIgnorePermission(
            this, true, new RewardAdManager.AdResultListener() {
                @Override
                public void onAdResult(int rewardType, String uuid, String cpm, boolean rewardArrived, long showTime) {
                    TaskApi.getInstance().submitDoubleReward(uuid, cpm, getUserId(MainActivity.this),
                        rewardArrived, showTime, new HttpCallback<String>() {
                            @Override
                            public void onFailure(HttpError error) {
                                ToastUtils.showShort(R.string.please_try_again);
                            }

                            @Override
                            public void onSuccess(String data) {
                                // The request can finish after the activity is gone, so the dialog
                                // is built only while it is still alive.
                                if (!ActivityUtils.isActivityAlive(getActivity())) {
                                    return;
                                }
                                Result<GoldTable> result = JsonParser.parseResult(data, GoldTable.class);
                                // On success the new gold balance is shown and AddGoldEvent is
                                // posted so subscribers refresh. Login-required codes open login,
                                // and code 100108 refreshes keys through findKeys before asking
                                // for a retry. Any other failure shows the server's message.
                                if (result.isOk() && result.data != null) {
                                    new RewardDialogs.RewardDialog(getActivity(), ResourceUtils.getString(R.string.reward_gold_tip, result.data.currentGold)).show();
                                    EventBus.getDefault().post(new AddGoldEvent());
                                } else if (ErrorCode.needLogin(result.getCode())) {
                                    IntentRouter.openLogin();
                                } else if (result.getCode() == 100108) {
                                    TaskApi.getInstance().findKeys(true, null);
                                    ToastUtils.showShort(R.string.please_try_again);
                                } else {
                                    ToastUtils.showShort(result.message);
                                }
                            }
                        }
                    );
                }

                @Override
                public void onError(String msg) {
                    if (!ActivityUtils.isActivityAlive(getActivity())) {
                        return;
                    }
                    ToastUtils.showShort(R.string.ad_please_try_again);
                }
            });
    }

    /**
     * Calls the sign-in endpoint with the activity's uuid and, on a fresh sign-in, queues the
     * sign-in reward dialog. It is skipped when home gold is disabled, and it runs from
     * checkStartupDialogs when logged in and again after each login event.
     */
    private void checkSignIn() {
        if (TaskManager.getInstance().isHomeGoldDisabled()) {
            return;
        }
        TaskApi.getInstance().signIn(uuid, new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (!ActivityUtils.isActivityAlive(getActivity())) {
                    return;
                }
                Result<SignInfo> result = JsonParser.parseResult(data, SignInfo.class);
                // Stops when the call failed, returned no data or reports the user as already
                // signed in. Only login-required codes also end the session.
                if (!result.isOk() || result.data == null || result.data.isSigned) {
                    if (ErrorCode.needLogin(result.getCode())) {
                        UserSession.getInstance().logout();
                    }
                    return;
                }
                List<Integer> coins = result.data.coins;
                // The TaskManager flag limits the dialog to one showing, even though checkSignIn
                // can run several times.
                if (!TaskManager.getInstance().isSignInDialogShown()) {
                    // The dialog's callback starts showRewardAd for the double-reward claim.
                    BaseDialog baseDialog = new SignInRewardDialogs.SignInRewardDialog(getActivity(), result.data.signDays, coins, () -> {
                        MainActivity.this.showRewardAd();
                    }).build();
                    DialogManager.getInstance(MainActivity.this).enqueue(baseDialog);
                    TaskManager.getInstance().setSignInDialogShown(true);
                }
                // Posted whether or not the dialog was shown, so gold displays refresh after every
                // new sign-in.
                EventBus.getDefault().post(new AddGoldEvent());
            }

            @Override
            public void onFailure(HttpError error) {

            }
        });
    }

    // 定义选择 Fragment 的方法
    private void selectFragment(int position) {
        // Only positions 0–3 act; -1 and any other value are ignored.
        if (position == -1) {
            return;
        }
        // Moves both the pager and the adapter, so the highlighted tab matches the visible page.
        // For example, selectFragment(2) shows the third fragment and selects the third tab.
        switch (position) {
            case 0, 1, 2, 3 -> {
                viewPager.setCurrentItem(position);
                navigationAdapter.setSelectedPosition(position);
            }
        }
    }

    /**
     * Runs two seconds after initData. When checkUpdate returns true, the rest of this call is
     * skipped, so an update prompt is not followed by the sign-in or plugin dialogs.
     */
    private void checkStartupDialogs() {
        boolean update = TaskManager.getInstance().checkUpdate(ActivityUtils.getTopActivity());
        if (update) return;

        if (UserSession.getInstance().isLoggedIn()) {
            checkSignIn();
        }
        prepareStartupTasks();
        scheduleDelayedTask();
    }

    /**
     * Skipped when home gold is disabled. Otherwise it hands showPluginTip to the shared executor,
     * so checkAutoToolPlugin runs off the calling thread.
     */
    private void scheduleDelayedTask() {
        if (TaskManager.getInstance().isHomeGoldDisabled()) {
            return;
        }
        AppExecutors.getExecutor().execute(this::showPluginTip);
    }

    private void checkChildrenMode() {
        boolean childModeAllowed = ChildModePrefs.getInstance().isChildModeAllowed(getContext());
        if (childModeAllowed) {
            return;
        }
        // Shown only when child mode disallows use right now. setAutoDismiss(false) keeps the
        // dialog open after a wrong password, and cancelling restarts the app. Only a verified
        // password sets the delayed-unlock flag and closes it.
        new PayPasswordDialogs.PayPasswordDialog(
            getContext(), getString(R.string.dialog_children_timeout_title),
            getString(R.string.pro_children_mode_delay))
            .setAutoDismiss(false)
            .setInputListener(new PayPasswordDialogs.PasswordInputListener() {
                @Override
                public void onCancel(BaseDialog dialog) {
                    dialog.dismiss();
                    ThreadUtils.runDelayed(AppUtils::restartApp, 400L);
                }

                @Override
                public void onComplete(BaseDialog dialog, String password) {
                    boolean b = ChildModePrefs.getInstance().verifyPassword(getContext(), password);
                    if (b) {
                        ToastUtils.showShort(getString(R.string.pro_success_delayed));
                        ChildModePrefs.getInstance().setDelayedUnlocked(true);
                        dialog.dismiss();
                    } else {
                        ToastUtils.showShort(getString(R.string.pro_pwd_wrong));
                    }
                }
            }).show();
    }

    /**
     * Unlike the other page factories, this one reuses the cached instance instead of building a
     * new fragment on each call.
     */
    private AppFragment createSmallVideoFragment() {
        if (smallVideoFragment == null) {
            smallVideoFragment = HomeSmallVideoFragment.newInstance();
        }
        return smallVideoFragment;
    }

    private String getIndexTabTitle() {
        return getString(R.string.home_nav_index);
    }

    private AppFragment createMineFragment() {
        return MineFragment.newInstance();
    }

    private String getMeTabTitle() {
        return getString(R.string.home_nav_me);
    }

    private AppFragment createDpVideoFragment() {
        return HomeDPVideoFragment.newInstance();
    }

    private String getAnswerTabTitle() {
        return getString(R.string.home_nav_answer);
    }

    private AppFragment createHomeFragment() {
        return HomeFragment.newInstance();
    }

    private String getStudyTabTitle() {
        return getString(R.string.home_nav_study);
    }

    /**
     * Static accessor that returns the activity's handler to callers holding a MainActivity
     * reference.
     */
    public static Handler getHandler(MainActivity activity) {
        return activity.handler;
    }

    /**
     * True only when the DP SDK started and is initialized, home gold is enabled and TaskManager
     * allows the DP video.
     */
    private boolean canShowTask() {
        boolean showDp = DPSdk.isStartSuccess() && AdSdkHelper.isDpInitialized();
        boolean showHomeAd = !TaskManager.getInstance().isHomeGoldDisabled();
        boolean showCoinDp = TaskManager.getInstance().isShowDPVideo();
        return showDp && showHomeAd && showCoinDp;
    }

    /**
     * True when the DP page conditions hold outside test mode, or when the stored red-rain-tab
     * flag is set on its own. For example, with the SDK not started but the flag set, the result
     * is still true.
     */
    private boolean shouldShowAdOnStart() {
        boolean showDp = DPSdk.isStartSuccess() && AdSdkHelper.isDpInitialized();
        boolean showHomeAd = !TaskManager.getInstance().isHomeGoldDisabled();
        boolean testMode = TaskManager.getInstance().isTestMode();
        boolean showPage = showDp && showHomeAd && !testMode;
        boolean showDpVideo = AppPrefs.isTaskShowDpRedRainTab();
        return showPage || showDpVideo;
    }

    public static void triggerRewardAd(MainActivity activity) {
        activity.showRewardAd();
    }

    public static HomeSmallVideoFragment getSmallVideoFragment(MainActivity activity) {
        return activity.smallVideoFragment;
    }


    /**
     * Reports the blocked user before building and showing the plugin tip.
     */
    private void showPluginDialog() {
        TaskApi.getInstance().reportBlockedUser();
        final PluginTipDialog.PluginTipDialogBuilder builder
            = new PluginTipDialog.PluginTipDialogBuilder(
            getActivity(), getString(R.string.plugin_tip));
        builder.show();
    }

    /**
     * Runs on the executor from scheduleDelayedTask. It shows nothing unless checkAutoToolPlugin
     * returns true and the activity is still alive, and then defers the dialog through
     * runWhenReady.
     */
    private void showPluginTip() {
        boolean show = TaskManager.getInstance().checkAutoToolPlugin(getContext());
        if (!show) {
            return;
        }
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        runWhenReady(this::showPluginDialog);
    }

    private void setupViewPager() {
        homePagerAdapter = new HomePagerAdapter(this);
        homePagerAdapter.setRebuilt(isRebuilt);
        // Both the start and the stop of the red-rain event refresh the small-video fragment's
        // playback, once that fragment exists.
        homePagerAdapter.setRedRainListener(new SimpleCallback() {
            @Override
            public void onStart() {
                HomeSmallVideoFragment fragment = getSmallVideoFragment(MainActivity.this);
                if (fragment != null) {
                    getSmallVideoFragment(MainActivity.this).refreshPlayState();
                }
            }

            @Override
            public void onStop() {
                HomeSmallVideoFragment fragment = getSmallVideoFragment(MainActivity.this);
                if (fragment != null) {
                    getSmallVideoFragment(MainActivity.this).refreshPlayState();
                }
            }
        });

        // 保留全部页面在后台存活
        viewPager.setOffscreenPageLimit(4);
        // The array order fixes which fragment each index 0–3 shows: small video, DP video, home,
        // then mine. With an offscreen limit of 4 and four pages, no page is destroyed when
        // switching.
        homePagerAdapter.setFragments(new AppFragment[]{
            createSmallVideoFragment(),
            createDpVideoFragment(),
            createHomeFragment(),
            createMineFragment(),
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            /**
             * 值为 0，表示什么都没做； 值为 1，表示正在滑动页面； 值为 2，表示滑动后自动到达被选中的页面；
             */
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The adapter is attached last, so the listener and the fragment array are in place before
        // the pager first asks for pages.
        viewPager.setAdapter(homePagerAdapter);
    }

    private void prepareStartupTasks() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_quiz;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_home_pager);
        taskIcon = findViewById(R.id.iv_task_icon);
        rewardTip = findViewById(R.id.tv_reward_tip);
        recyclerView = findViewById(R.id.rv_home_navigation);
        navigationAdapter = new NavigationAdapter(this);
        ArrayList<NavigationAdapter.NavigationItem> items = new ArrayList<>();
        items.add(
            new NavigationAdapter.NavigationItem(
                getIndexTabTitle(), ContextCompat.getDrawable(this, R.drawable.home_home_selector)));
        items.add(
            new NavigationAdapter.NavigationItem(
                getAnswerTabTitle(), ContextCompat.getDrawable(this, R.drawable.home_found_selector)));
        items.add(
            new NavigationAdapter.NavigationItem(
                getStudyTabTitle(), ContextCompat.getDrawable(this, R.drawable.home_message_selector)));
        items.add(
            new NavigationAdapter.NavigationItem(
                getMeTabTitle(), ContextCompat.getDrawable(this, R.drawable.home_me_selector)));

        // The span count equals the item count, so all four tabs share one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, items.size(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(navigationAdapter);
        boolean showTaskIcon = TaskManager.getInstance().isShowHomeBottomTaskIcon();
        // Added only when the task icon is shown. The count check stops a second decoration from
        // being added if initView runs again.
        if (showTaskIcon && recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                /**
                 * @param outRect 边界
                 * @param view  recyclerView ItemView
                 * @param parent 对应的 recyclerView
                 * @param state parent 属性值
                 */
                @Override
                public void getItemOffsets(
                    @NonNull Rect outRect, @NonNull View view,
                    @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int childAdapterPosition = parent.getChildAdapterPosition(view);
                    // Example: on a 1080 px wide screen each side gets 108 px, so tabs 1 and 2 are
                    // pushed 216 px apart, leaving a gap in the middle of the row.
                    int leftRight = ScreenUtils.getScreenWidth() / 10;
                    if (childAdapterPosition == 1) {
                        outRect.right = leftRight;
                    } else if (childAdapterPosition == 2) {
                        outRect.left = leftRight;
                    }
                }
            });
        }
        navigationAdapter.s1(items);
        // Registration lets onLoginSuccessEvent receive RewardInfo events.
        EventBus.getDefault().register(this);

        // The icon and the tip follow the same flag that decided whether the decoration is added.
        taskIcon.setVisibility(showTaskIcon ? View.VISIBLE : View.GONE);
        rewardTip.setVisibility(showTaskIcon ? View.VISIBLE : View.GONE);
        setClickListeners(R.id.iv_task_icon, R.id.tv_reward_tip);

    }

    @Override
    public void initData() {
        ChildModePrefs.getInstance().startChildModeLock(getContext(), 60L);
        runWhenReady(this::setupViewPager);
        // Reuses onNewIntent, so the first launch also lands on tab 0.
        onNewIntent(getIntent());

        // MediaPlayer.create returns null when it fails, which is why onNavigationSelected and
        // onDestroy check for null.
        mediaPlayer = MediaPlayer.create(this, R.raw.tab_switch_di);

        // The first-install tip clears the first-update flag when it is dismissed. Both branches
        // schedule checkStartupDialogs two seconds later.
        if (AppPrefs.isFirstUpdate() && TaskManager.getInstance().isFirstInstallTip()) {
            new PluginTipDialog.PluginTipDialogBuilder(this, getString(R.string.first_install_tip))
                .setDismissListener(dialog -> AppPrefs.setFirstUpdate(false))
                .show();

            runDelayed(() -> checkStartupDialogs(), 2000L);
        } else {
            runDelayed(() -> checkStartupDialogs(), 2000L);
        }

        // Starts the compliance loop right away; after that the handler reschedules itself.
        handler.sendEmptyMessage(MSG_TIMER);

        TaskApi.getInstance().reportStartPage("home");
    }

    // 按键点击事件
    @Override
    public void onClick(View view) {
        // Every click is tracked before routing. Only the task icon and the reward tip have an
        // action, and both open the task screen.
        ClickTracker.trackClick(this, view);
        if (view.getId() == R.id.iv_task_icon || view.getId() == R.id.tv_reward_tip) {
            IntentRouter.openTask();
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so isRebuilt is already set when the superclass runs its
        // setup.
        if (savedInstanceState != null && savedInstanceState.containsKey(REBUILD_KEY)) {
            isRebuilt = savedInstanceState.getBoolean(REBUILD_KEY);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is stopped only if it is playing, then released and set to null so later null
        // checks skip it.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (viewPager != null) {
            // Detaching the adapters and clearing the navigation listener drops the references
            // that views hold to fragments and to this activity.
            viewPager.setAdapter(null);
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }

        if (navigationAdapter != null) {
            navigationAdapter.setNavigationListener(null);
        }
        if (handler != null) {
            // Removing every message ends the compliance loop. Without it, the handler would keep
            // rescheduling after destroy.
            handler.removeCallbacksAndMessages(null);
        }

        // Cancels requests tagged with this activity's uuid, the same value passed to signIn.
        TaskApi.getInstance().cancelPendingRequests(uuid);
        WechatPay.detach();

        InterstitialAdManager.getInstance().setShowing(false);
    }

    public static String getUserId(MainActivity activity) {
        return activity.uuid;
    }

    /**
     * Runs on the main thread for each RewardInfo event. Sign-in is rechecked first, whatever the
     * reward. The new-user dialog then needs a positive rewardGold, home gold enabled and the
     * shown flag unset, and it sets that flag so the dialog appears once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(RewardInfo event) {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        checkSignIn();
        if (event == null || event.rewardGold <= 0 || TaskManager.getInstance().isHomeGoldDisabled()) {
            return;
        }
        if (TaskManager.getInstance().isNewUserRewardShown()) {
            return;
        }
        BaseDialog baseDialog = new NewUserRewardDialogs.NewUserRewardDialog(getActivity(), event.rewardGold).build();
        DialogManager.getInstance(this).enqueue(baseDialog);
        TaskManager.getInstance().setNewUserRewardShown(true);
    }

    @Override
    public void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        // Every new intent returns to the first tab, whatever it carries.
        selectFragment(0);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle.getInt returns 0 when the key is missing, so a bundle without a saved index
        // restores tab 0.
        selectFragment(savedInstanceState.getInt(FRAGMENT_INDEX_KEY));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Child mode is rechecked on every resume, so the lock also applies when the app returns
        // from the background.
        checkChildrenMode();

        // When isAllowedNow returns true, a dialog is shown that can't be cancelled or closed by
        // an outside touch, and the app restarts 400 ms after it is dismissed.
        boolean forbidUrl = CommonUtils.isAllowedNow();
        if (forbidUrl) {
            new PluginTipDialog.PluginTipDialogBuilder(getActivity(), getString(R.string.usb_connect_tip))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setDismissListener(dialog -> ThreadUtils.runDelayed(AppUtils::restartApp, 400L))
                .show();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.putInt(FRAGMENT_INDEX_KEY, viewPager.getCurrentItem());
            // Marks the next onCreate as a rebuild.
            savedInstanceState.putBoolean(REBUILD_KEY, true);
        }
    }

    @Override
    public void onBackPressed() {
        // From any tab other than 0, back returns to tab 0. On tab 0, a press that ClickUtils does
        // not report as a fast click only shows the exit hint. A fast one moves the task to the
        // back, and BackgroundHelper runs 300 ms later.
        if (navigationAdapter.getSelectedPosition() != 0) {
            selectFragment(0);
            return;
        }
        if (!ClickUtils.isFastClick()) {
            ToastUtils.showShort(R.string.home_exit_hint);
            return;
        }
        moveTaskToBack(false);
        runDelayed(() -> BackgroundHelper.getInstance().moveToBackground(), 300L);
    }

    @Override
    public boolean onNavigationSelected(int position) {
        // Plays the tab sound from the start on every valid selection, including reselecting the
        // current tab. Positions outside 0–3 return false.
        switch (position) {
            case 0, 1, 2, 3 -> {
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }

                viewPager.setCurrentItem(position);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is counted, and the event always continues to super.dispatchTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                float y = ev.getRawY();
                float x = ev.getRawX();
                // The key uses the exact float coordinates, so only taps on the identical position
                // count as repeats.
                String key = x + "," + y;
                // 检查是否已存在顶点
                if (tapCounts.containsKey(key)) {
                    int count = tapCounts.get(key);
                    tapCounts.put(key, count + 1);

                    // 检查是否为同一顶点连续点击
                    if (count > TaskManager.getInstance().getPixelCount()) {
                        // A fast double click skips the report and keeps the counts, so the next
                        // tap at that point can still report.
                        if (DoubleUtils.isFastDoubleClick()) {
                            return super.dispatchTouchEvent(ev);
                        }
                        int screenHeight = ScreenUtils.getScreenHeight();
                        // The report string is "x,y,screenHeight,date". The whole map is then
                        // cleared, so counting restarts for every point.
                        TaskApi.getInstance().reportPixelClick(key + "," + screenHeight + "," + DateUtils.formatDate(new Date()));
                        tapCounts.clear();
                    }
                } else {
                    // 默认顶部任务区和底部导航区不统计
                    if (y <= DensityUtils.dp2px(60.0F) || y >= ScreenUtils.getScreenHeight() - DensityUtils.dp2px(100.0F)) {
                        return super.dispatchTouchEvent(ev);
                    }
                    tapCounts.put(key, 1);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
