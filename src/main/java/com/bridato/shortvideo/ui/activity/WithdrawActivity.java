/*
 * Shows the withdrawal page: it loads the withdrawable amounts and the user's point balance from
 * TaskApi, lets the user choose WeChat or Alipay as the payout channel and authorize either one,
 * and submits a signed withdrawal request. The balance is reloaded on every onResume and after
 * each withdrawal response, and it is kept in goldNum, which both the withdraw checks and the
 * amount tip read. WeChat authorization goes through UmengClient and comes back through this
 * activity's ShareListener callbacks. Alipay authorization goes through AlipayAuthHelper and then
 * bindAliAuthCode. Each TaskApi request that takes a callback passes the uuid tag, and onDestroy
 * uses that tag to cancel pending calls.
 */
package com.bridato.shortvideo.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.a0.a.f.g_2;
import c.a0.a.h.a_2;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ActivityUtils;
import c.g.a.c.l1;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import c.g.a.c.x4;
import c.q.a.j_2;
import org.greenrobot.eventbus.EventBus;
import app.ui.dialog.PluginTipDialog;
import app.main.core.ui.dialog.WithdrawSuccessDialog;
import app.common.CommonUtils;
import app.common.IntentRouter;
import app.common.MarketUtils;
import app.common.TaskApi;
import app.net.json.ErrorCode;
import app.net.json.JsonParser;
import app.model.GoldTable;
import app.model.RewardItem;
import app.model.UserInfo;
import app.model2.WithdrawSuccessEvent;
import app.moderation.AlipayAuthHelper;
import app.moderation.PayUtils;
import app.moderation.TaskManager;
import app.moderation.UserSession;
import app.prefs.AppPrefs;
import app.tracking.click.aspect.ClickTracker;
import app.share.PlatformCallbackStubs;
import app.share.ShareListener;
import app.share.SharePlatform;
import app.share.UmengClient;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.ui.adapter.AmountAdapter;
import com.bridato.shortvideo.widget.VerticalScrollTextView;
import com.hjq.widget.ticker.TickerView;
import com.hjq.widget.view.DrawableTextView;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * 提现页面
 */
