/*
 * Runs the task page: a sign-in calendar, an egg-smash ladder tied to watch minutes, an
 * activity-degree reward bar and a server-driven daily task list, with most rewards claimed by
 * watching a rewarded ad. initView binds the views, then initData builds the adapters with local
 * defaults and starts the network loads. loadSignIn always chains into loadGoldInfo, and EventBus
 * events for login, added gold and payment re-run these loads. Every rewarded-ad claim goes
 * through showRewardAd, which submits the ad result to the server and runs a local callback only
 * when a gold payout comes back. Touch dispatch, a delayed plugin check and a debug check on
 * resume report or block suspicious use.
 */
package com.bridato.shortvideo.ui.activity;

import android.os.Debug;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.HttpCallback;
import app.net.error.HttpError;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.AppUtils;
import c.g.a.c.c0;
import com.blankj.utilcode.util.ActivityUtils;
import c.g.a.c.o4;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import c.g.a.c.y1;
import app.ads.InterstitialAdManager;
import app.ads.RewardAdManager;
import app.common.CommonUtils;
import app.common.IntentRouter;
import app.common.TaskApi;
import app.net.json.ErrorCode;
import app.net.json.JsonParser;
import app.support.AppConfig;
import app.model2.AddGoldEvent;
import app.model2.PaySuccessEvent;
import app.model2.RewardInfo;
import app.moderation.TaskManager;
import app.moderation.UserSession;
import app.model.GoldTable;
import app.model.MenuItem;
import app.model.SignInfo;
import app.prefs.AppPrefs;
import app.scheme.SchemeRouter;
import app.ui.dialog.AdDrawDialogs;
import app.ui.dialog.NewUserRewardDialogs;
import app.ui.dialog.PluginTipDialog;
import app.ui.dialog.RewardDialogs;
import app.ui.dialog.SignInRewardDialogs;
import app.floatwindow.FloatingWindowManager;
import app.tracking.click.aspect.ClickTracker;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.manager.DialogManager;
import com.bridato.shortvideo.ui.adapter.DailyTaskAdapter;
import com.bridato.shortvideo.ui.adapter.SignInAdapter;
import com.bridato.shortvideo.widget.ActivityRewardLayout;
import com.bridato.shortvideo.widget.TaskEggDareLayout;
import com.bridato.shortvideo.widget.expandablelayout.ExpandableLayout;
import com.hjq.base.BaseDialog;
import com.hjq.widget.ticker.TickerView;
import com.luck.lib.camerax.utils.DoubleUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/** 任务页：签到、砸蛋、活跃度奖励与日常任务 */
public class TaskActivity extends AppActivity {

    private static final String TAG = "TaskActivity";

    /**
     * Default 30-day coin table, laid out seven per grid row, shown until the server returns its
     * own list. The 30 values add up to 7218.
     */
    private static final Integer[] SIGN_IN_COINS = {
            50, 50, 50, 388, 50, 288, 688,
            60, 60, 60, 60, 60, 60, 388,
            80, 80, 80, 80, 80, 80, 688,
            100, 100, 100, 100, 100, 100, 100, 100, 2888
    };

    // 未登录布局
    private RelativeLayout unLoginLayout;
    // 已登录金币布局
    private RelativeLayout myGoldLayout;
    // 金币数量显示组件
    private TickerView coinNumView;
    // 金额显示文本
    private TextView moneyText;
    // 关闭按钮文本
    private TextView closeText;

    // 签到奖励列表
    private RecyclerView signRecycler;
    // 签到展开布局
    private ExpandableLayout signExpandLayout;
    // 月度金币文本
    private TextView monthCoinText;
    // 签到展开箭头图标
    private ImageView signArrowIcon;
    // 签到天数文本
    private TextView signInDayText;

    // 砸蛋数量文本
    private TextView eggCountText;
    // 砸蛋组件
    private TaskEggDareLayout eggDareLayout;

