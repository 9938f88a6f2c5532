/*
 * Shows the graded result of a submitted quiz from a StudyAnswerEntity passed as an intent object.
 * The screen lists the subject, submit time, grade and its level, an arc progress bar, and a
 * 5-column grid of answers; the grid cells and the check button open the answer detail.
 * questionListJson, read from the intent, is passed to those detail screens and kept current by
 * EventBus events for comments, likes and collects. The award button starts a reward ad, and
 * report posts the double reward when rewardType is 1. initView binds the views that initData then
 * fills.
 */
package com.bridato.shortvideo.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.HttpCallback;
import app.net.error.HttpError;
import app.net.json.ErrorCode;
import app.net.json.JsonParser;
import app.common.IntentRouter;
import app.common.TaskApi;
import app.model.GoldTable;
import app.model.QuestionItem;
import app.model.StudyAnswerEntity;
import app.model2.QuestionInteraction;
import app.moderation.TaskManager;
import app.moderation.UserSession;
import app.scheme.SchemeRouter;
import app.ui.dialog.RewardDialogs;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import c.q.a.j_2;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.ui.adapter.StudyGradeAdapter;
import com.bridato.shortvideo.widget.ColorArcProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

// 考试成绩单页面
public class StudyResultActivity extends AppActivity {

    private TextView titleView;
    private TextView backView;
    private TextView subjectView;
    private TextView timeView;
    private TextView resultView;
    private ColorArcProgressBar progressBar;
    private TextView numberView;
    private RecyclerView recyclerView;
    private TextView awardView;
    private TextView checkView;
    private StudyGradeAdapter gradeAdapter;
    /**
     * JSON of the question list. onQuestionPanelEvent rewrites it in full, so each later detail
     * opening gets the updated values.
     */
    private String questionListJson;

    @Override
    public void initData() {
        titleView.setText(getString(R.string.study_transcript));
        questionListJson = getStringParam("questionListJson");
        final StudyAnswerEntity studyAnswerEntity = (StudyAnswerEntity) getObjectParam("studyAnswer");
        // A missing entity closes the screen at once, before any view is filled.
        if (studyAnswerEntity == null) {
            ToastUtils.showShort("未获取到考试成绩");
            finish();
            return;
        }
        subjectView.setText(getString(R.string.study_subject, studyAnswerEntity.categoryName));
        timeView.setText(getString(R.string.study_submit_time, TimeUtils.millis2String(studyAnswerEntity.time)));
        resultView.setText(getString(R.string.study_result, formatGrade(studyAnswerEntity.grade)));
        progressBar.setGradeAndLevel(getGradeLevel(studyAnswerEntity.grade), studyAnswerEntity.grade);
        numberView.setText(getString(R.string.test_total_number, studyAnswerEntity.answers != null ? studyAnswerEntity.answers.size() : 0));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setNestedScrollingEnabled(false);
        // Without answers no adapter is built, so setAdapter gets null and the grid stays empty.
        if (studyAnswerEntity.answers != null) {
            gradeAdapter = new StudyGradeAdapter(studyAnswerEntity.answers, position -> {
                IntentRouter.openStudyAnswerDetail(studyAnswerEntity.categoryName, questionListJson, position);
            });
        }
        recyclerView.setAdapter(gradeAdapter);
        awardView.setVisibility(TaskManager.getInstance().isHomeGoldDisabled() ? View.GONE : View.VISIBLE);
        // Below 60 the comfort-reward text is used; otherwise the level goes into the label. For
        // example, 85 gives "领 良好 奖励", because the level already carries a leading space.
        awardView.setText(studyAnswerEntity.grade < 60 ? getString(R.string.receive_comfort_reward) : "领" + getGradeLevel(studyAnswerEntity.grade) + " 奖励");
        checkView.setOnClickListener(view -> IntentRouter.openStudyAnswerDetail(studyAnswerEntity.categoryName, questionListJson, 0));
        // A non-zero currentGold in the entity's goldTable shows the reward dialog as soon as the
        // screen opens.
        if (studyAnswerEntity.goldTable != null && studyAnswerEntity.goldTable.currentGold != 0) {
            new RewardDialogs.RewardDialog(getActivity(), StringUtils.getString(R.string.reward_gold_tip, studyAnswerEntity.goldTable.currentGold)).show();
        }
    }