public class WithdrawActivity extends AppActivity
        implements ShareListener.ShareListenerHolder {

    private TextView titleView;
    private TextView moreButton;
    private TextView cashView;
    private RecyclerView recyclerView;
    private VerticalScrollTextView switcherView;
    private ProgressBar progressBar;
    private TickerView moneyTicker;
    private TextView withdrawView;
    private TextView conditionView;

    private DrawableTextView wxPayView;
    private DrawableTextView aliPayView;

    /**
     * Created in initData. It holds the amount list and the current selection, and it reports a
     * selection back through showWithdrawTip.
     */
    private AmountAdapter amountAdapter;
    /**
     * Rebuilt on every withdraw attempt that passes the local checks, and signed together with the
     * amount, payType and user id.
     */
    private String orderNo;
    /**
     * Point balance from the last wallet response. It stays 0 until getWallet succeeds, and it is
     * reset to 0 on any wallet error. Both the withdraw shortfall check and showWithdrawTip
     * compare against it.
     */
    private int goldNum = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void initData() {
        //创建缩放动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
        //动画的执行时间
        scaleAnimation.setDuration(800);
        //往返无限循环
        scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        //给提现按钮添加缩放动画
        withdrawView.startAnimation(scaleAnimation);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Guards against adding the decoration twice if initData runs again, which would stack the
        // offsets and double the gaps.
        if (recyclerView.getItemDecorationCount() == 0) {
            final int offset = SizeUtils.dp2px(16f);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // The adapter position decides the column in this two-column grid: even
                    // positions are the left column and odd positions are the right.
                    final int adapterPosition = parent.getChildAdapterPosition(view);
                    // 两列：外侧整间距，内侧三分之一间距
                    if (adapterPosition % 2 == 0) {
                        // With offset = 48 px, an even item gets left 48 and right 16, and an odd
                        // item gets left 16 and right 48. The assignment order matters because
                        // each second line reads the value the first line just set.
                        outRect.left = outRect.right = offset;
                        outRect.right = outRect.left / 3;
                    } else {
                        outRect.right = outRect.left = offset;
                        outRect.left = outRect.right / 3;
                    }

                    // Integer arithmetic, so with offset = 48 every item gets a 32 px top gap.
                    outRect.top = (offset * 2) / 3;
                }
            });
        }

        // The adapter hands over the chosen amount, the platform label and a condition text, and
        // showWithdrawTip turns these into the shortfall note.
        recyclerView.setAdapter(amountAdapter = new AmountAdapter((amount, platform, condition) -> WithdrawActivity.this.showWithdrawTip(amount, platform, condition)));
        // 加载提现数据
        loadAmountList();
        // Each line stays for 3000 ms and scrolls over 800 ms. onDestroy stops the scrolling.
        switcherView.setTextStillTime(3000);
        switcherView.setAnimTime(800);
        switcherView.startScroll();

        // 默认微信
        UserInfo userInfo = UserSession.getInstance().getUser();
        // WeChat wins when both accounts are bound. When neither is bound, nothing is selected and
        // the withdraw button only asks the user to pick a channel.
        if (!StringUtils.isEmpty(userInfo.wxOpenId)) {
            wxPayView.setSelected(true);
            aliPayView.setSelected(false);
        } else if (!StringUtils.isEmpty(userInfo.aliUserId)) {
            wxPayView.setSelected(false);
            aliPayView.setSelected(true);
        }

        // Reports that the withdraw page was opened. No callback is passed.
        TaskApi.getInstance().reportStartPage("withdraw");
    }

    @Override
    public void initView() {
        j_2.r2(this, findViewById(R.id.rl_title_bar));
        withdrawView = (TextView) findViewById(R.id.tv_withdraw);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        switcherView = (VerticalScrollTextView) findViewById(R.id.vst_switcher);
        moneyTicker = (TickerView) findViewById(R.id.ticker_money);
        wxPayView = findViewById(R.id.tv_wx_pay);
        aliPayView = findViewById(R.id.tv_ali_pay);
        moreButton = (TextView) findViewById(R.id.tv_more);
        conditionView = (TextView) findViewById(R.id.tv_condition);
        cashView = (TextView) findViewById(R.id.tv_cash);
        // The title bar's extra button opens the bill list, as handled in onClick.
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setTextSize(14f);
        moreButton.setText(getString(R.string.energy_detail));

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.my_withdraw));

        // All five views route their clicks to onClick.
        setOnClickListener(R.id.tv_back, R.id.tv_wx_pay, R.id.tv_ali_pay, R.id.tv_withdraw, R.id.tv_more);
    }

    @Override
    public void onError(SharePlatform platform, Throwable th) {
        // Authorization failed, so only the wait dialog is closed and the selection stays as it
        // was.
        dismissWaitDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UmengClient so that a platform authorization started from this
        // page can complete.
        UmengClient.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Every click is tracked before it is dispatched by view id.
        ClickTracker.trackClick(this, view);
        if (view.getId() == R.id.tv_back) {
            finish();
        } else if (view.getId() == R.id.tv_wx_pay) {
            // 微信授权
            final UserInfo userInfo = UserSession.getInstance().getUser();
            // Without a bound openId the channel is not selected yet. It becomes selected in
            // onSucceed once the server accepts the WeChat authorization.
            if (TextUtils.isEmpty(userInfo.wxOpenId)) {
                ToastUtils.showShort(R.string.please_auth);
                startWechatAuth();
            } else {
                wxPayView.setSelected(true);
                aliPayView.setSelected(false);
            }
        } else if (view.getId() == R.id.tv_ali_pay) {
            // 支付宝授权
            final UserInfo userInfo = UserSession.getInstance().getUser();
            // Same rule for Alipay: selection waits until bindAliAuthCode stores the aliUserId.
            if (TextUtils.isEmpty(userInfo.aliUserId)) {
                ToastUtils.showShort(R.string.please_auth);
                startAliAuth();
            } else {
                wxPayView.setSelected(false);
                aliPayView.setSelected(true);
            }
        } else if (view.getId() == R.id.tv_withdraw) {
            if (wxPayView.isSelected() || aliPayView.isSelected()) {
                // Checks run in order: the list has loaded, an amount is selected, and the balance
                // covers that amount. Each failed check shows a toast and stops.
                if (CollectionUtils.isEmpty(amountAdapter.getData())) {
                    ToastUtils.showShort("未获取到提现金额数据");
                    return;
                }

                final int amount = amountAdapter.getSelectedGold();
                if (amount == 0) {
                    ToastUtils.showShort("请选择提现金额");
                    return;
                }

                // For example, a 3000 selection with goldNum 1200 shows "还差1800智慧点", and no
                // request is sent.
                if (amount - goldNum > 0) {
                    ToastUtils.showShort("还差" + (amount - goldNum) + "智慧点");
                    return;
                }

                // payType is 0 for WeChat and 1 for Alipay. Alipay is assumed whenever WeChat is
                // not selected.
                final int payType = wxPayView.isSelected() ? 0 : 1;
                // The button stays disabled while the request is pending, which blocks a second
                // submission. Both callbacks and the plugin branch enable it again.
                withdrawView.setEnabled(false);
                showWaitDialogDelayed("提现中");
                // 插件风险拦截
                final TaskManager manager = TaskManager.getInstance();
                // When the plugin check fires, the user sees a tip dialog, the block is reported,
                // and the button and dialog are restored without sending the withdrawal.
                if (manager.checkAutoToolPlugin(getContext())) {
                    new PluginTipDialog.PluginTipDialogBuilder(getActivity(), getString(R.string.plugin_tip)).show();
                    TaskApi.getInstance().reportBlockedUser();
                    dismissWaitDialog();
                    withdrawView.setEnabled(true);
                    return;
                }

                if (l1.I() || l1.J()) {
                    ToastUtils.showShort(R.string.root_tip);
                    x4.t0(AppUtils::exitApp, 400);
                    return;
                }

                // Has the form <random UUID>_<userId>_<current millis>, so each attempt gets a new
                // order number even for the same user and amount.
                orderNo = UUID.randomUUID().toString() + "_" + UserSession.getInstance().getUserId() + "_" + System.currentTimeMillis();
                // The signature covers the same amount, payType, user id and orderNo that go into
                // the withdraw call. Changing one of them without the other would break the match.
                String signature = CommonUtils.buildSignature(amount, payType, UserSession.getInstance().getUserId(), orderNo);
                // d receives a failure and f receives the response body. Both return early once
                // the activity is no longer alive.
                TaskApi.getInstance().withdraw(amount, payType, orderNo, uuid, signature, new g_2<String>() {
                    @Override
                    public void d(a_2 error) {
                        // When ActivityUtils.isActivityAlive(getActivity()) is false the callback returns at once and
                        // touches no view or dialog.
                        if (!ActivityUtils.isActivityAlive(getActivity())) {
                            return;
                        }

                        // On a request failure the user gets the button back and a retry toast.
                        // The balance is not reloaded on this path.
                        withdrawView.setEnabled(true);
                        dismissWaitDialog();
                        ToastUtils.showShort(getString(R.string.please_try_again));
                    }

                    @Override
                    public void f(String result) {
                        if (!ActivityUtils.isActivityAlive(getActivity())) {
                            return;
                        }

                        dismissWaitDialog();
                        withdrawView.setEnabled(true);
                        // The balance is reloaded whether or not the server accepted the
                        // withdrawal, so goldNum matches the server's figure.
                        loadUserGold();
                        final Result resultData = JsonParser.parseResult(result, String.class);
                        // Only an OK result shows the success dialog with the amount and posts
                        // WithdrawSuccessEvent for other listeners. Otherwise the server message
                        // is shown.
                        if (resultData.isOk()) {
                            new WithdrawSuccessDialog.Builder(getActivity(), amount, () -> g()
                            ).show();
                            EventBus.getDefault().post(new WithdrawSuccessEvent());
                        } else {
                            ToastUtils.showShort(resultData.message);
                        }
                    }

                    // Runs from the success dialog's callback. It opens the store rating for this
                    // package and records that the good-comment task was done.
                    private void g() {
                        // 五星好评
                        MarketUtils utils = MarketUtils.getInstance();
                        utils.rateApp(getActivity(), getPackageName());
                        AppPrefs.setTaskStoreGoodComment(true);
                    }
                });
            } else {
                ToastUtils.showShort("请选择提现到微信或支付宝");
            }
        } else if (view.getId() == R.id.tv_more) {
            IntentRouter.openMyBill();
        }
    }

    @Override
    public void onStart(SharePlatform platform) {
        // Start of a platform action is forwarded to PlatformCallbackStubs.onPlatformComplete.
        PlatformCallbackStubs.onPlatformComplete(this, platform);
    }

    @Override
    public void onCancel(SharePlatform platform) {
        dismissWaitDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every pending request tagged with uuid, so no callback arrives after the page is
        // gone.
        TaskApi.getInstance().cancelPendingRequests(uuid);
        // The null check covers a destroy that happens before initView has looked up the view.
        if (switcherView != null) {
            switcherView.cancelScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the page, for example after authorization or after the bill
        // screen, so the balance and the tip stay current.
        loadUserGold();
    }

    @Override
    public void onSucceed(SharePlatform platform, ShareListener.AuthData data) {
        // A missing platform or missing auth data is ignored, and no wait dialog is shown.
        if (platform == null || data == null) {
            return;
        }

        showWaitDialogDelayed(getString(R.string.authing));
        // 微信授权登录
        if (platform == SharePlatform.WECHAT) {
            TaskApi.getInstance().authWX(
                    data.getAccessToken(),
                    data.getNickname(),
                    data.getAvatar(),
                    uuid,
                    new g_2<String>() {
                        @Override
                        public void d(a_2 error) {
                            ToastUtils.showShort(R.string.auth_fail);
                            dismissWaitDialog();
                        }

                        @Override
                        public void f(String result) {
                            dismissWaitDialog();
                            Result resultData = JsonParser.parseResult(result, String.class);
                            if (resultData.isOk()) {
                                wxPayView.setSelected(true);
                                aliPayView.setSelected(false);
                                // 微信绑定成功，保存用户微信openId数据
                                UserInfo userInfo = UserSession.getInstance().getUser();
                                // The openId comes from the SDK's auth data, not from the server
                                // response. It is saved so later visits select WeChat by default.
                                userInfo.wxOpenId = data.getOpenId();
                                UserSession.getInstance().saveUser(userInfo);
                                ToastUtils.showShort(R.string.auth_success);
                            } else {
                                ToastUtils.showShort(resultData.message);
                            }
                        }
                    }
            );
        }
    }

    /**
     * For example, gold 5000 with goldNum 3200 and platform "微信" shows "微信提现说明：\n还差1800智慧点", plus
     * the condition on a third line when it is not empty. With no shortfall the note is hidden.
     */
    private void showWithdrawTip(int gold, String platform, String condition) {
        final int missing = gold - goldNum;
        if (missing > 0) {
            conditionView.setVisibility(View.VISIBLE);
            String title = platform + "提现说明：\n" + "还差" + missing + "智慧点";
            if (!TextUtils.isEmpty(condition)) {
                title = title + "\n" + condition;
            }

            conditionView.setText(title);
        } else {
            conditionView.setVisibility(View.GONE);
        }
    }

    /**
     * 发起微信授权登录
     */
    private void startWechatAuth() {
        // 判断是否安装微信
        if (!UmengClient.isInstalled(this, SharePlatform.WECHAT)) {
            ToastUtils.showShort(R.string.wx_un_install);
            return;
        }

        // Passes this activity as the listener, so the outcome arrives in onSucceed, onError or
        // onCancel.
        UmengClient.fetchPlatformInfo(this, SharePlatform.WECHAT, this);
    }

    /**
     * 发起支付宝授权登录
     */
    private void startAliAuth() {
        // 判断是否安装支付宝
        if (!PayUtils.isAlipayInstalled(this)) {
            ToastUtils.showShort(R.string.zfb_un_install);
            return;
        }

        // The wait dialog is closed after 3000 ms no matter what, and again by the callbacks, so
        // it never stays up for long while the Alipay app is open.
        showWaitDialogDelayed(getString(R.string.authing));
        postDelayed(this::dismissWaitDialog, 3000);
        AlipayAuthHelper.getInstance().startAuth(this, new AlipayAuthHelper.AuthCallback() {

            @Override
            public void onSuccess(String authCode) {
                // The auth code alone does not bind the account. The server must turn it into an
                // aliUserId first.
                WithdrawActivity.this.bindAliAuthCode(authCode);
            }

            @Override
            public void onFailure() {
                ToastUtils.showShort(R.string.auth_fail);
                dismissWaitDialog();
            }
        });
    }

    // 绑定支付宝数据到服务器
    private void bindAliAuthCode(final String authCode) {
        // On success the server returns the Alipay user id as the result data.
        TaskApi.getInstance().authAli(authCode, uuid, new g_2<String>() {
            @Override
            public void d(a_2 error) {
                ToastUtils.showShort(R.string.auth_fail);
                dismissWaitDialog();
            }

            @Override
            public void f(String result) {
                dismissWaitDialog();
                Result resultData = JsonParser.parseResult(result, String.class);
                // Binding counts only when the result is OK and carries data. An OK result without
                // data falls through to the message toast.
                if (resultData.isOk() && resultData.data != null) {
                    // 保存用户信息
                    wxPayView.setSelected(false);
                    aliPayView.setSelected(true);
                    UserInfo userInfo = UserSession.getInstance().getUser();
                    // The id is stored in the saved user, which is what the Alipay click and the
                    // default selection in initData check.
                    userInfo.aliUserId = (String) resultData.getData();
                    UserSession.getInstance().saveUser(userInfo);
                    ToastUtils.showShort(R.string.auth_success);
                } else {
                    ToastUtils.showShort(resultData.message);
                }
            }
        });
    }

    /**
     * 加载提现金额列表
     */
    private void loadAmountList() {
        // Loaded once per initData. There is no retry, and a failure just hides the spinner.
        TaskApi.getInstance().getAmountList(uuid, new g_2<String>() {
            @Override
            public void d(a_2 error) {
                if (ActivityUtils.isActivityAlive(getActivity())) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void f(String result) {
                if (ActivityUtils.isActivityAlive(getActivity())) {
                    progressBar.setVisibility(View.GONE);
                    // Parsed as a list of RewardItem entries rather than a single object.
                    Result resultData = JsonParser.parseResultData(result, RewardItem.class);
                    if (resultData.isOk()) {
                        // The list reaches the adapter only when CollectionUtils.isNotEmpty accepts it. Otherwise the
                        // adapter keeps its current data.
                        if (CollectionUtils.isNotEmpty((Collection) resultData.data)) {
                            amountAdapter.s1((List) resultData.data);
                        }
                    } else {
                        ToastUtils.showShort(resultData.message);
                    }
                }
            }
        });
    }

    /**
     * 接口获取当前智慧点
     */
    private void loadUserGold() {
        // Each response updates goldNum and both balance views, and then asks the adapter to
        // refresh its selected item.
        TaskApi.getInstance().getWallet(uuid, new g_2<String>() {
            @Override
            public void d(a_2 error) {
                if (!ActivityUtils.isActivityAlive(getActivity())) {
                    return;
                }

                // A failed request shows a zero balance, so every amount now counts as short.
                moneyTicker.setText("0.00");
                cashView.setText(getString(R.string.current_gold, 0));
                goldNum = 0;
                // refreshSelectedItem runs after goldNum is updated so the adapter sees the new value.
                amountAdapter.refreshSelectedItem();
            }

            @Override
            public void f(String result) {
                if (!ActivityUtils.isActivityAlive(getActivity())) {
                    return;
                }

                // An OK result with null data leaves the previous balance and views untouched.
                Result data = JsonParser.parseResult(result, GoldTable.class);
                if (data.isOk()) {
                    if (data.data != null) {
                        // goldNum is set before refreshSelectedItem for the same reason.
                        goldNum = ((GoldTable) data.data).totalGoldNum;
                        // The current_gold string shows the raw point count, and the ticker shows
                        // the same total through CommonUtils.formatGold.
                        cashView.setText(getString(R.string.current_gold, ((GoldTable) data.data).totalGoldNum));
                        moneyTicker.setText(CommonUtils.formatGold(((GoldTable) data.data).totalGoldNum));
                        amountAdapter.refreshSelectedItem();
                    }
                } else {
                    // 判断是否过期
                    if (ErrorCode.needLogin(data.getCode())) {
                        // An expired login clears the session and closes the page instead of
                        // showing a zero balance.
                        UserSession.getInstance().logout();
                        ToastUtils.showShort(getString(R.string.please_login));
                        finish();
                    } else {
                        // Any other error code is treated like a failed request and shows a zero
                        // balance.
                        cashView.setText(getString(R.string.current_gold, 0));
                        moneyTicker.setText("0.00");
                        goldNum = 0;
                        amountAdapter.refreshSelectedItem();
                    }
                }
            }
        });
    }
}
