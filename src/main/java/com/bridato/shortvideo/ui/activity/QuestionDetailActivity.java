/*
 * Hosts one QuestionDetailFragment in fl_container and surrounds it with a title bar, a bottom bar
 * for praise, collect, comment and next-question actions, and a wallet panel showing gold and
 * energy. The fragment pushes its state into the activity through the VideoStateListener callbacks
 * onToggle, onSelect and onProgress. The click handlers send praise and collect requests through
 * TaskApi and, only on success, write the new state into the activity's fields, the bar views and
 * the fragment. Requests are tagged with the activity's uuid, which onDestroy uses to cancel
 * pending calls and remove the info-flow ad, and EventBus events reload the wallet numbers.
 */
package com.bridato.shortvideo.ui.activity;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.callback.HttpCallback;
import app.net.error.HttpError;
import app.util.StringUtils;
import app.util.ActivityUtils;
import app.util.ClickUtils;
import app.util.ColorUtils;
import app.util.FragmentUtils;
import app.util.ResourceUtils;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.RewardDialogs;
import app.ui.dialog.ShareDialogs;
import app.ui.contract.VideoStateListener;
import app.common.IntentRouter;
import app.common.TaskApi;
import app.net.json.ErrorCode;
import app.net.json.JsonParser;
import app.ads.InfoFlowAdManager;
import app.model.GoldTable;
import app.model2.QuestionInteraction;
import app.model2.LogoutEvent;
import app.model2.PaySuccessEvent;
import app.model2.RewardInfo;
import app.moderation.UserSession;
import app.statusbar.StatusBarUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.ui.fragment.QuestionDetailFragment;
import com.bridato.shortvideo.widget.iconfont.IconFontDTTextView;
import com.hjq.base.BaseDialog;
import com.hjq.widget.shape.view.ShapeTextView;
import com.hjq.widget.view.DrawableTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Question detail activity
 *
 */
public class QuestionDetailActivity extends AppActivity implements VideoStateListener{

    /**
     * Whether the current question is praised, as last set by onToggle or by a successful praise
     * or cancel request; onPraiseClick reads it to choose which of the two requests to send.
     */
    private boolean isPraised = false;
    /**
     * Displayed praise count; onToggle replaces it outright, while each successful praise or
     * cancel request moves it by one.
     */
    private int praiseCount = 0;
    /**
     * Whether the current question is collected; onCollectClick reads it to choose between the
     * collect and cancel requests, and it changes only on onToggle or a successful request.
     */
    private boolean isCollected = false;
    private LinearLayout praiseLayout;
    private ShapeTextView praiseNumView;
    private TextView backView;
    private TextView titleView;
    private IconFontDTTextView moreView;
    private IconFontDTTextView collectView;
    private ShapeTextView nextView;
    /**
     * The fragment inside fl_container; it is looked up before a new one is created, so a
     * recreated activity reuses the restored instance.
     */
    private QuestionDetailFragment questionFragment;
    /**
     * categoryId, categoryName and questionId come from the launch extras in initView; questionId
     * is only the starting question, since the click handlers ask the fragment for its current id.
     */
    private String categoryId;
    private String categoryName;
    private String questionId;

    private DrawableTextView wisdomView;
    private DrawableTextView energyView;
    private LinearLayout commentLayout;
    private ShapeTextView commentNumView;
    private RelativeLayout energyPanelLayout;

    @Override
    public int getLayoutId() {
        return R.layout.question_detail_activity;
    }

    @Override
    public void initView() {
        // Registers now so the three @Subscribe methods below receive login, pay and logout events
        // from the start.
        EventBus.getDefault().register(this);
        categoryId = getString("categoryId");
        categoryName = getString("categoryName");
        questionId = getString("questionId");
        praiseLayout = findViewById(R.id.ll_praise);
        praiseNumView = findViewById(R.id.tv_praise_num);
        backView = findViewById(R.id.tv_back);
        titleView = findViewById(R.id.tv_title);
        moreView = findViewById(R.id.tv_more);
        collectView = findViewById(R.id.tv_collect);
        nextView = findViewById(R.id.tv_next);
        wisdomView = findViewById(R.id.tv_wisdom);
        energyView = findViewById(R.id.tv_energy);
        commentLayout = findViewById(R.id.ll_comment);
        commentNumView = findViewById(R.id.tv_comment_num);
        energyPanelLayout = findViewById(R.id.energy_panel_layout);

        // After recreation the fragment manager may already hold a QuestionDetailFragment in
        // fl_container; adopting it keeps a second fragment from being stacked on top.
        if (questionFragment == null && getSupportFragmentManager()
                .findFragmentById(R.id.fl_container) instanceof QuestionDetailFragment) {
            questionFragment = (QuestionDetailFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fl_container);
        }
        // First launch: create the fragment with the starting category and question ids and add it
        // to fl_container.
        if (questionFragment == null) {
            questionFragment = QuestionDetailFragment.newInstance(categoryId, questionId);
            FragmentUtils.addFragment(getSupportFragmentManager(), questionFragment,
                    R.id.fl_container);
        }
    }