    // 今日活跃度文本
    private TextView todayActivityDegreeText;
    // 活跃度奖励组件
    private ActivityRewardLayout activityRewardLayout;
    // 日常任务列表
    private RecyclerView dailyRecycler;
    // 连签天数金币文本
    private TextView signInCoinsText;

    /**
     * Wraps the daily task list; loadDailyTasks hides it whenever the load fails or returns no
     * tasks.
     */
    private ViewGroup dailyLayout;

    // 瓜分图标
    private ImageView carveUpIcon;

    /**
     * Both adapters are created in initData. The network callbacks dereference them, so the loads
     * must start after the adapters exist.
     */
    private SignInAdapter signInAdapter;
    private DailyTaskAdapter dailyTaskAdapter;
    private boolean resumeChecked = true;
    /**
     * Tap counts keyed by the raw "x,y" string, read and written only by dispatchTouchEvent.
     */
    private HashMap<String, Integer> tapCountMap = new HashMap<>();

    // reward显示广告
    public interface RewardCallback {
        /**
         * Runs only after the server confirms a gold payout, so a failed ad or request never marks
         * anything as claimed.
         */
        void onComplete();
    }

    /**
     * Loads the default rewarded ad and, once it reports a result, submits that result to the
     * server. Only a parsed GoldTable with ok status shows the reward dialog, updates the coin
     * display and then calls the callback. Every other outcome ends in a toast or a login redirect
     * without calling it.
     */
    private void showRewardAd(RewardCallback callback) {
        RewardAdManager.getInstance().loadDefaultAd(this, new RewardAdManager.AdResultListener() {
            @Override
            public void onAdResult(int rewardType, String uuid, String cpm, boolean rewardArrived, long showTime) {
                // Sends the ad's own uuid and cpm together with this activity's uuid, which also
                // keys the request cancellation in onDestroy.
                TaskApi.getInstance().submitDoubleReward(uuid, cpm, TaskActivity.this.uuid, rewardArrived, showTime, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String resultData) {
                        // The response can arrive after the page has closed; touching views then
                        // is skipped.
                        if (!ActivityUtils.isActivityAlive(getActivity())) {
                            return;
                        }
                        Result<GoldTable> goldResult = JsonParser.parseResult(resultData, GoldTable.class);
                        if (goldResult.isOk() && goldResult.data != null) {
                            GoldTable goldInfo = goldResult.data;
                            String tipText = StringUtils.getString(R.string.reward_gold_tip, goldInfo.currentGold);
                            new RewardDialogs.RewardDialog(getActivity(), tipText).show();
                            // 设置金币数量
                            setGoldValue(goldInfo.totalGoldNum);

                            // The 100 threshold is checked against this payout's currentGold, not
                            // the new total.
                            if (goldInfo.currentGold < 100) {
                                ToastUtils.showShort(getString(R.string.min_gold_tip, 100));
                            }
                            if (callback != null) callback.onComplete();
                        } else if (ErrorCode.needLogin(goldResult.code)) {
                            // 处理需要重新登录
                            UserSession.getInstance().logout();
                            // After logout this swaps the gold layout for the not-logged-in layout
                            // before the login page opens.
                            handleLoginRequired();
                            IntentRouter.openLogin();

                        } else if (goldResult.code == 100108) {
                            // For this code the keys are fetched again and the user is asked to
                            // retry; the callback does not run.
                            TaskApi.getInstance().findKeys(true, null);
                            ToastUtils.showShort(R.string.please_try_again);
                        } else {
                            showToast(goldResult.message);
                        }
                    }

                    @Override
                    public void onFail(HttpError error) {
                        // A network failure, like an ad load error below, shows only a retry
                        // toast.
                        showToast(getString(R.string.please_try_again));
                    }
                });
            }

            @Override
            public void onError(String msg) {
                showToast(getString(R.string.please_try_again));
            }
        });
    }

    private void setActivationProgress(int progress) {
        // 进度转分钟
        int minutes = progress / 5;
        eggDareLayout.updateWatchMinutes(minutes);

        activityRewardLayout.setProgress(progress * 5);
        todayActivityDegreeText.setText("" + progress * 5);
    }

    private void setGoldValue(int gold) {
        coinNumView.setText(gold + "");
        // The text shows the gold count converted by CommonUtils.formatGold, wrapped in the
        // approximate-yuan wording.
        moneyText.setText("约" + CommonUtils.formatGold(gold) + "元");
    }

    // 添加日常任务
    private void bindDailyTasks(List<MenuItem> taskList) {
        dailyTaskAdapter.s1(taskList);
    }

    // 处理登录要求
    private void handleLoginRequired() {
        boolean isLoggedIn = UserSession.getInstance().isLoggedIn();
        // The gold layout becomes INVISIBLE and keeps its space, while the not-logged-in layout is
        // removed with GONE.
        myGoldLayout.setVisibility(isLoggedIn ? View.VISIBLE : View.INVISIBLE);
        unLoginLayout.setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);
    }

    /**
     * Fetches sign-in state. On success it may show the sign-in dialog, whose button runs
     * showRewardAd with no callback, then updates the calendar. Success, a non-ok result and a
     * network failure all end in loadGoldInfo; only a closed activity stops the chain.
     */
    private void loadSignIn() {
        TaskApi.getInstance().signIn(uuid, new HttpCallback<String>() {
            @Override
            public void onSuccess(String resultData) {
                if (!ActivityUtils.isActivityAlive(getActivity())) {
                    return;
                }
                Result<SignInfo> result = JsonParser.parseResult(resultData, SignInfo.class);
                if (result.isOk() && result.data != null) {
                    // The dialog appears only for an unsigned day, and only once while
                    // TaskManager's shown flag stays set.
                    if (!result.data.isSigned && !TaskManager.getInstance().isSignInDialogShown()) {
                        new SignInRewardDialogs.SignInRewardDialog(getActivity(), result.data.signDays, result.data.coins, () -> {
                            showRewardAd(null);
                        }).show();
                        TaskManager.getInstance().setSignInDialogShown(true);
                    }
                    // The local SIGN_IN_COINS list stays in place unless CollectionUtils.isNotEmpty holds for the
                    // server's coins.
                    if (CollectionUtils.isNotEmpty(result.data.coins)) {
                        signInAdapter.s1(createSignInItems(result.data.coins));
                    }
                    // Signed days are applied even when the server sends no coin list, so they
                    // mark cells in the default table.
                    signInAdapter.setSignedDays(result.data.signDays);
                } else if (ErrorCode.needLogin(result.getCode())) {
                    // 处理需要重新登录
                    UserSession.getInstance().logout();
                    handleLoginRequired();
                }
                loadGoldInfo();

            }

            @Override
            public void onFail(HttpError error) {
                loadGoldInfo();
            }
        });
    }

    // 加载日常任务
    private void loadDailyTasks() {
        TaskApi.getInstance().getTaskDailyList(uuid, new HttpCallback<String>() {
            @Override
            public void onSuccess(String resultData) {
                if (!ActivityUtils.isActivityAlive(getActivity())) {
                    return;
                }
                // An ok result with a null or empty list counts as no tasks and hides the section.
                Result<List<MenuItem>> result = JsonParser.parseResultData(resultData, MenuItem.class);
                if (result.isOk() && CollectionUtils.isNotEmpty(result.data)) {
                    dailyLayout.setVisibility(View.VISIBLE);
                    bindDailyTasks(result.data);
                } else {
                    dailyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(HttpError error) {
                if (!ActivityUtils.isActivityAlive(getActivity())) {
                    return;
                }
                dailyLayout.setVisibility(View.GONE);
            }
        });
    }

    // 加载金币信息
    private void loadGoldInfo() {
        // Loads the wallet and updates both the coin display and the activation progress from one
        // response.
        TaskApi.getInstance().getWallet(uuid, new HttpCallback<String>() {
            @Override
            public void onSuccess(String resultData) {
                if (!ActivityUtils.isActivityAlive(getActivity())) {
                    return;
                }
                Result<GoldTable> result = JsonParser.parseResult(resultData, GoldTable.class);
                if (result.isOk() && result.data != null) {
                    setGoldValue(result.data.totalGoldNum);
                    setActivationProgress(result.data.todayActivation);
                }
            }

            // Failures are ignored, so the last shown values stay on screen.
            @Override
            public void onFail(HttpError error) {
            }
        });
    }

    private void showPopupAd() {
        // The floating-window check runs here only for the debug log.
        if (AppConfig.isDebugMode()) {
            y1.p(TAG, " hasFloatWindowByToken = " + FloatingWindowManager.INSTANCE.hasFloatWindowByToken(this));
        }
        InterstitialAdManager.getInstance().loadFullScreenAd(getActivity(), new InterstitialAdManager.AdCallback() {
            @Override
            public void onAdClose() {

            }

            @Override
            public void onFinished(boolean maxLimit) {
                // When maxLimit is true nothing follows the ad.
                if (maxLimit)
                    return;
                if (ActivityUtils.isActivityAlive(getActivity())) {
                    // The draw dialog opens after the ad finishes; its listener does nothing.
                    new AdDrawDialogs.AdDrawDialog(getActivity(), dialog -> {
                    }).show();
                }
            }

            @Override
            public void onAdShow2() {
            }

        });


    }


    // 显示提示
    private void showToast(String message) {
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(message);
    }

    // 构建签到项目
    private List<SignInfo> createSignInItems(List<Integer> rewardCoins) {
        // Builds one SignInfo per coin value and writes the running total into monthCoinText as a
        // side effect. Given [50, 50, 388] the text shows 488; an empty list gives 0 and no items.
        int totalCoins = 0;
        List<SignInfo> items = new ArrayList<>();
        for (Integer coin : rewardCoins) {
            SignInfo item = new SignInfo();
            item.signGold = coin;
            items.add(item);
            totalCoins += coin;
        }
        monthCoinText.setText(getString(R.string.sign_in_30_coins, totalCoins));
        return items;
    }

    // 签到展开监听，state 为 0 时表示已收起
    private void onSignExpansionChanged(float progress, int state) {
        if (state == 0) {
            // Collapsed: the arrow returns to 0 degrees and the monthly total reappears. Expanded:
            // the arrow turns 180 degrees and the label becomes the collapse text.
            signArrowIcon.setRotation(0);
            monthCoinText.setVisibility(View.VISIBLE);
            signInDayText.setText("签到30天得");
        } else {
            signArrowIcon.setRotation(180f);
            monthCoinText.setVisibility(View.GONE);
            signInDayText.setText("收起");
        }
    }

    private void claimDailyTask(int pos) {
        // Bumps the stored ad-watch count for this task index, then redraws that row from the
        // stored value.
        AppPrefs.incrementTaskWatchAdCount(pos);
        dailyTaskAdapter.refreshTask(pos);
    }

    // 日常任务点击监听
    private void onDailyTaskAction(int action, String url, String qqGroup) {
        // Action 1 is watch an ad then claim. Action 3 is the timed treasure. Action 4 closes the
        // page. Anything else opens the url, first passing a non-empty qqGroup to ClipboardUtils.copyText.
        if (action == 1) {
            showRewardAd(() -> {
                claimDailyTask(action);
            });
        } else if (action == 3) {
            // An expired treasure starts the ad, and the open time is stored only after the
            // payout, which restarts the countdown.
            if (TaskManager.getInstance().isTreasureExpired()) {
                showRewardAd(() -> {
                    AppPrefs.setTaskOpenTreasureLastTime(System.currentTimeMillis());
                });
            } else {
                long remainingMillis = TaskManager.getInstance().getTreasureRemainingTime();
                if (remainingMillis != 0) {
                    // Milliseconds are cut to whole seconds: 1500 ms becomes 1 before formatting.
                    // A remaining time of exactly 0 shows no toast.
                    int remainingSeconds = (int) (remainingMillis / 1000);
                    showToast(TaskManager.getInstance().formatTime(remainingSeconds) + "秒后可领取奖励");
                }
            }
        } else if (action == 4) {
            finish();
        } else {
            // The group text goes to the clipboard before the url opens, so it is already there on
            // the next page.
            if (!TextUtils.isEmpty(qqGroup)) ClipboardUtils.copyText(qqGroup);
            SchemeRouter.getInstance().open(url);
        }
    }

    // 砸蛋监听
    private TaskEggDareLayout.EggDareListener setupEggDareListener() {
        return new TaskEggDareLayout.EggDareListener() {
            @Override
            public void onAlreadyRewarded() {
                showToast("已收金币");
            }

            @Override
            public void onDareClick(int diffMinute, int minute) {
                // A positive diffMinute means the user has not watched long enough for this egg;
                // the tap does nothing.
                if (diffMinute <= 0) {
                    if (DoubleUtils.isFastDoubleClick()) {
                        return;
                    }
                    showRewardAd(() -> {
                        // The rewarded flag is stored per minute mark. Re-sending the current
                        // watch minutes makes the layout redraw with that egg marked.
                        AppPrefs.setEggDareRewarded(minute, true);
                        eggDareLayout.updateWatchMinutes(eggDareLayout.getWatchMinutes());
                    });
                }
            }
        };
    }

    // 今日活动度领取
    private void claimEggReward(int pos) {
        // Same pattern as the egg ladder: store the flag for this index, then re-set the current
        // progress so the layout redraws.
        AppPrefs.setActiveDegreeRewarded(pos, true);
        activityRewardLayout.setProgress(activityRewardLayout.getProgress());
    }

    // 奖励点击
    private void onRewardClicked(int pos) {
        // Fast repeat taps are dropped so one tap cannot queue two ads.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        showRewardAd(() -> claimEggReward(pos));
    }

    // 显示插件提示
    private void showPluginTip() {
        // If TaskManager reports the plugin, the tip dialog opens and the user is reported to the
        // server.
        if (TaskManager.getInstance().checkAutoToolPlugin(getContext())) {
            new PluginTipDialog.PluginTipDialogBuilder(getActivity(), getString(R.string.plugin_tip)).show();
            TaskApi.getInstance().reportBlockedUser();
        }
    }

    // 初始化数据
    @Override
    public void initData() {

        // Registered before any load starts, so login, gold and payment events during the first
        // loads are received.
        EventBus.getDefault().register(this);
        // Daily state is reset before anything below reads TaskManager or AppPrefs values.
        TaskManager.getInstance().resetDailyState();

        carveUpIcon.setVisibility(TaskManager.getInstance().isShowCarveUp() ? View.VISIBLE : View.GONE);

        // 初始化签到列表
        signRecycler.setLayoutManager(new GridLayoutManager(this, 7));
        signRecycler.setAdapter(signInAdapter = new SignInAdapter());
        // The local table fills the grid first; a non-empty server list from loadSignIn replaces
        // it later.
        signInAdapter.s1(createSignInItems(c0.K(SIGN_IN_COINS)));

        // 签到展开监听
        signExpandLayout.setOnExpansionUpdateListener((progress, state) -> {
            onSignExpansionChanged(progress, state);
        });

        // 初始化任务列表
        dailyRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        dailyRecycler.setAdapter(dailyTaskAdapter = new DailyTaskAdapter(
                (action, url, qqGroup) -> onDailyTaskAction(action, url, qqGroup)));

        // 砸蛋设置
        eggDareLayout.setOnEggDareListener(setupEggDareListener());
        eggCountText.setText(AppPrefs.getEggDareCompletedPerson() + "");

        activityRewardLayout.setOnRewardListener(this::onRewardClicked);

        // Fixed text equal to the 30th entry of SIGN_IN_COINS; it does not follow a server coin
        // list.
        signInCoinsText.setText("2888");

        // Sign-in loads only when logged in, and gold loads only through it here. Daily tasks
        // always load.
        if (UserSession.getInstance().isLoggedIn()) {
            loadSignIn();
        }
        loadDailyTasks();

        // The plugin check runs two seconds after setup rather than during it.
        postDelayed(this::showPluginTip, 2000);
        TaskApi.getInstance().reportStartPage("task");
    }

    // 初始化视图
    @Override
    public void initView() {
        unLoginLayout = findViewById(R.id.rl_un_login);
        myGoldLayout = findViewById(R.id.rl_my_gold);
        coinNumView = findViewById(R.id.tv_coin_num);
        moneyText = findViewById(R.id.tv_money);
        closeText = findViewById(R.id.tv_close);
        signRecycler = findViewById(R.id.sign_recycler);
        signExpandLayout = findViewById(R.id.expand_sign_layout);
        monthCoinText = findViewById(R.id.tv_month_coin);
        signArrowIcon = findViewById(R.id.iv_sign_expand_arrow);
        signInDayText = findViewById(R.id.tv_sign_in_30_day);
        eggCountText = findViewById(R.id.tv_egg_count);
        eggDareLayout = findViewById(R.id.egg_dare_layout);
        todayActivityDegreeText = findViewById(R.id.tv_today_activity_degree);
        activityRewardLayout = findViewById(R.id.activity_reward_layout);
        dailyRecycler = findViewById(R.id.recycler_daily);
        signInCoinsText = findViewById(R.id.tv_sign_in_coins);
        dailyLayout = findViewById(R.id.rl_daily);
        carveUpIcon = findViewById(R.id.iv_carve_up);

        // Every listed id is routed to onClick below, which handles only some of them.
        setOnClickListener(
                R.id.rl_un_login, R.id.tv_close, R.id.expand_sign_layout,
                R.id.layout_expand_sign, R.id.tv_may_day_egg_dare, R.id.rl_my_gold, R.id.iv_sign_in_rule,
                R.id.tv_daily_name, R.id.iv_carve_up
        );
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Taps are counted per exact raw coordinate, so a sub-pixel difference makes a new key. A
        // point is tracked only if its first tap lands in the vertical band between SizeUtils.px2dp(60f) and
        // o4.g() - SizeUtils.px2dp(100f).
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            float y = ev.getRawY();
            float x = ev.getRawX();

            String key = x + "," + y;
            if (tapCountMap.containsKey(key)) {
                int count = tapCountMap.get(key);
                tapCountMap.put(key, count + 1);

                // count is the value before this tap's increment. With getPixelCount() at 5, the
                // first tap stores 1, and the report starts on the seventh tap at the same point,
                // when count is 6.
                if (count > TaskManager.getInstance().getPixelCount()) {
                    if (!DoubleUtils.isFastDoubleClick()) {
                        // The report holds the coordinates, o4.g() and the current time; the
                        // fast-click check throttles sending.
                        String content = key + "," + o4.g() + "," + TimeUtils.date2String(new Date());
                        TaskApi.getInstance().reportPixelClick(content);
                    }
                }
            } else {
                // A first tap outside this band is not stored, so later taps at that point are
                // never counted.
                if (y > SizeUtils.px2dp(60f) && y < o4.g() - SizeUtils.px2dp(100f))
                    tapCountMap.put(key, 1);
            }
        }
        // Counting only observes; every event still goes through normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddGoldEvent(AddGoldEvent addGoldTable) {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        // Another screen granting gold triggers a fresh wallet read, not a local addition.
        loadGoldInfo();
    }

    // 点击事件处理
    @Override
    public void onClick(View view) {
        // The click is tracked before the view id is dispatched.
        ClickTracker.trackClick(this, view);
        if (view.getId() == R.id.rl_un_login) {
            IntentRouter.openLogin();
        } else if (view.getId() == R.id.tv_close) {
            finish();
        } else if (view.getId() == R.id.layout_expand_sign) {
            // The header toggles the expandable calendar; onSignExpansionChanged then updates the
            // arrow and labels.
            if (signExpandLayout.isExpanded()) {
                signExpandLayout.collapse();
            } else {
                signExpandLayout.expand();
            }
        } else if (view.getId() == R.id.rl_my_gold) {
            // A tap on the gold area before login does nothing.
            if (UserSession.getInstance().isLoggedIn()) {
                IntentRouter.openWithdraw();
            }
        } else if (view.getId() == R.id.iv_sign_in_rule) {

        } else if (view.getId() == R.id.iv_carve_up) {
            // Stored counts 0, 1 and 2 allow an ad; the count rises only after a payout, so a
            // failed ad does not use up one of the three.
            if (AppPrefs.getCraveUpGoldCount() < 3)
                showRewardAd(() -> AppPrefs.incrementCraveUpGoldCount());
            else showToast(getString(R.string.today_carve_up));
        }
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests tagged with this uuid are cancelled so their callbacks stop after
        // destroy.
        TaskApi.getInstance().cancelPendingRequests(uuid);
        InterstitialAdManager.getInstance().releaseFullScreenAd();
        RewardAdManager.getInstance().destroyAds();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(RewardInfo rewardInfo) {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        // loadSignIn also reloads gold, so login refreshes all three sections.
        loadSignIn();
        loadDailyTasks();
        // The new-user dialog is handed to DialogManager and shown at most once while
        // TaskManager's flag stays set.
        if (rewardInfo != null && rewardInfo.rewardGold > 0 && !TaskManager.getInstance().isNewUserRewardShown()) {
            BaseDialog dialog = new NewUserRewardDialogs.NewUserRewardDialog(getActivity(), rewardInfo.rewardGold).create();
            DialogManager.getInstance(this).addShow(dialog);
            TaskManager.getInstance().setNewUserRewardShown(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(PaySuccessEvent event) {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        // A payment refreshes the wallet and the task list, since both may have changed.
        loadGoldInfo();
        loadDailyTasks();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 窗口暂停时暂停动画
        if (activityRewardLayout != null) {
            activityRewardLayout.pauseAnimations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 窗口恢复时继续动画
        if (activityRewardLayout != null) {
            activityRewardLayout.resumeAnimations();
        }
        // Login state is re-read on each resume, so returning from the login page updates the
        // layouts.
        handleLoginRequired();

        // 回到前台，处理奖励相关逻辑
        int goldValue = AppPrefs.getTaskRewardGoldNum();
        // resumeChecked starts true, so the first resume shows no popup. It becomes false only in
        // onStop, and only when AppUtils.isAppForeground() is false. The popup ad then shows at most once per return,
        // and only when there is no pending gold and no floating window.
        if (!resumeChecked) {
            resumeChecked = true;
            if (goldValue == 0 && !FloatingWindowManager.INSTANCE.hasFloatWindowByToken(this)) {
                showPopupAd();
            }
        }
        // Gold stored by another screen is shown here once and then reset to 0, so the dialog does
        // not repeat.
        if (goldValue > 0) {
            String tipText = StringUtils.getString(R.string.task_reward_gold_tip, goldValue);
            new RewardDialogs.RewardDialog(getActivity(), tipText).show();
            AppPrefs.setTaskRewardGoldNum(0);
        }
        // Outside debug mode, when AppUtils.isAppDebug() holds or a debugger is attached, a toast is shown and
        // AppUtils.exitApp() runs one second later.
        if (!AppConfig.isDebugMode()) {
            if (AppUtils.isAppDebug() || Debug.isDebuggerConnected()) {
                showToast("请勿在调试模式下运行");
                postDelayed(() -> {
                    AppUtils.exitApp();
                }, 1000);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // If the app as a whole is still in the foreground, the flag keeps its value, and the next
        // onResume shows no popup unless it had already been cleared.
        if (!AppUtils.isAppForeground())
            resumeChecked = false;
    }
}
