/*
 * Energy top-up screen: it loads a bundle with one rewarded task and a list of amounts, then lets
 * the user pick an amount and WeChat or Alipay and runs the payment. loadTask fills the task row
 * and the two-column amount grid. Tapping tv_pay asks TaskApi for an order, hands it to the
 * matching pay wrapper, and on success confirms the order with the server through payConfirmation,
 * which posts PaySuccessEvent. report submits the task for rewardType 2 and shows the reward, and
 * a RewardInfo event reloads everything. Every TaskApi call passes the activity's uuid, which
 * onDestroy uses to cancel pending requests.
 */
package com.bridato.shortvideo.ui.activity;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.TaskApi;
import app.net.json.ErrorCode;
import app.net.json.JsonParser;
import app.model2.PaySuccessEvent;
import app.model2.RewardInfo;
import app.model.AmountEntity;
import app.model.PayOrder;
import app.model.TaskInfo;
import app.model.TaskRewardEntity;
import app.scheme.SchemeRouter;
import app.ui.dialog.RewardDialogs;
import app.net.callback.HttpCallback;
import app.net.error.HttpError;
import app.statusbar.StatusBarUtils;
import app.util.StringUtils;
import app.util.ActivityUtils;
import app.util.DensityUtils;
import app.util.ResourceUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.pay.alipay.AliPayTools;
import com.bridato.shortvideo.pay.wechat.WechatPayTools;
import com.bridato.shortvideo.ui.adapter.PayAdapter;
import com.hjq.widget.view.DrawableTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * description  : 能量充值
 */
public class EnergyPayActivity extends AppActivity {
    private TextView titleText;
    private TextView adNameText, adSubNameText, adGoText;
    private DrawableTextView wechatPayButton, aliPayButton;
    private RecyclerView recyclerView;
    private PayAdapter payAdapter;

    /**
     * Deep link taken from the loaded task; it stays empty until loadTask succeeds, so tv_ad_go
     * shows a loading toast until then.
     */
    private String scheme;

    /**
     * Task id from the loaded task; report submits only when it is non-empty.
     */
    private String taskId;

