/*
 * Runs a quiz for one category: the question list is fetched by categoryId, shown one question per
 * page in a NestedViewPager, answered through StudyDetailPagerAdapter, and then submitted as a
 * whole. Three paths open the answer-card bottom sheet: the directory button, the adapter's
 * onLastQuestionAnswered callback, and a second scroll callback while resting on the last page.
 * The sheet's grid can jump to a question or submit. The adapter's list is the shared state: the
 * collect icon, the back-press retain dialog, the answer card and the submission all read it.
 * initView must run before initData, because initData uses viewPager and the request needs
 * categoryId.
 */
package com.bridato.shortvideo.ui.activity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.net.callback.HttpCallback;
import app.net.error.HttpError;
import app.net.json.ErrorCode;
import app.net.json.JsonParser;
import app.common.IntentRouter;
import app.common.TaskApi;
import app.model.QuestionItem;
import app.model.StudyAnswerEntity;
import app.moderation.PayUtils;
import app.moderation.UserSession;
import app.action.StatusHelper;
import app.action.StatusHost;
import app.ui.dialog.RetainDialog;
import app.ui.dialog.ShareDialogs;

import com.blankj.utilcode.util.ActivityUtils;
import c.g.a.c.n1;
import c.g.a.c.q0;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import c.g.a.c.x4;
import c.q.a.b_2;
import c.q.a.j_2;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.ui.adapter.AnswerCardAdapter;
import com.bridato.shortvideo.ui.adapter.StudyDetailPagerAdapter;
import com.bridato.shortvideo.widget.StatusLayout;
import com.hjq.base.BottomSheetDialog;
import com.hjq.base.RecyclerPagerAdapter;
import com.hjq.widget.layout.NestedViewPager;
import com.hjq.widget.shape.view.ShapeTextView;

