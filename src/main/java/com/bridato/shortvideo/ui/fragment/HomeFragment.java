/*
 * Builds the home screen: a collapsing header with a banner carousel, a search entry or a treasure
 * countdown, a tab strip over a pager of HomeListFragment tabs, and a floating reward card.
 * initView finds every view and creates pagerAdapter before the tab navigator, because the
 * navigator reads its tab count and titles from that adapter. The treasure countdown is a Handler
 * message that re-posts itself each second until TaskManager reports a negative remaining time.
 * Tapping the gold area after expiry restarts the countdown and runs a rewarded ad, and the ad
 * result is reported through TaskApi. onResume refreshes the float reward card, and onDestroy
 * cancels the requests tagged with uuid and any pending countdown messages.
 */
package com.bridato.shortvideo.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.util.StringUtils;
import app.net.callback.HttpCallback;
import app.net.error.HttpError;
import app.ads.RewardAdManager;
import app.common.CommonUtils;
import app.common.IntentRouter;
import app.common.TaskApi;
import app.net.json.ErrorCode;
import app.net.json.JsonParser;
import app.model.BannerEntity;
import app.model.GoldTable;
import app.prefs.AppPrefs;
import app.scheme.SchemeRouter;
import app.moderation.TaskManager;
import app.ui.dialog.RewardDialogs;
import app.tracking.click.aspect.ClickTracker;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.base.AppFragment;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.ui.adapter.SamplePagerAdapter;
import com.bridato.shortvideo.widget.XCollapsingToolbarLayout;
import com.bridato.shortvideo.widget.titles.ScaleTransitionPagerTitleView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.widget.circleindicator.CircleIndicator;
import com.hjq.widget.viewPager.LoopViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.BezierPagerIndicator;

/**
 * 首页
 */