    private String formatGrade(int grade) {
        return grade + "分" + getGradeLevel(grade);
    }

    private void openResultDetail(StudyAnswerEntity entity, int position) {
        IntentRouter.openStudyAnswerDetail(entity.categoryName, questionListJson, position);
    }

    private void openResultDetailFromView(StudyAnswerEntity entity, View view) {
        IntentRouter.openStudyAnswerDetail(entity.categoryName, questionListJson, 0);
    }

    @Override
    public void initView() {
        j_2.r2(this, findViewById(R.id.rl_title_bar));
        EventBus.getDefault().register(this);
        titleView = findViewById(R.id.tv_title);
        backView = findViewById(R.id.tv_back);
        subjectView = findViewById(R.id.tv_subject);
        timeView = findViewById(R.id.tv_time);
        resultView = findViewById(R.id.tv_result);
        progressBar = findViewById(R.id.progress_bar);
        numberView = findViewById(R.id.tv_number);
        recyclerView = findViewById(R.id.recycler_view);
        awardView = findViewById(R.id.tv_award);
        checkView = findViewById(R.id.tv_check);
        setClickListeners(R.id.tv_back, R.id.tv_award);
    }

    /**
     * Maps a grade to one of four levels, each with a leading space: below 60, 60 to 79, 80 to 89,
     * and 90 or more. For example, 79 falls in the second band and 90 in the fourth, and
     * formatGrade(85) yields "85分 良好".
     */
    private String getGradeLevel(int grade) {
        if (grade < 60)
            return " 不及格";
        if (grade < 80)
            return " 及格";
        if (grade < 90)
            return " 良好";
        return " 优秀";
    }

    @Override
    public void report(int rewardType, String uuid, String cpm, boolean rewardArrived, long showTime) {
        // Only rewardType 1 calls submitDoubleReward; the uuid parameter is sent as the reward id,
        // and this.uuid is the activity's request tag. A successful reply shows the credited gold
        // and hides the award button. Login errors log out. Code 100108 calls
        // TaskApi.findKeys(true, null) before the retry toast. Any other failure shows the server
        // message.
        super.report(rewardType, uuid, cpm, rewardArrived, showTime);
        if (rewardType == 1) {
            TaskApi.getInstance().submitDoubleReward(uuid, cpm, this.uuid, rewardArrived, showTime, new HttpCallback<String>() {
                @Override
                public void onError(HttpError error) {
                    ToastUtils.showShort(R.string.please_try_again);
                }

                @Override
                public void onSuccess(String response) {
                    if (!ActivityUtils.isActivityAlive(getActivity())) return;
                    Result<GoldTable> result = JsonParser.parseResult(response, GoldTable.class);
                    if (result.isOk() && result.data != null) {
                        new RewardDialogs.RewardDialog(getActivity(), StringUtils.getString(R.string.reward_gold_tip, result.data.currentGold)).show();
                        awardView.setVisibility(View.GONE);
                    } else {
                        if (ErrorCode.needLogin(result.code)) {
                            UserSession.getInstance().logout();
                            IntentRouter.openLogin();
                        } else if (result.code == 100108) {
                            TaskApi.getInstance().findKeys(true, null);
                            ToastUtils.showShort(R.string.please_try_again);
                        } else
                            ToastUtils.showShort(result.message);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
        } else if (view.getId() == R.id.tv_award) {
            // Passes 1, the same value report checks for rewardType.
            SchemeRouter.getInstance().openRewardAd(1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_study_result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuestionPanelEvent(QuestionInteraction event) {
        if (!ActivityUtils.isActivityAlive(this))
            return;
        if (event == null || StringUtils.isEmpty(questionListJson))
            return;
        List<QuestionItem> items = JsonParser.parseList(questionListJson, QuestionItem.class);
        for (QuestionItem questionItem : items) {
            if (!questionItem.questionId.equals(event.questionId)) continue;
            if (event.type == 1)//评论
                questionItem.countComments = event.commentNum;
            else if (event.type == 2) {//点赞
                questionItem.countLikes = event.praiseNum;
                questionItem.isPraise = event.isPraise;
            } else if (event.type == 4) {//收藏
                questionItem.isCollect = event.isCollect;
            }
            break;
        }
        questionListJson = JsonParser.toJson2(items);
    }

    public static TextView getAwardView(StudyResultActivity activity) {
        return activity.awardView;
    }
}