import java.text.DecimalFormat;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyDetailActivity extends AppActivity implements StatusHost, ViewPager.OnPageChangeListener {

    /**
     * Built the first time showAnswerCardDialog runs and reused after that. It stays null until
     * then, which is why the close and jump handlers check it.
     */
    private BottomSheetDialog bottomSheetDialog;
    private StatusLayout statusLayout;
    private NestedViewPager viewPager;
    private StudyDetailPagerAdapter pagerAdapter;
    private AppCompatTextView dirView;
    private AppCompatTextView collectView;
    private AppCompatTextView moreView;
    private TextView titleView;
    private ShapeTextView submitView;
    private String categoryName;
    private RecyclerView recyclerView;
    private AnswerCardAdapter answerCardAdapter;
    /**
     * Counts consecutive onPageScrolled callbacks at the last position. Any callback at another
     * position resets it to 0.
     */
    private int lastPageScrollCount = 0;
    private boolean reachedLastPage = false;
    /**
     * Read from the intent in initView and sent with the question-list request.
     */
    private String categoryId;

    /**
     * Returns the question on the visible page. It returns null when the adapter, its list or the
     * pager is missing, or when the current index is past the list; for example, index 0 with an
     * empty list before loading finishes gives 0 <= 0, so null.
     */
    private QuestionItem getCurrentQuestion() {
        if (pagerAdapter == null || pagerAdapter.getData() == null || viewPager == null || pagerAdapter.getData().size() <= viewPager.getCurrentItem()) {
            return null;
        }
        return pagerAdapter.getData().get(viewPager.getCurrentItem());
    }

    /**
     * Opens the share dialog with the current question's description and selectionArray. Does
     * nothing when no question is showing.
     */
    private void showExplanation(View view) {
        QuestionItem item = getCurrentQuestion();
        if (item == null)
            return;
        ShareDialogs.ShareDialog shareDialog = new ShareDialogs.ShareDialog(this, item.description, item.selectionArray);
        shareDialog.show();
    }


    private void closePage() {
        finish();
    }


    private void dismissAnswerCard(View view) {
        if (bottomSheetDialog != null)
            bottomSheetDialog.cancel();
    }

    private void jumpToQuestion(int position) {
        if (viewPager != null)
            viewPager.setCurrentItem(position);
        if (bottomSheetDialog != null) {
            bottomSheetDialog.cancel();
        }
    }


    private void submitFromAnswerCard(View view) {
        bottomSheetDialog.dismiss();
        submitAnswers();
    }

    @Override
    public void initData() {
        // The loading state covers the pager until loadQuestions succeeds. On failure the activity
        // finishes instead.
        showLoading();
        pagerAdapter = new StudyDetailPagerAdapter(getContext(), new StudyDetailPagerAdapter.PageListener() {
            @Override
            public void onNextQuestion() {
                // Index of the next page. When it is past the end, for example index 10 with 10
                // questions, nothing is scheduled, so only an existing page reaches scrollToPage.
                int index = viewPager.getCurrentItem() + 1;
                if (getPagerAdapter(StudyDetailActivity.this).getData().size() > index) {
                    x4.t0(() -> {
                        scrollToPage(index);
                    }, 400L);
                }
            }

            @Override
            public void onLastQuestionAnswered() {
                openAnswerCard(StudyDetailActivity.this);
            }

            // Reaches the pager through the static accessor and checks it for null before moving.
            private void scrollToPage(int pageIndex) {
                if (getViewPager(StudyDetailActivity.this) != null)
                    getViewPager(StudyDetailActivity.this).setCurrentItem(pageIndex);
            }
        });
        // Wraps the page adapter in RecyclerPagerAdapter. Registering this activity as the page
        // listener drives both the collect icon and the last-page answer card.
        viewPager.setAdapter(new RecyclerPagerAdapter(pagerAdapter));
        viewPager.addOnPageChangeListener(this);
        // Loading starts only after the adapter is attached, because onSuccess writes straight
        // into it.
        loadQuestions();
    }

    private void loadQuestions() {
        TaskApi.getInstance().getRandomQuestionList(categoryId, uuid, new HttpCallback<String>() {
            @Override
            public void onError(HttpError error) {
                // A failed request shows a toast and closes the screen, since there is nothing to
                // answer.
                ToastUtils.showShort(getString(R.string.status_layout_error_request));
                finish();
            }

            @Override
            public void onSuccess(String response) {
                // The response is handled only when ActivityUtils.isActivityAlive accepts this activity. Otherwise it is
                // ignored and the loading state stays.
                if (ActivityUtils.isActivityAlive(StudyDetailActivity.this.getActivity())) {
                    // The payload arrives as a string in result.data. It is replaced by
                    // PayUtils.decrypt's output, which is then parsed as the QuestionItem list.
                    Result<String> result = JsonParser.parseResult(response, String.class);
                    if (result.isOk() && result.data != null) {
                        result.data = PayUtils.decrypt(result.data);
                        getPagerAdapter(StudyDetailActivity.this).setData(JsonParser.parseList(result.data, QuestionItem.class));
                        hideLoading();
                    }else {
                        // A non-OK result or null data shows the server message and closes the
                        // screen, so it does not stay on an empty quiz.
                        ToastUtils.showShort(result.message);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Picks the request from the current question's isCollect flag: a collected question is
     * un-collected, any other is collected. Only an OK reply with the activity alive flips the
     * flag and the icon. A login error logs out and opens login. Other failures show a toast with
     * result.data when it is non-empty, otherwise result.message. onError is empty, so a failed
     * call leaves the flag and icon as they were.
     */
    private void toggleCollect() {
        QuestionItem item = getCurrentQuestion();
        if (item == null)
            return;
        if (item.isCollect) {
            TaskApi.getInstance().cancelCollectQuestion(item.questionId, uuid, new HttpCallback<String>() {
                @Override
                public void onError(HttpError error) {

                }

                @Override
                public void onSuccess(String response) {
                    Result<String> result = JsonParser.parseResult(response, String.class);
                    if (result.isOk() && ActivityUtils.isActivityAlive(getActivity())) {
                        item.isCollect = false;
                        getCollectView(StudyDetailActivity.this).setText(StringUtils.getString(R.string.icon_dt_collect));
                        getCollectView(StudyDetailActivity.this).setTextColor(ColorUtils.getColor(R.color.black));
                    } else {
                        if (ErrorCode.needLogin(result.code)) {
                            UserSession.getInstance().logout();
                            IntentRouter.openLogin();
                        } else ToastUtils.showShort(StringUtils.isEmpty(result.data) ? result.message : result.data);
                    }
                }
            });
        } else {
            TaskApi.getInstance().collectQuestion(item.questionId, uuid, new HttpCallback<String>() {
                @Override
                public void onError(HttpError error) {

                }

                @Override
                public void onSuccess(String response) {
                    Result<String> result = JsonParser.parseResult(response, String.class);
                    if (result.isOk() && ActivityUtils.isActivityAlive(getActivity())) {
                        item.isCollect = true;
                        getCollectView(StudyDetailActivity.this).setText(StringUtils.getString(R.string.icon_dt_collect_fill));
                        getCollectView(StudyDetailActivity.this).setTextColor(ColorUtils.getColor(R.color.color_ffdd33));
                    } else {
                        if (ErrorCode.needLogin(result.code)) {
                            UserSession.getInstance().logout();
                            IntentRouter.openLogin();
                        } else ToastUtils.showShort(StringUtils.isEmpty(result.data) ? result.message : result.data);
                    }
                }
            });
        }
    }


    @Override
    public void initView() {
        j_2.r2(this, findViewById(R.id.rl_title_bar));
        // Both params must be present before initData runs. categoryName also feeds the title, the
        // answer card, the retain dialog and the result.
        categoryId = getStringParam("categoryId");
        categoryName = getStringParam("categoryName");
        statusLayout = findViewById(R.id.hl_status_hint);
        viewPager = findViewById(R.id.view_pager);
        dirView = findViewById(R.id.tv_dir);
        titleView = findViewById(R.id.tv_title);
        collectView = findViewById(R.id.tv_collect);
        moreView = findViewById(R.id.tv_more);
        // Directory and collect clicks reach onClick through this activity; tv_back is wired to
        // onClick by its id.
        dirView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        setClickListeners(R.id.tv_back);
        moreView.setVisibility(View.VISIBLE);
        collectView.setVisibility(View.VISIBLE);
        dirView.setVisibility(View.VISIBLE);
        titleView.setText(categoryName);

        q0.b(moreView, 1000L, view -> showExplanation(view));
    }

    @NonNull
    @Override
    public j_2 createImmersionBar() {
        return super.createImmersionBar()
                // 隐藏导航栏
                .W0(b_2.FLAG_HIDE_NAVIGATION_BAR);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Counts questions with a non-empty selectAnswer. If any are answered, RetainDialog shows
        // the count and share, and its listener finishes the activity. An untouched quiz takes the
        // default back behaviour.
        boolean shouldShowDialog = false;// 是否显示对话框
        int answeredQuestionsCount = 0;// 已经回答的题目数量
        String percent = "0.00%";// 已答题目占比

        if (pagerAdapter != null && CollectionUtils.isNotEmpty(pagerAdapter.getData())) {
            for (QuestionItem item : pagerAdapter.getData()) {
                if (!TextUtils.isEmpty(item.selectAnswer)) {
                    if (!shouldShowDialog) {
                        shouldShowDialog = true;
                    }
                    answeredQuestionsCount++;
                }
            }
            // The share is computed only for a non-empty list, so there is no division by zero.
            // For example, 3 answered out of 8 gives 3/8*100 = 37.5, formatted as "37.50%".
            percent = new DecimalFormat("0.00").format(((float) answeredQuestionsCount / (float) pagerAdapter.getData().size()) * 100f) + "%";
        }
        if (shouldShowDialog) {
            new RetainDialog.Builder(getActivity(), categoryName, getString(R.string.study_retain_tip, answeredQuestionsCount, percent))
                    .setListener(this::finish)
                    .show();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_dir) {
            showAnswerCardDialog();
        } else if (view.getId() == R.id.tv_back) {
            // The title-bar back button goes through onBackPressed so the retain dialog applies
            // there too.
            onBackPressed();
        } else if (view.getId() == R.id.tv_collect) {
            toggleCollect();
        }
    }


    /**
     * Shows the answer-card sheet, building it on first use: a 5-column grid whose cells move the
     * pager to that question and close the sheet, plus close and submit buttons. Does nothing
     * while the activity is finishing or destroyed.
     */
    private void showAnswerCardDialog() {

        if (isFinishing() || isDestroyed())
            return;
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(getContext());
            bottomSheetDialog.setContentView(R.layout.dialog_answer_card);
            recyclerView = bottomSheetDialog.findViewById(R.id.recycler_view);
            submitView = bottomSheetDialog.findViewById(R.id.tv_submit);
            bottomSheetDialog.findViewById(R.id.tv_close).setOnClickListener(view -> {
                if (bottomSheetDialog != null)
                    bottomSheetDialog.cancel();
            });
            recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 5));
            answerCardAdapter = new AnswerCardAdapter(position -> {
                if (viewPager != null)
                    viewPager.setCurrentItem(position);
                if (bottomSheetDialog != null)
                    bottomSheetDialog.cancel();
            });
            recyclerView.setAdapter(answerCardAdapter);
            // The question list is handed to the card adapter only here, when the sheet is first
            // built. Later openings rely on the notifyDataSetChanged call below.
            answerCardAdapter.setNewData(pagerAdapter.getData());
            submitView.setOnClickListener(view -> {
                // The sheet is dismissed before submitting, so it is gone while the wait dialog
                // shows.
                bottomSheetDialog.dismiss();
                submitAnswers();
            });
            ((TextView) bottomSheetDialog.findViewById(R.id.tv_category_name)).setText(categoryName);
        }
        // The isShowing check stops repeated last-page scroll callbacks from showing the sheet
        // again. Each real opening refreshes the grid so answered states are current.
        if (!bottomSheetDialog.isShowing()) {
            bottomSheetDialog.show();
            answerCardAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // At the last index, the first callback only raises the counter from 0 to 1, and each
        // later one opens the answer card. With 10 questions, callbacks at 9, 9 open the card,
        // while 9, 8, 9 do not, because the 8 resets the counter.
        reachedLastPage = false;
        // 停在最后一题时再次滑动，弹出答题卡
        if (position == pagerAdapter.getData().size() - 1 && !reachedLastPage) {
            if (lastPageScrollCount != 0) {
                reachedLastPage = true;
                showAnswerCardDialog();
            }
            lastPageScrollCount++;
        } else {
            reachedLastPage = false;
            lastPageScrollCount = 0;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Sets the collect icon and colour from the selected question's isCollect, the same pair
        // that toggleCollect sets.
        if (pagerAdapter != null && pagerAdapter.getData().size() > position) {
            boolean collect = pagerAdapter.getData().get(position).isCollect;
            collectView.setText(StringUtils.getString(collect ? R.string.icon_dt_collect_fill : R.string.icon_dt_collect));
            collectView.setTextColor(ColorUtils.getColor(collect ? R.color.color_ffdd33 : R.color.black));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the page listener, then cancels requests tagged with this activity's uuid. That
        // uuid is the tag passed to all four TaskApi calls here.
        viewPager.removeOnPageChangeListener(this);
        TaskApi.getInstance().cancelPendingRequests(uuid);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_study_detail;
    }

    @Override
    public void showEmpty() {
        // The StatusHost methods from here down each forward to StatusHelper with this activity.
        StatusHelper.showEmptyWithoutRetry(this);
    }

    @Override
    public void showError(StatusLayout.OnRetryListener listener) {
        StatusHelper.showNetworkOrErrorState(this, listener);
    }

    @Override
    public void showStatus(int iconRes, int messageRes, StatusLayout.OnRetryListener listener) {
        StatusHelper.showErrorWithResources(this, iconRes, messageRes, listener);
    }

    @Override
    public void hideLoading() {
        StatusHelper.dismissStatus(this);
    }

    @Override
    public void showLoading() {
        StatusHelper.showLoadingState(this);
    }

    @Override
    public void showLoadingAnimation(int delayMillis) {
        StatusHelper.showAnimatedLoading(this, delayMillis);
    }

    @Override
    public void showStatusHint(Drawable iconDrawable, CharSequence message, StatusLayout.OnRetryListener listener) {
        StatusHelper.showHint(this, iconDrawable, message, listener);
    }

    @Override
    public void showEmpty(StatusLayout.OnRetryListener listener) {
        StatusHelper.showEmptyState(this, listener);
    }

    private void submitAnswers() {
        // With no questions loaded there is nothing to submit, so it shows a toast and closes the
        // screen.
        if (pagerAdapter == null || CollectionUtils.isEmpty(pagerAdapter.getData())) {
            ToastUtils.showShort(getString(R.string.status_layout_data_loading));
            finish();
            return;
        }
        showWaitDialogDelayed("提交中...");
        StudyAnswerEntity studyAnswerEntity = new StudyAnswerEntity();
        // Each question gets a record, answered or not; selectAnswer is copied as it stands.
        for (QuestionItem questionItem : pagerAdapter.getData()) {
            StudyAnswerEntity.AnswerRecord answerItem = new StudyAnswerEntity.AnswerRecord();
            answerItem.questionId = questionItem.questionId;
            answerItem.selectAnswer = questionItem.selectAnswer;
            studyAnswerEntity.answers.add(answerItem);
        }
        // Makes a fresh id for each submission: userId + "_" + a random UUID. md5 gets n1.V of
        // userId + "&" + that id; for user 42 the inputs are "42_<uuid>" and "42&42_<uuid>".
        studyAnswerEntity.uuid = UserSession.getInstance().getUserId() + "_" + UUID.randomUUID().toString();
        studyAnswerEntity.md5 = n1.V(UserSession.getInstance().getUserId() + "&" + studyAnswerEntity.uuid);
        JSONObject jsonObject = null;
        try {
            // The entity is serialized with JsonParser.toJson2 and parsed back as a JSONObject. A
            // JSONException leaves jsonObject null, which falls through to the failure toast
            // below.
            jsonObject = new JSONObject(JsonParser.toJson2(studyAnswerEntity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            TaskApi.getInstance().submitStudyAnswer(jsonObject.toString(), uuid, new HttpCallback<String>() {
                @Override
                public void onError(HttpError error) {
                    dismissWaitDialog();
                    ToastUtils.showShort("提交失败，请重试");
                }

                @Override
                public void onSuccess(String response) {
                    Result<StudyAnswerEntity> result = JsonParser.parseResult(response, StudyAnswerEntity.class);
                    if (result.isOk() && result.data != null) {
                        // The category name is set locally on the returned entity. The entity then
                        // goes to the result screen together with the question list, and this
                        // screen closes.
                        result.data.categoryName = getCategoryName(StudyDetailActivity.this);
                        dismissWaitDialog();
                        IntentRouter.openStudyResult(result.data, getPagerAdapter(StudyDetailActivity.this).getData());
                        finish();
                    } else {
                        // Each failure branch dismisses the wait dialog. Login errors log out and
                        // open login. Code 100109 shows R.string.energy_lack and routes to energy
                        // pay. Any other failure shows the server message.
                        if (ErrorCode.needLogin(result.getCode())) {
                            dismissWaitDialog();
                            UserSession.getInstance().logout();
                            IntentRouter.openLogin();
                        } else if (result.code == 100109) {
                            dismissWaitDialog();
                            ToastUtils.showShort(R.string.energy_lack);
                            IntentRouter.openEnergyPay();
                        } else {
                            ToastUtils.showShort(result.message);
                            dismissWaitDialog();
                        }
                    }
                }
            });
        } else {
            dismissWaitDialog();
            ToastUtils.showShort("提交失败，请重试");
        }
    }

    /**
     * These static accessors are used by the anonymous callbacks above to reach this activity's
     * private state.
     */
    public static void openAnswerCard(StudyDetailActivity activity) {
        activity.showAnswerCardDialog();
    }

    public static NestedViewPager getViewPager(StudyDetailActivity activity) {
        return activity.viewPager;
    }

    public static StudyDetailPagerAdapter getPagerAdapter(StudyDetailActivity activity) {
        return activity.pagerAdapter;
    }

    public static String getCategoryName(StudyDetailActivity activity) {
        return activity.categoryName;
    }

    public static AppCompatTextView getCollectView(StudyDetailActivity activity) {
        return activity.collectView;
    }
}