public class HomeFragment extends AppFragment<AppActivity>
        implements XCollapsingToolbarLayout.ScrimsListener, ViewPager.OnPageChangeListener {

    /**
     * 参数键
     */
    private static final String MODE_PARAMS = "MODE_PARAMS";

    /**
     * This is the only message code countdownHandler reacts to. initView and claimGoldReward send
     * it to start the countdown, and the handler re-posts it to itself to keep ticking.
     */
    private static final int MSG_COUNTDOWN = 1;

    public static HomeFragment newInstance() {
        return newInstance(false);
    }

    /**
     * The flag is stored under MODE_PARAMS, and initView adds the exam tab only when it is true,
     * so the pager holds two or three tabs. The no-argument overload passes false.
     */
    public static HomeFragment newInstance(boolean sourceIsVideo) {
        Bundle bundle = new Bundle();
        HomeFragment fragment = new HomeFragment();
        bundle.putBoolean(MODE_PARAMS, sourceIsVideo);
        fragment.setArguments(bundle);
        return fragment;
    }

    private MagicIndicator tabIndicator;
    private ViewPager homePager;

    private XCollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private LoopViewPager bannerPager;
    private CircleIndicator bannerIndicator;
    private TextView addressView;
    private TextView searchHintView;
    private AppCompatImageView searchIcon;
    private LinearLayout goldLayout;
    private TextView goldTimeView;

    private FragmentPagerAdapter<AppFragment<?>> pagerAdapter;

    private LinearLayout floatRewardLayout;
    private TextView rewardTitleView;
    private TextView rewardConditionView;
    private TextView goWithdrawView;

    /**
     * The handler is bound to the looper of the thread that constructs the fragment, and
     * goldTimeView is updated from that thread. Each tick reads the remaining time afresh from
     * TaskManager rather than counting down locally, so the display follows any change to the
     * stored claim time.
     */
    private Handler countdownHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_COUNTDOWN) {
                // Milliseconds are divided by 1000 with truncation. For example, 65500 ms gives 65
                // and the handler ticks again, and -500 ms still gives 0 and keeps ticking. Only
                // at -1000 ms or below does the value turn negative, which shows the receive text
                // and stops rescheduling.
                int remaining = (int) (TaskManager.getInstance().getTreasureRemainingTime() / 1000);
                if (remaining < 0) {
                    goldTimeView.setText(R.string.receive_gold);
                } else {
                    goldTimeView.setText(TaskManager.getInstance().formatTime(remaining));
                    // 一秒后检查剩余秒数
                    countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @NonNull
    @Override
    public ImmersionBar createImmersionBar() {
        return super.createImmersionBar().hideBar(BarHide.FLAG_HIDE_BAR);
    }

    /**
     * This reads collapsingToolbar, so it depends on initView having assigned it. The result
     * follows whether the collapsed scrim is currently shown.
     */
    @Override
    public boolean isFitsSystemWindows() {
        return collapsingToolbar.isScrimsShown();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onScrimsStateChanged(XCollapsingToolbarLayout layout, boolean shown) {
        // When the scrim is shown the header has a solid background, so the text, search bar
        // background and icon tint switch to dark variants. Over the expanded banner they use the
        // white variants.
        getImmersionBar().T2(shown).a1();
        addressView.setTextColor(ContextCompat.getColor(getAppContext(), shown ? R.color.black : R.color.white));
        searchHintView.setBackgroundResource(shown ? R.drawable.home_search_bar_gray_bg : R.drawable.home_search_bar_transparent_bg);
        searchHintView.setTextColor(ContextCompat.getColor(getAppContext(), shown ? R.color.black60 : R.color.white60));
        searchIcon.setSupportImageTintList(ColorStateList.valueOf(getColor(shown ? R.color.common_icon_color : R.color.white)));
    }

    /**
     * The fragment registers itself as a page listener in initView and unregisters in onDestroy.
     * None of the three callbacks does any work.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The navigator adapter asks pagerAdapter for its count and titles, so pagerAdapter must be
     * filled before this navigator is set on the indicator.
     */
    private CommonNavigator createTabNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return pagerAdapter.getCount();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                BezierPagerIndicator indicator = new BezierPagerIndicator(context);
                indicator.setYOffset(SizeUtils.dp2px(4.0F));
                indicator.setColors(
                        Color.parseColor("#ff4a42"),
                        Color.parseColor("#fcde64"),
                        Color.parseColor("#73e8f4"),
                        Color.parseColor("#76b0ff"),
                        Color.parseColor("#c683fe"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(pagerAdapter.getPageTitle(index));
                titleView.setTextSize(18);
                titleView.setNormalColor(Color.GRAY);
                titleView.setSelectedColor(Color.BLACK);
                // A title tap only moves the pager. The indicator then follows, because
                // ViewPagerHelper.bind in initView forwards the pager's scroll events to it.
                titleView.setOnClickListener(v -> switchPage(index, v));
                return titleView;
            }

            private void switchPage(int index, View titleView) {
                homePager.setCurrentItem(index);
            }
        });
        return commonNavigator;
    }

    /**
     * The gold area acts only when TaskManager reports the treasure as expired. In that case the
     * claim time is saved first, and then the countdown and the rewarded ad start, so the
     * countdown reads remaining time against the new claim.
     */
    private void claimGoldReward(View view) {
        if (TaskManager.getInstance().isTreasureExpired()) {
            // 已经过期
            // 记录最后一次领取奖励的时间
            AppPrefs.setTaskOpenTreasureLastTime(System.currentTimeMillis());
            // 开始倒计时
            countdownHandler.sendEmptyMessage(MSG_COUNTDOWN);
            // 激励广告
            requestRewardAd();
        } else {
            // If the treasure has not expired and the remaining time is not exactly zero, the user
            // sees how long to wait. For 90000 ms that is formatTime(90) followed by the suffix. A
            // remaining time of exactly zero shows nothing.
            long remainingTimeMs = TaskManager.getInstance().getTreasureRemainingTime();
            if (remainingTimeMs != 0) {
                int remainingSeconds = (int) (remainingTimeMs / 1000);
                ToastUtils.showShort(TaskManager.getInstance().formatTime(remainingSeconds) + "秒后可领取奖励");
            }
        }
    }

    /**
     * uuid tags this report and the float reward request, and onDestroy cancels pending
     * requests by the same id.
     */
    private void requestRewardAd() {
        // 拉取激励视频广告
        RewardAdManager.getInstance().loadDefaultAd(getActivity(), new RewardAdManager.AdResultListener() {
            // Every ad result is reported to the backend, whatever the reason value, together with
            // the order id, price, verification flag and duration, and it is tagged with uuid so
            // onDestroy can cancel it.
            @Override
            public void onAdResult(int reason, String orderId, String price, boolean verified, long duration) {
                // 用户看完后上报后台
                TaskApi.getInstance().submitDoubleReward(orderId, price, uuid, verified, duration,
                        new HttpCallback<String>() {
                            @Override
                            public void onSuccess(String body) {
                                // The response can arrive after the activity has finished. The
                                // check keeps a dialog or login screen from being opened on a dead
                                // activity.
                                if (!ActivityUtils.isActivityAlive(getActivity())) {
                                    return;
                                }
                                Result<GoldTable> result = JsonParser.parseResult(body, GoldTable.class);
                                // When the result is successful and has data, a dialog shows the
                                // current gold. Otherwise a login error opens login, code 100108
                                // calls findKeys(true, null) and asks for a retry, and any other
                                // code shows the server message.
                                if (result.isOk() && result.data != null) {
                                    new RewardDialogs.RewardDialog(getActivity(), com.blankj.utilcode.util.StringUtils.getString(R.string.reward_gold_tip, result.data.currentGold)).show();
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
                            public void onFail(HttpError e) {
                                ToastUtils.showShort(R.string.please_try_again);
                            }
                        });
            }

            @Override
            public void onError(String msg) {
                // An ad load failure shows a retry toast only while the activity is alive. Nothing
                // is reported to the backend in this case.
                if (ActivityUtils.isActivityAlive(getActivity())) {
                    ToastUtils.showShort(R.string.ad_please_try_again);
                }
            }
        });
    }

    /**
     * Views are looked up from getView(), so this needs the inflated layout of getLayoutId. The
     * order matters: the pager adapter is filled before the navigator and ViewPagerHelper.bind,
     * and the banner adapter is set before the circle indicator attaches.
     */
    @Override
    public void initView() {
        // 获取args
        boolean sourceIsVideo = this.getBoolean(MODE_PARAMS);

        collapsingToolbar = getView().findViewById(R.id.ctl_home_bar);
        toolbar = getView().findViewById(R.id.tb_home_title);

        bannerPager = getView().findViewById(R.id.vp_banner);
        bannerIndicator = getView().findViewById(R.id.indicator_banner);

        addressView = getView().findViewById(R.id.tv_home_address);
        searchHintView = getView().findViewById(R.id.tv_home_hint);
        searchIcon = getView().findViewById(R.id.iv_home_search);
        goldLayout = getView().findViewById(R.id.layout_gold);
        goldTimeView = getView().findViewById(R.id.tv_gold_time);

        tabIndicator = getView().findViewById(R.id.magic_tab);
        homePager = getView().findViewById(R.id.vp_home_pager);

        floatRewardLayout = getView().findViewById(R.id.float_reward_layout);
        rewardTitleView = getView().findViewById(R.id.tv_reward_title);
        rewardConditionView = getView().findViewById(R.id.tv_reward_condition);
        goWithdrawView = getView().findViewById(R.id.tv_go_withdraw);
        // The tabs are hot and study, plus exam when the fragment was created with sourceIsVideo
        // true. Each tab gets a HomeListFragment with its own tab constant.
        pagerAdapter = new FragmentPagerAdapter<>(this);
        pagerAdapter.addFragment(HomeListFragment.newInstance(HomeListFragment.TAB_HOT), "热门");
        pagerAdapter.addFragment(HomeListFragment.newInstance(HomeListFragment.TAB_STUDY), "学习");
        if (sourceIsVideo) {
            pagerAdapter.addFragment(HomeListFragment.newInstance(HomeListFragment.TAB_EXAM), "考试");
        }

        homePager.setAdapter(pagerAdapter);
        homePager.addOnPageChangeListener(this);

        ImmersionBar.r2(getAppContext(), toolbar);
        collapsingToolbar.setOnScrimsListener(this);

        tabIndicator.setNavigator(createTabNavigator());
        ViewPagerHelper.bind(tabIndicator, homePager);

        bannerPager.setAdapter(new SamplePagerAdapter());
        bannerIndicator.setViewPager(bannerPager);

        setOnClickListeners(R.id.tv_home_hint, R.id.iv_home_search);

        // In timer mode the gold layout replaces the search icon and the countdown starts at once.
        // In the other mode the gold layout is hidden, so its click listener can't be reached.
        boolean useTimerMode = TaskManager.getInstance().isShowHomeTopGold();
        searchIcon.setVisibility(useTimerMode ? View.GONE : View.VISIBLE);
        goldLayout.setVisibility(useTimerMode ? View.VISIBLE : View.GONE);
        if (useTimerMode) {
            countdownHandler.sendEmptyMessage(MSG_COUNTDOWN);
        }
        goldLayout.setOnClickListener(this::claimGoldReward);
    }

    @Override
    public void initData() {

    }

    /**
     * Only the search hint and search icon are routed here, since they are the ids registered in
     * initView. The click is tracked before both of them open search.
     */
    @Override
    public void onClick(View v) {
        ClickTracker.track(this, v);
        if (v.getId() == R.id.tv_home_hint
                || v.getId() == R.id.iv_home_search) {
            IntentRouter.openSearch();
        }
    }

    /**
     * Removing all handler messages stops the self-rescheduling countdown from touching views
     * after destroy. Cancelling by uuid drops the pending reward and float reward requests.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homePager != null) {
            homePager.removeOnPageChangeListener(this);
        }
        TaskApi.getInstance().cancelPendingRequests(uuid);
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The float card is refreshed on every resume. When home gold is disabled, the card is hidden
     * without a request.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!TaskManager.getInstance().isHomeGoldDisabled()) {
            loadRewardInfo();
        } else {
            floatRewardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The request is tagged with uuid so onDestroy can cancel it. The response is ignored once the
     * activity is no longer alive.
     */
    private void loadRewardInfo() {
        TaskApi.getInstance().getFloatReward(uuid, new HttpCallback<String>() {
            @Override
            public void onSuccess(String body) {
                if (!ActivityUtils.isActivityAlive(getActivity())) {
                    return;
                }
                Result<BannerEntity> result = JsonParser.parseResult(body, BannerEntity.class);
                if (floatRewardLayout != null) {
                    // The card is visible only when home gold is still enabled and the response is
                    // successful with data. The flag is checked again here because the setting may
                    // have changed while the request was in flight.
                    floatRewardLayout.setVisibility(!TaskManager.getInstance().isHomeGoldDisabled()
                            && result.isOk()
                            && result.data != null ? View.VISIBLE : View.GONE);
                    boolean desiredVisibility = floatRewardLayout.getVisibility() == View.VISIBLE;
                    if (result.isOk() && result.data != null) {
                        rewardTitleView.setText(result.data.title);
                        // The two indices mark an inclusive range, so the exclusive span end is
                        // spanEnd + 1. With indices 6 and 7, characters 6 and 7 are bold and
                        // black. If either index is -1, the subtitle is shown plain.
                        int spanSize = CommonUtils.firstDigitIndex(result.data.subTitle);
                        int spanEnd = CommonUtils.lastDigitIndex(result.data.subTitle);
                        if (spanSize != -1 && spanEnd != -1) {
                            SpannableStringBuilder spannable = new SpannableStringBuilder(result.data.subTitle);
                            spannable.setSpan(new StyleSpan(Typeface.BOLD), spanSize, spanEnd + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(new ForegroundColorSpan(ColorUtils.getColor(R.color.black)), spanSize, spanEnd + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            rewardConditionView.setText(spannable);
                        } else {
                            rewardConditionView.setText(result.data.subTitle);
                        }
                        goWithdrawView.setText(result.data.goText);
                        // The listener captures this response, so a tap opens the scheme from the
                        // latest successful load.
                        goWithdrawView.setOnClickListener(v -> SchemeRouter.getInstance().openUriString(result.data.scheme));
                    }
                }
            }

            // A failed request leaves the card in whatever state it already had.
            @Override
            public void onFail(HttpError e) {

            }
        });
    }
}