    @Override
    public void initLayout() {
        super.initLayout();
        //make title bar align with status bar
        StatusBarUtils.setStatusBarPadding(this, findViewById(R.id.rl_title_bar));
    }

    @Override
    public void initData() {
        collectView.setVisibility(View.VISIBLE);
        moreView.setVisibility(View.VISIBLE);
        // These four views share onClick below, which dispatches by view id.
        backView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);

        // The throttled listener with a 1000 ms window keeps rapid taps from skipping through
        // several questions at once.
        ClickUtils.setThrottledClickListener(nextView, 1000L, v -> {
            if (questionFragment != null) {
                questionFragment.goToNextQuestion();
            }
        });

        ClickUtils.setThrottledClickListener(moreView, 1000L, this::onMoreClick);
        // Uses the recommend_question string as the title when no category name was passed, for
        // example when categoryName is empty.
        titleView.setText(ResourceUtils.isEmpty(categoryName) ? getString(R.string.recommend_question) : categoryName);
        findViewById(R.id.view_delete).setVisibility(View.GONE);
        findViewById(R.id.view_delete).setOnClickListener(this::onDeleteClick);

        // The energy panel may be absent from the layout, hence the null check; a tap opens
        // withdraw for a logged-in user and the login screen otherwise.
        if (null != energyPanelLayout) {
            energyPanelLayout.setOnClickListener(v -> {
                if (UserSession.getInstance().isLoggedIn()) {
                    IntentRouter.openWithdraw();
                } else {
                    IntentRouter.openLogin();
                }
            });
        }
        // First wallet fetch; the event subscribers and reloadWisdomInfo call the same method
        // again later.
        loadWisdomInfo();
    }

    private void onNextClick(View view) {
        if (questionFragment != null) {
            questionFragment.goToNextQuestion();
        }
    }

    /**
     * Builds the share dialog from the fragment's current description and selection array, so it
     * describes the question showing at the moment of the tap.
     */
    private void onMoreClick(View view) {
        if (questionFragment != null) {
            ShareDialogs.ShareDialog dialog = new ShareDialogs.ShareDialog(this
                    , questionFragment.getCurrentDescription()
                    , questionFragment.getCurrentSelectionArray()
            );
            dialog.show();
        }
    }

    /**
     * Asks for confirmation first; on confirm it requests deletion of the fragment's current
     * question id and shows a toast only when the parsed result is ok.
     */
    private void onDeleteClick(View view) {
        new MessageDialog.Builder(getActivity())
                .setTitle(getString(R.string.cozy_tip))
                .setMessage(R.string.delete_question_tip)
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.MessageDialogListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        TaskApi.getInstance().forceDeleteQuestion(
                                QuestionDetailActivity.getFragment(QuestionDetailActivity.this).getCurrentQuestionId(),
                                uuid,
                                new HttpCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        Result<String> dataResult = JsonParser.parseResult(result, String.class);
                                        if (dataResult.isOk()) {
                                            ToastUtils.showShort("删除成功");
                                        }
                                    }

                                    @Override
                                    public void onFail(HttpError error) {

                                    }
                                });
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                }).show();
    }

    /**
     * Toggles collection of the question the fragment is showing, not of the questionId field read
     * at launch.
     */
    private void onCollectClick() {
        if (questionFragment != null) {
            String questionId = questionFragment.getCurrentQuestionId();
            // An empty id means the fragment has not loaded a question yet, so the user sees the
            // loading message and no request is sent.
            if (ResourceUtils.isEmpty(questionId)) {
                ToastUtils.showShort(R.string.status_layout_data_loading);
                return;
            }

            // Local state picks the request: collected sends cancel, otherwise collect. The flag
            // and the icon change only inside the success callback, so a failed request leaves
            // both as they were.
            if (isCollected) {
                TaskApi.getInstance().cancelCollectQuestion(questionId, uuid, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Result<String> dataResult = JsonParser.parseResult(result, String.class);
                        // The alive check keeps a late response from writing into the views of a
                        // finishing or destroyed activity.
                        if (dataResult.isOk() && ActivityUtils.isActivityAlive(getActivity())) {
                            isCollected = false;
                            collectView.setText(ResourceUtils.getString(R.string.icon_dt_collect));
                            collectView.setTextColor(ColorUtils.getColor(R.color.black));
                            // Keeps the fragment's copy of the collect state in step with the bar
                            // icon.
                            if (getFragment(QuestionDetailActivity.this) != null) {
                                getFragment(QuestionDetailActivity.this).updateCollectState(false);
                            }
                        } else {
                            // A login-required code opens the login screen; any other failure
                            // shows the response's data text, or its message when data is empty.
                            if (ErrorCode.needLogin(dataResult.code)) {
                                IntentRouter.openLogin();
                            } else {
                                ToastUtils.showShort(ResourceUtils.isEmpty(dataResult.data)
                                        ? dataResult.message : dataResult.data);
                            }
                        }
                    }

                    @Override
                    public void onFail(HttpError error) {

                    }
                });
            } else {
                TaskApi.getInstance().collectQuestion(questionId, uuid, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Result<String> dataResult = JsonParser.parseResult(result, String.class);
                        // Mirror of the cancel branch: the filled icon and the color_ffdd33 tint
                        // mark the question as collected.
                        if (dataResult.isOk() && ActivityUtils.isActivityAlive(getActivity())) {
                            isCollected = true;
                            collectView.setText(ResourceUtils.getString(R.string.icon_dt_collect_fill));
                            collectView.setTextColor(ColorUtils.getColor(R.color.color_ffdd33));
                            if (getFragment(QuestionDetailActivity.this) != null) {
                                getFragment(QuestionDetailActivity.this).updateCollectState(true);
                            }
                        } else {
                            if (ErrorCode.needLogin(dataResult.code)) {
                                IntentRouter.openLogin();
                            } else {
                                ToastUtils.showShort(ResourceUtils.isEmpty(dataResult.data)
                                        ? dataResult.message : dataResult.data);
                            }
                        }
                    }

                    @Override
                    public void onFail(HttpError error) {

                    }
                });
            }
        }
    }

    /**
     * Toggles praise for the fragment's current question, using the same empty-id guard,
     * flag-based choice of request and success-only state change as onCollectClick.
     */
    private void onPraiseClick() {
        if (questionFragment != null) {
            String questionId = questionFragment.getCurrentQuestionId();
            if (ResourceUtils.isEmpty(questionId)) {
                ToastUtils.showShort(R.string.status_layout_data_loading);
                return;
            }

            if (isPraised) {
                TaskApi.getInstance().cancelQuestionPraise(questionId, uuid, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Result<String> dataResult = JsonParser.parseResult(result, String.class);
                        if (dataResult.isOk() && ActivityUtils.isActivityAlive(getActivity())) {
                            // The count is clamped at zero; for example, a count of 0 from
                            // onToggle with isPraised true drops to -1 here and is reset to 0.
                            praiseCount -= 1;
                            if (praiseCount <= 0) {
                                praiseCount = 0;
                            }
                            praiseNumView.setText(ResourceUtils.getFormattedString(R.string.detail_praise_count, praiseCount + ""));
                            isPraised = false;
                            praiseLayout.setSelected(false);
                            // The same scale animation plays for both praise and cancel.
                            praiseLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.window_scale_in));
                            if (getFragment(QuestionDetailActivity.this) != null) {
                                // Pushes the new count and flag into the fragment so its own
                                // display matches the bar.
                                getFragment(QuestionDetailActivity.this).updateLikeState(praiseCount, false);
                            }
                            // Broadcasts the question id, the new praise flag and the count so
                            // other subscribers can update their copies of this question.
                            EventBus.getDefault().post(new QuestionInteraction(questionId, false, praiseCount));
                        } else {
                            if (ErrorCode.needLogin(dataResult.code)) {
                                IntentRouter.openLogin();
                            } else {
                                ToastUtils.showShort(ResourceUtils.isEmpty(dataResult.data)
                                        ? dataResult.message : dataResult.data);
                            }
                        }
                    }

                    @Override
                    public void onFail(HttpError error) {

                    }
                });
            } else {
                TaskApi.getInstance().questionPraise(questionId, uuid, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Result<String> dataResult = JsonParser.parseResult(result, String.class);
                        if (dataResult.isOk() && ActivityUtils.isActivityAlive(getActivity())) {
                            // There is no upper clamp; each successful praise adds exactly one.
                            praiseCount += 1;
                            praiseNumView.setText(ResourceUtils.getFormattedString(R.string.detail_praise_count, praiseCount + ""));
                            isPraised = true;
                            praiseLayout.setSelected(true);
                            praiseLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.window_scale_in));
                            if (getFragment(QuestionDetailActivity.this) != null) {
                                getFragment(QuestionDetailActivity.this).updateLikeState(praiseCount, true);
                            }
                            EventBus.getDefault().post(new QuestionInteraction(questionId, true, praiseCount));
                        } else {
                            if (ErrorCode.needLogin(dataResult.code)) {
                                IntentRouter.openLogin();
                            } else {
                                ToastUtils.showShort(ResourceUtils.isEmpty(dataResult.data)
                                        ? dataResult.message : dataResult.data);
                            }
                        }
                    }

                    @Override
                    public void onFail(HttpError error) {

                    }
                });
            }
        }
    }

    /**
     * Fetches the wallet and writes the total gold into the wisdom view and energy as
     * energyNum/maxEnergy; for example, 3 and 10 display as 3/10 inside the detail_energy_count
     * format. On a failed call the views keep their previous text.
     */
    private void loadWisdomInfo() {
        TaskApi.getInstance().getWallet(uuid, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!ActivityUtils.isActivityAlive(getActivity())) {
                    //Activity is finishing or destroyed, return immediately.
                    return;
                }
                Result<GoldTable> rewardResult = JsonParser.parseResult(result, GoldTable.class);
                // Null data is handled like a failure, so the views are left untouched rather than
                // filled from missing values.
                if (rewardResult.isOk() && rewardResult.data != null) {
                    wisdomView.setText(ResourceUtils.getFormattedString(R.string.detail_wisdom_count
                            , StringUtils.concat(new StringBuilder(), rewardResult.data.totalGoldNum, "")));
                    energyView.setText(ResourceUtils.getFormattedString(R.string.detail_energy_count
                            , rewardResult.data.energyNum + "/" + rewardResult.data.maxEnergy));
                }
            }

            @Override
            public void onFail(HttpError error) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back press finishes the activity directly instead of calling the default back handling.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the comment tap is handed to the fragment, which owns the comment
        // UI.
        if (v.getId() == R.id.tv_back) {
            finish();
        } else if (v.getId() == R.id.ll_praise) {
            onPraiseClick();
        } else if (v.getId() == R.id.tv_collect) {
            onCollectClick();
        } else if (v.getId() == R.id.ll_comment) {
            if (questionFragment != null) {
                questionFragment.onCommentClicked();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity's uuid and drops its info-flow ad, so tagged
        // work stops once the screen is gone.
        TaskApi.getInstance().cancelPendingRequests(uuid);
        InfoFlowAdManager.getInstance().removeAd(uuid);
    }

    @Override
    public void report(int rewardType, String uuid, String cpm,
                               boolean rewardArrived, long showTime) {
        super.report(rewardType, uuid, cpm, rewardArrived, showTime);
        // Only rewardType 1 submits the double reward. The ad's uuid and cpm are sent together
        // with this activity's own uuid, reached as this.uuid because the parameter of the same
        // name shadows it.
        if (rewardType == 1) {
            TaskApi.getInstance().submitDoubleReward(uuid, cpm,
                    this.uuid, rewardArrived, showTime, new HttpCallback<String>() {
                        @Override
                        public void onFail(HttpError error) {
                            ToastUtils.showShort(R.string.please_try_again);
                        }

                        @Override
                        public void onSuccess(String result) {
                            if (!ActivityUtils.isActivityAlive(getActivity())) {
                                //Activity is finishing or destroyed, return immediately.
                                return;
                            }
                            Result<GoldTable> rewardResult = JsonParser.parseResult(result, GoldTable.class);
                            if (rewardResult.isOk() && rewardResult.data != null) {
                                // On success the reward dialog shows the gold from currentGold,
                                // and the wallet is reloaded so the panel shows the new total.
                                RewardDialogs.RewardDialog dialog = new RewardDialogs.RewardDialog(getActivity(),
                                        ResourceUtils.getFormattedString(R.string.reward_gold_tip,
                                        rewardResult.data.currentGold));
                                dialog.show();
                                reloadWisdomInfo(QuestionDetailActivity.this);
                            } else {
                                if (ErrorCode.needLogin(rewardResult.code)) {
                                    IntentRouter.openLogin();
                                } else if (rewardResult.code == 100108) {
                                    TaskApi.getInstance().findKeys(true, null);
                                    ToastUtils.showShort(R.string.please_try_again);
                                } else {
                                    ToastUtils.showShort(rewardResult.message);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Each subscriber only reloads the wallet numbers; ThreadMode.MAIN lets them touch views, and
     * the alive check skips an activity that is finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(RewardInfo event) {
        if (ActivityUtils.isActivityAlive(getActivity())) {
            loadWisdomInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(PaySuccessEvent event) {
        if (ActivityUtils.isActivityAlive(getActivity())) {
            loadWisdomInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitLoginEvent(LogoutEvent event) {
        if (ActivityUtils.isActivityAlive(getActivity())) {
            loadWisdomInfo();
        }
    }

    /**
     * Static setters and counters change only fields, never the bar views, and return the new
     * value; for example, addPraiseCount with a count of 4 and n of 2 stores and returns 6.
     */
    public static boolean setCollected(QuestionDetailActivity questionDetailActivity,
                                       boolean b) {
        return questionDetailActivity.isCollected = b;
    }

    public static IconFontDTTextView getCollectView(QuestionDetailActivity questionDetailActivity) {
        return questionDetailActivity.collectView;
    }

    /**
     * Returns the activity's uuid, the same key that tags its requests and its ad.
     */
    public static String getItemKey(QuestionDetailActivity questionDetailActivity) {
        return questionDetailActivity.uuid;
    }

    public static QuestionDetailFragment getFragment(QuestionDetailActivity questionDetailActivity) {
        return questionDetailActivity.questionFragment;
    }

    public static ShapeTextView getPraiseNumView(QuestionDetailActivity questionDetailActivity) {
        return questionDetailActivity.praiseNumView;
    }

    public static int getPraiseCount(QuestionDetailActivity questionDetailActivity) {
        return questionDetailActivity.praiseCount;
    }

    public static int setPraiseCount(QuestionDetailActivity questionDetailActivity, int n) {
        return questionDetailActivity.praiseCount = n;
    }

    public static int subtractPraiseCount(QuestionDetailActivity questionDetailActivity, int n) {
        return questionDetailActivity.praiseCount -= n;
    }

    public static int addPraiseCount(QuestionDetailActivity questionDetailActivity, int n) {
        return questionDetailActivity.praiseCount += n;
    }

    public static boolean setPraised(QuestionDetailActivity questionDetailActivity,
                                     boolean b) {
         return questionDetailActivity.isPraised = b;
    }

    public static LinearLayout getPraiseLayout(QuestionDetailActivity questionDetailActivity) {
        return questionDetailActivity.praiseLayout;
    }

    public static DrawableTextView getWisdomView(QuestionDetailActivity questionDetailActivity) {
        return questionDetailActivity.wisdomView;
    }

    public static DrawableTextView getEnergyView(QuestionDetailActivity questionDetailActivity) {
        return questionDetailActivity.energyView;
    }

    /**
     * Fragment callback with wallet numbers; it formats them exactly as loadWisdomInfo does, but
     * without a network call.
     */
    @Override
    public void onProgress(int gold, int energy, int maxEnergy) {
        wisdomView.setText(ResourceUtils.getFormattedString(R.string.detail_wisdom_count
                , StringUtils.intToString(gold, "")));
        energyView.setText(ResourceUtils.getFormattedString(R.string.detail_energy_count
                , energy + "/" + maxEnergy));
    }

    /**
     * Updates only the comment count label.
     */
    @Override
    public void onSelect(int commentNum) {
        commentNumView.setText(ResourceUtils.getFormattedString(R.string.detail_comment_count
                , StringUtils.intToString(commentNum, "")));
    }

    /**
     * Full state sync from the fragment: it overwrites the praise count, the praise and collect
     * flags and their views, so the next tap on praise or collect sends the right request.
     */
    @Override
    public void onToggle(int commentNum, int praiseNum, boolean isPraise, boolean isCollect) {
        praiseCount = praiseNum;
        praiseNumView.setText(ResourceUtils.getFormattedString(R.string.detail_praise_count, StringUtils.intToString(praiseNum, "")));
        isPraised = isPraise;
        praiseLayout.setSelected(isPraise);

        commentNumView.setText(ResourceUtils.getFormattedString(R.string.detail_comment_count
                , StringUtils.intToString(commentNum, "")));
        isCollected = isCollect;
        collectView.setText(ResourceUtils.getString(isCollect ? R.string.icon_dt_collect_fill :
                R.string.icon_dt_collect));
        collectView.setTextColor(ColorUtils.getColor(isCollect ? R.color.color_ffdd33 : R.color.black));
    }

    /**
     * Static entry to refresh the wallet, used by report after a successful double reward.
     */
    public static void reloadWisdomInfo(QuestionDetailActivity questionDetailActivity) {
        questionDetailActivity.loadWisdomInfo();
    }
}