    /**
     * 5 dp converted to pixels in initView and read by the grid decoration on every layout pass.
     */
    private int itemSpacing = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_energy_pay;
    }

    @Override
    public void initView() {
        StatusBarUtils.setTitleBar(this, findViewById(R.id.rl_title_bar));
        EventBus.getDefault().register(this);
        itemSpacing = DensityUtils.dpToPx(5f);
        titleText = findViewById(R.id.tv_title);
        adNameText = findViewById(R.id.tv_ad_name);
        adSubNameText = findViewById(R.id.tv_ad_sub_name);
        adGoText = findViewById(R.id.tv_ad_go);
        wechatPayButton = findViewById(R.id.tv_wx_pay);
        aliPayButton = findViewById(R.id.tv_ali_pay);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Adds the decoration only when none is attached, so calling initView again does not stack
        // the spacing twice.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // In a two-column grid, even positions are the left column. With 5 dp spacing,
                    // position 0 gets 5 dp on its right and position 1 gets 5 dp on its left,
                    // which leaves a 10 dp gap between columns. Every item gets 10 dp on top.
                    if (parent.getChildAdapterPosition(view) % 2 == 0) {
                        outRect.right = itemSpacing;
                    } else {
                        outRect.left = itemSpacing;
                    }
                    outRect.top = itemSpacing * 2;
                }
            });
        }
        recyclerView.setAdapter(payAdapter = new PayAdapter());

        setOnClickListener(R.id.tv_back, R.id.tv_ad_go, R.id.tv_pay, R.id.tv_wx_pay, R.id.tv_ali_pay);
    }

    @Override
    public void initData() {
        titleText.setText(R.string.energy_pay);
        // The two selected flags act as a single choice: onClick reads only
        // wechatPayButton.isSelected to pick the route, and WeChat is the default.
        wechatPayButton.setSelected(true);
        aliPayButton.setSelected(false);
        loadTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen always hides the wait dialog, even if a confirmation request
        // is still pending.
        dismissWaitDialog();
    }

    private void loadTask() {
        TaskApi.getInstance().getPayData(uuid, new HttpCallback<String>() {
            @Override
            public void onFailure(HttpError e) {
                ToastUtils.showShort("服务器异常");
            }

            @Override
            public void onSuccess(String s) {
                Result<TaskRewardEntity> result = JsonParser.parseResult(s, TaskRewardEntity.class);
                if (result.isOk() && result.data != null) {
                    TaskRewardEntity d = result.data;
                    if (d.task != null) {
                        TaskInfo taskInfo = d.task;
                        scheme = taskInfo.scheme;
                        taskId = taskInfo.taskId;
                        String taskName = taskInfo.name;
                        // The task row is updated only when maxCount is nonzero, while scheme and
                        // taskId are set either way. For example, name "Watch", 1 of 3 gives
                        // "Watch（1/3）" with the button enabled. At 3 of 3 the button text becomes
                        // "已完成" and the button is disabled.
                        if (taskInfo.maxCount != 0) {
                            taskName = StringUtils.appendToString(StringUtils.newBuilder(taskName, "（").append(taskInfo.currentCount).append("/"), taskInfo.maxCount, "）");
                            boolean completed = taskInfo.currentCount >= taskInfo.maxCount;
                            adNameText.setText(taskName);
                            adSubNameText.setText(taskInfo.subName);
                            adGoText.setText(completed ? "已完成" : taskInfo.goText);
                            adGoText.setEnabled(!completed);
                        }
                    }
                    if (d.amountList != null && payAdapter != null) {
                        payAdapter.s1(d.amountList);
                        // With two or fewer amounts, no selection is made here.
                        if (d.amountList.size() > 2) {
                            // preselect the third amount
                            payAdapter.selectPosition(2);
                        }
                    }
                } else if (ErrorCode.needLogin(result.code)) {
                    app.common.IntentRouter.openLogin();
                    finish();
                } else {
                    ToastUtils.showShort(result.message);
                }
            }
        });
    }

    @Override
    public void report(int rewardType, String uuid, String cpm, boolean rewardArrived, long showTime) {
        super.report(rewardType, uuid, cpm, rewardArrived, showTime);
        if (rewardType == 2 && !TextUtils.isEmpty(taskId)) {
            TaskApi.getInstance().submitTask(taskId, uuid, this.uuid, new HttpCallback<String>() {
                @Override
                public void onFailure(HttpError e) {
                    ToastUtils.showShort("服务器异常");
                }

                @Override
                public void onSuccess(String s) {
                    Result<TaskInfo> result = JsonParser.parseResult(s, TaskInfo.class);
                    if (result.isOk()) {
                        if (result.data != null) {
                            TaskInfo taskInfo = result.data;
                            String taskName = taskInfo.name;
                            // Unlike loadTask, this formats the counter even when maxCount is 0,
                            // which gives "（n/0）" and marks the task completed.
                            taskName = StringUtils.appendToString(StringUtils.newBuilder(taskName, "（").append(taskInfo.currentCount).append("/"), taskInfo.maxCount, "）");
                            adNameText.setText(taskName);
                            boolean completed = taskInfo.currentCount >= taskInfo.maxCount;
                            adGoText.setText(completed ? "已完成" : taskInfo.goText);
                            adGoText.setEnabled(!completed);
                            RewardDialogs.RewardDialog dialog = new RewardDialogs.RewardDialog(getActivity(), ResourceUtils.formatString(R.string.reward_energy_tip, taskInfo.rewardEnergy));
                            dialog.show();
                            // Posts the same event a confirmed payment posts.
                            EventBus.getDefault().post(new PaySuccessEvent());
                        }
                    } else if (ErrorCode.needLogin(result.code)) {
                        // Unlike loadTask, a login error here leaves this activity open.
                        app.common.IntentRouter.openLogin();
                    } else {
                        ToastUtils.showShort(result.message);
                    }
                }
            });
        }
    }

    /**
     * Subscribes to RewardInfo, whatever the method name says. The event arrives on the main
     * thread, so loadTask may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(RewardInfo event) {
        if (ActivityUtils.isActivityAlive(getActivity())) {
            loadTask();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        } else if (v.getId() == R.id.tv_pay) {
            if (payAdapter != null) {
                AmountEntity payItem = payAdapter.getSelectedItem();
                // Both checks must pass: an adapter position and a non-null item. Otherwise only a
                // toast is shown and no request is made.
                if (payAdapter.getSelectedPosition() == -1 || payItem == null) {
                    ToastUtils.showShort("请选择充值金额");
                    return;
                }
                // The wait dialog stays up through the order request, the pay app and the
                // confirmation. Each failure branch below dismisses it.
                showWaitDialog();
                if (wechatPayButton.isSelected()) {
                    // The amount is sent as text, built by appending it to an empty builder with
                    // an empty suffix.
                    TaskApi.getInstance().wxPay(uuid, payItem.id, StringUtils.appendToString(new StringBuilder(), payItem.amount, ""), new HttpCallback<String>() {
                        @Override
                        public void onFailure(HttpError e) {
                            ToastUtils.showShort("服务器异常");
                            dismissWaitDialog();
                        }

                        @Override
                        public void onSuccess(String s) {
                            Result<PayOrder> result = JsonParser.parseResult(s, PayOrder.class);
                            if (result.isOk()) {
                                PayOrder order = result.data;
                                WechatPayTools.wechatPayApp(getContext(), order.appid, order.noncestr, order.partnerid, order.prepayid, order.timestamp,
                                        order.sign, order.packagestr, (state, errorMsg) -> {
                                            // Only state 0 from the WeChat wrapper leads to
                                            // confirmation. Any other state shows the wrapper's
                                            // message.
                                            if (state == 0) {
                                                // Confirms with the order's tradeno, not the amount
                                                // id alone, so the server can match the payment.
                                                confirmWechatPay(payItem.id, order.tradeno);
                                            } else {
                                                ToastUtils.showShort(errorMsg);
                                                dismissWaitDialog();
                                            }
                                        });
                            } else {
                                ToastUtils.showShort(result.message);
                                dismissWaitDialog();
                            }
                        }
                    });
                } else {
                    TaskApi.getInstance().aliPay(uuid, payItem.id, StringUtils.appendToString(new StringBuilder(), payItem.amount, ""), new HttpCallback<String>() {
                        @Override
                        public void onFailure(HttpError e) {
                            ToastUtils.showShort("服务器异常");
                            dismissWaitDialog();
                        }

                        @Override
                        public void onSuccess(String s) {
                            Result<PayOrder> result = JsonParser.parseResult(s, PayOrder.class);
                            if (result.isOk()) {
                                AliPayTools.aliPay(getActivity(), result.data.orderInfo, (state, errorMsg) -> {
                                    // Only state 9000 from the Alipay wrapper leads to
                                    // confirmation. Any other state shows its message and hides
                                    // the dialog.
                                    if (state == 9000) {
                                        confirmAliPay(payItem.id, result.data.tradeno);
                                    } else {
                                        ToastUtils.showShort(errorMsg);
                                        dismissWaitDialog();
                                    }
                                });
                            } else {
                                ToastUtils.showShort(result.message);
                                dismissWaitDialog();
                            }
                        }
                    });
                }
            }
        } else if (v.getId() == R.id.tv_ad_go) {
            if (TextUtils.isEmpty(scheme)) {
                ToastUtils.showShort(ResourceUtils.getString(R.string.status_layout_data_loading));
            } else {
                // The task's own link decides where the user goes. This screen only learns the
                // result later through report or a RewardInfo reload.
                SchemeRouter.getInstance().openUriString(scheme);
            }
        } else if (v.getId() == R.id.tv_wx_pay) {
            // Selecting one method clears the other, so exactly one stays selected after initData.
            wechatPayButton.setSelected(true);
            aliPayButton.setSelected(false);
        } else if (v.getId() == R.id.tv_ali_pay) {
            aliPayButton.setSelected(true);
            wechatPayButton.setSelected(false);
        }
    }

    private void confirmAliPay(String id, String orderNo) {
        // Both confirmations share one callback, so success and failure look the same whichever
        // way the user paid.
        TaskApi.getInstance().aliPayCallback(uuid, id, orderNo, payConfirmation());
    }

    private void confirmWechatPay(String id, String orderNo) {
        TaskApi.getInstance().wxPayCallback(uuid, id, orderNo, payConfirmation());
    }

    /** Handles the server's answer to a payment confirmation, the same for both ways to pay. */
    private HttpCallback<String> payConfirmation() {
        return new HttpCallback<String>() {
            @Override
            public void onFailure(HttpError e) {
                // A failed confirmation hides the dialog and says so. No energy update is posted.
                ToastUtils.showShort("服务器异常");
                dismissWaitDialog();
            }

            @Override
            public void onSuccess(String s) {
                // The body is parsed as Object because only the status and message are read.
                Result<Object> result = JsonParser.parseResult(s, Object.class);
                if (result.isOk()) {
                    EventBus.getDefault().post(new PaySuccessEvent());
                    ToastUtils.showShort("充值成功");
                } else {
                    ToastUtils.showShort(result.message);
                }
                // Runs in both branches, so the dialog closes whether or not the server accepted
                // the payment.
                dismissWaitDialog();
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity's uuid, which covers all TaskApi calls
        // made here.
        TaskApi.getInstance().cancelPendingRequests(uuid);
    }
}
