/*
 * Shows a swipeable list of questions parsed from the questionListJson extra, with like, collect,
 * comment and answer-card actions for the page on screen. currentPosition is the shared index:
 * onPageSelected and the next button move it, and getCurrentQuestion, refreshCounters and both
 * toggles read it. Collect and praise requests are tagged with uuid, change the item and its views
 * only on a successful response, and then post a QuestionInteraction on EventBus. The page
 * subscribes to that event to keep comment counts in step. initData depends on viewPager and the
 * other views assigned in initView.
 */
package com.bridato.shortvideo.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.common.IntentRouter;
import app.common.TaskApi;
import app.net.json.ErrorCode;
import app.net.json.JsonParser;
import app.model.QuestionItem;
import app.model.StudyAnswerEntity;
import app.model2.QuestionInteraction;
import app.ui.dialog.ShareDialogs;

import c.a0.a.f.g_2;
import c.a0.a.h.a_2;
import com.blankj.utilcode.util.ActivityUtils;
import c.g.a.c.q0;
import c.g.a.c.r1;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import c.q.a.j_2;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.ui.adapter.StudyAnswerDetailPageAdapter;
import com.bridato.shortvideo.ui.adapter.StudyGradeAdapter;
import com.bridato.shortvideo.ui.fragment.CommentPanelFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.hjq.base.BottomSheetDialog;
import com.hjq.base.RecyclerPagerAdapter;
import com.hjq.widget.layout.NestedViewPager;
import com.hjq.widget.shape.view.ShapeTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class StudyAnswerDetailActivity extends AppActivity implements ViewPager.OnPageChangeListener {
    private NestedViewPager viewPager;//ViewPage控件
    private TextView titleView;

    private AppCompatTextView dirButton;
    private AppCompatTextView collectButton;
    private AppCompatTextView moreButton;
    private LinearLayout commentLayout;//评论布局
    private LinearLayout praiseLayout;//点赞布局
    private ShapeTextView commentNumView;
    private ShapeTextView praiseNumView;
    private ShapeTextView nextView;
    /**
     * Owns the parsed question list; every lookup by currentPosition reads its getData().
     */
    private StudyAnswerDetailPageAdapter pageAdapter;

    /**
     * Controls the comment sheet: showCommentPanel expands it and a tap on markView collapses it.
     */
    private BottomSheetBehavior<View> bottomSheetBehavior;
    private View markView;
    /**
     * Kept from the title extra so the answer card header can show it.
     */
    private String title;
    //默认当前页
    private int currentPosition = 0;

    //答题卡
    private BottomSheetDialog answerCardDialog;
    /**
     * Created with the first answer card and redrawn each time the card is shown.
     */
    private StudyGradeAdapter gradeAdapter;
    private RecyclerView answerCardRecycler;


    /**
     * Static accessors that the anonymous request callbacks use to reach the views of the
     * enclosing activity.
     */
    private static AppCompatTextView getCollectButton(StudyAnswerDetailActivity that) {
        return that.collectButton;
    }

    private static ShapeTextView getPraiseNumView(StudyAnswerDetailActivity that){
        return that.praiseNumView;
    }

    private static LinearLayout getPraiseLayout(StudyAnswerDetailActivity that){
        return that.praiseLayout;
    }

    /**
     * Returns null when the adapter or its list is missing, or when currentPosition lies outside
     * 0..size-1; for example, position 3 with 3 items gives null. Callers do nothing on null.
     */
    private QuestionItem getCurrentQuestion() {
        QuestionItem question = null;
        if (null != pageAdapter && null != pageAdapter.getData() && currentPosition >= 0 && pageAdapter.getData().size() > currentPosition) {
            question = pageAdapter.getData().get(currentPosition);
        }
        return question;
    }

    /**
     * Opens the share dialog with the current question's description and selection array.
     */
    private void showAnalysis(View ignored) {
        if (null != pageAdapter && null != pageAdapter.getData() && pageAdapter.getData().size() > currentPosition) {
            QuestionItem info = pageAdapter.getData().get(currentPosition);
            new ShareDialogs.ShareDialog(this, info.description, info.selectionArray).onStart();
        }
    }

    private void onCloseCardClick(View ignored) {
        if (null != answerCardDialog) {
            answerCardDialog.cancel();
        }
    }

    /**
     * Called from the answer card. Moving the pager fires onPageSelected when the page changes,
     * which updates currentPosition and the counters; then the card is dismissed.
     */
    private void jumpToQuestion(int position) {
        if (null != viewPager) {
            viewPager.setCurrentItem(position);
        }
        if (null != answerCardDialog) {
            answerCardDialog.cancel();
        }
    }

    /**
     * Reuses the markView click path, which collapses the comment sheet when it is expanded;
     * passed to the comment panel as its close listener.
     */
    private void clickMarkView() {
        markView.performClick();
    }

    @Override
    public void initData() {
        // A missing string and a list that parses to nothing both end the page with the same
        // toast.
        String questionData = J("questionListJson");
        if (TextUtils.isEmpty(questionData)) {
            ToastUtils.showShort("答题卡为空");
            finish();
            return;
        }
        List<QuestionItem> items = JsonParser.parseList(questionData, QuestionItem.class);
        if (CollectionUtils.isEmpty(items)) {
            ToastUtils.showShort("答题卡为空");
            finish();
            return;
        }
        pageAdapter = new StudyAnswerDetailPageAdapter(getContext());
        pageAdapter.setData(items);
        // The pager adapter wraps the list adapter, and the listener keeps currentPosition and the
        // counters tied to the visible page.
        viewPager.setAdapter(new RecyclerPagerAdapter(pageAdapter));
        viewPager.addOnPageChangeListener(this);

        // A position past the end keeps page 0; for example, with 3 items a position of 3 or more
        // is ignored. refreshCounters is called directly so the first page gets its counters even
        // when no page change happens.
        int p = G("position");
        if (items.size() > p) {
            viewPager.setCurrentItem(currentPosition = p);
        }

        refreshCounters();
    }

    @Override
    public void initView() {
        j_2.r2(this, findViewById(R.id.rl_title_bar));
        // Registers this page for the QuestionInteraction events handled by onQuestionPanelEvent.
        EventBus.getDefault().register(this);
        viewPager = findViewById(R.id.view_pager);
        dirButton = findViewById(R.id.tv_dir);
        titleView = findViewById(R.id.tv_title);
        collectButton = findViewById(R.id.tv_collect);
        moreButton = findViewById(R.id.tv_more);
        commentLayout = findViewById(R.id.ll_comment);
        commentNumView = findViewById(R.id.tv_comment_num);
        praiseNumView = findViewById(R.id.tv_praise_num);
        praiseLayout = findViewById(R.id.ll_praise);
        nextView = findViewById(R.id.tv_next);
        markView = findViewById(R.id.view_mark);
        // All these clicks go to onClick, which dispatches on the view id.
        dirButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        nextView.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        F(R.id.tv_back);

        moreButton.setVisibility(View.VISIBLE);
        collectButton.setVisibility(View.VISIBLE);
        dirButton.setVisibility(View.VISIBLE);

        // Stored as well as shown, because the answer card header reuses it.
        titleView.setText(title = J("title"));

        // The registered callback has empty bodies, so it reacts to no state change or slide.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.ll_bottom_sheet));
        markView.setOnClickListener(this);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        q0.b(moreButton, 1000L, this::showAnalysis);
    }


    @Override
    @NonNull
    public j_2 createImmersionBar() {
        //初始化状态栏
        return super.createImmersionBar();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_dir) {
            showAnswerCard();
        } else if (v.getId() == R.id.tv_back) {
            finish();
        } else if (v.getId() == R.id.tv_collect) {
            toggleCollect();
        } else if (v.getId() == R.id.tv_next) {
            if (pageAdapter != null && CollectionUtils.isNotEmpty(pageAdapter.getData())) {
                // Advances only if a next item exists. With 3 items and currentPosition 2, the
                // size of 3 is not greater than 3, so the toast shows instead.
                if (pageAdapter.getData().size() > currentPosition + 1) {
                    //定位下一页
                    viewPager.setCurrentItem(++currentPosition);
                } else {
                    ToastUtils.showShort(getString(R.string.no_more_data));
                }
            }

        } else if (v.getId() == R.id.ll_comment) {
            showCommentPanel();
        } else if (v.getId() == R.id.ll_praise) {
            togglePraise();
        } else if (v.getId() == R.id.view_mark) {
            // Collapses only an expanded sheet; a tap in any other state does nothing.
            if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    //取消本页请求
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests sent with uuid, which includes every collect and praise call on
        // this page.
        TaskApi.getInstance().cancelPendingRequests(uuid);
    }

    /**
     * 刷新数据
     */
    private void refreshCounters() {
        // Shows the counts stored on the cached item, which the toggles and the event handler keep
        // updated locally.
        QuestionItem item = getCurrentQuestion();
        if (null != item) {
            //刷新数据
            praiseNumView.setText(StringUtils.getString(R.string.detail_praise_count, item.countLikes + ""));
            praiseLayout.setSelected(item.isPraise);
            commentNumView.setText(StringUtils.getString(R.string.detail_comment_count, item.countComments + ""));
            // Collect state shows as an icon string and a color: the filled icon in yellow when
            // collected, the outline icon in black otherwise.
            collectButton.setText(StringUtils.getString(item.isCollect ? R.string.icon_dt_collect_fill : R.string.icon_dt_collect));
            collectButton.setTextColor(ColorUtils.getColor(item.isCollect ? R.color.color_ffdd33 : R.color.black));
        }
    }

    /**
     * 切换收藏
     */
    private void toggleCollect() {
        QuestionItem item = getCurrentQuestion();
        if (null != item) {
            // The direction comes from the local flag. The flag and the button change only after a
            // successful response while ActivityUtils.isActivityAlive holds, so a failed call leaves both unchanged.
            if(item.isCollect){
                //取消收藏
                TaskApi.getInstance().cancelCollectQuestion(item.questionId, uuid, new g_2<String>() {
                    @Override
                    public void f(String data) {
                        // The callback works on item, the question captured when the button was
                        // tapped, and posts its new collect state on EventBus.
                        Result<String> resultData = JsonParser.parseResult(data, String.class);
                        if(resultData.isOk() && ActivityUtils.isActivityAlive(getActivity())){
                            item.isCollect = false;
                            //取消收藏后恢复默认状态
                            StudyAnswerDetailActivity.getCollectButton(StudyAnswerDetailActivity.this).setText(StringUtils.getString(R.string.icon_dt_collect));
                            StudyAnswerDetailActivity.getCollectButton(StudyAnswerDetailActivity.this).setTextColor(ColorUtils.getColor(R.color.black));
                            //发送事件同步收藏状态
                            EventBus.getDefault().post(new QuestionInteraction(item.questionId, item.isCollect));
                        }else {
                            // A login error opens the login page. Otherwise the toast shows
                            // resultData.message when StringUtils.isEmpty(resultData.data) holds, and data when
                            // it does not.
                            if(ErrorCode.needLogin(resultData.code)){
                                //重新拉起登录页面
                                IntentRouter.openLogin();
                            }else{
                                ToastUtils.showShort(StringUtils.isEmpty(resultData.data)? resultData.message : resultData.data);
                            }
                        }
                    }

                    @Override
                    public void d(a_2 error) {

                    }
                });
            }else{
                //添加收藏
                TaskApi.getInstance().collectQuestion(item.questionId, uuid, new g_2<String>() {
                    @Override
                    public void f(String data) {
                        Result<String> resultData = JsonParser.parseResult(data, String.class);
                        if(resultData.isOk() && ActivityUtils.isActivityAlive(getActivity())){
                            item.isCollect = true;
                            // 收藏成功后
                            StudyAnswerDetailActivity.getCollectButton(StudyAnswerDetailActivity.this).setText(StringUtils.getString(R.string.icon_dt_collect_fill));
                            StudyAnswerDetailActivity.getCollectButton(StudyAnswerDetailActivity.this).setTextColor(ColorUtils.getColor(R.color.color_ffdd33));
                            // 发送事件同步收藏状态
                            EventBus.getDefault().post(new QuestionInteraction(item.questionId, item.isCollect));
                        }else {
                            if(ErrorCode.needLogin(resultData.code)){
                                //重新拉起登录页面
                                IntentRouter.openLogin();
                            }else{
                                ToastUtils.showShort(StringUtils.isEmpty(resultData.data)? resultData.message : resultData.data);
                            }
                        }
                    }

                    @Override
                    public void d(a_2 error) {

                    }
                });
            }
        }
    }

    /**
     * 切换点赞
     */
    private void togglePraise() {
        QuestionItem item = getCurrentQuestion();
        if (null != item) {
            // The direction comes from the local isPraise flag, and the count moves by one only
            // after a successful response.
            if (item.isPraise) {
                TaskApi.getInstance().cancelQuestionPraise(item.questionId, uuid, new g_2<String>() {
                    @Override
                    public void f(String data) {
                        Result<String> resultData = JsonParser.parseResult(data, String.class);
                        if(resultData.isOk() && ActivityUtils.isActivityAlive(getActivity())){
                            // 取消点赞后恢复默认状态
                            item.countLikes--;
                            // Clamps at zero: a count of 0 becomes -1 after the decrement and is
                            // reset to 0.
                            if(item.countLikes<=0){
                                item.countLikes = 0;
                            }
                            // 刷新点赞数
                            StudyAnswerDetailActivity.getPraiseNumView(StudyAnswerDetailActivity.this).setText(StringUtils.getString(R.string.detail_praise_count, item.countLikes+""));

                            item.isPraise= false;
                            StudyAnswerDetailActivity.getPraiseLayout(StudyAnswerDetailActivity.this).setSelected(item.isPraise);
                            StudyAnswerDetailActivity.getPraiseLayout(StudyAnswerDetailActivity.this).startAnimation( AnimationUtils.loadAnimation(getContext(),
                                    R.anim.window_scale_in));

                            // 发送同步点赞事件
                            EventBus.getDefault().post(new QuestionInteraction(item.questionId, item.isPraise, item.countLikes));
                        }else {
                            // Unlike the collect calls, a failure here never opens the login page;
                            // it shows resultData.message, or resultData.data when that is not
                            // empty.
                            ToastUtils.showShort(StringUtils.isEmpty(resultData.data)? resultData.message : resultData.data);
                        }
                    }

                    @Override
                    public void d(a_2 error) {

                    }
                });
            } else {
                TaskApi.getInstance().questionPraise(item.questionId, uuid, new g_2<String>() {
                    @Override
                    public void f(String data) {
                        Result<String> resultData = JsonParser.parseResult(data, String.class);
                        if(resultData.isOk() && ActivityUtils.isActivityAlive(getActivity())){
                            // The praise event carries the new count as well as the flag, which
                            // the collect event does not.
                            item.countLikes++;
                            // 点赞成功后
                            StudyAnswerDetailActivity.getPraiseNumView(StudyAnswerDetailActivity.this).setText(StringUtils.getString(R.string.detail_praise_count, item.countLikes+""));

                            item.isPraise = true;
                            StudyAnswerDetailActivity.getPraiseLayout(StudyAnswerDetailActivity.this).setSelected(item.isPraise);
                            StudyAnswerDetailActivity.getPraiseLayout(StudyAnswerDetailActivity.this).startAnimation( AnimationUtils.loadAnimation(getContext(),
                                    R.anim.window_scale_in));

                            // 发送同步点赞事件
                            EventBus.getDefault().post(new QuestionInteraction(item.questionId, item.isPraise, item.countLikes));
                        }else {
                            ToastUtils.showShort(StringUtils.isEmpty(resultData.data)? resultData.message : resultData.data);
                        }
                    }

                    @Override
                    public void d(a_2 error) {

                    }
                });
            }
        }
    }

    /**
     * 答题卡
     */
    private void showAnswerCard(){
        // Builds and shows no dialog while the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The dialog, grade list and adapter are built only on the first call; later calls reuse
        // them.
        if (answerCardDialog == null) {
            answerCardDialog = new BottomSheetDialog(getContext());
            answerCardDialog.setContentView(R.layout.dialog_answer_card);
            answerCardRecycler = answerCardDialog.findViewById(R.id.recycler_view);
            View submitButton = answerCardDialog.findViewById(R.id.tv_submit);
            submitButton.setVisibility(View.GONE);
            View closeButton = answerCardDialog.findViewById(R.id.tv_close);
            closeButton.setOnClickListener(w -> {
                if (null != answerCardDialog) {
                    answerCardDialog.cancel();
                }
            });
            // Lays out five answer cells per row.
            answerCardRecycler.setLayoutManager(new GridLayoutManager(getContext(), 5));
            // Copies questionId, answer and selectAnswer of each question into one record per
            // page, in pager order, at the time the card is first built.
            List<StudyAnswerEntity.AnswerRecord> grades = new ArrayList<>();
            if(null != pageAdapter && null != pageAdapter.getData()){
                StudyAnswerEntity.AnswerRecord record;
                for (QuestionItem item: pageAdapter.getData()) {
                    record = new StudyAnswerEntity.AnswerRecord();
                    record.questionId = item.questionId;
                    record.answer = item.answer;
                    record.selectAnswer = item.selectAnswer;
                    grades.add(record);
                }
            }

            // A tap in the grid passes its position to jumpToQuestion.
            gradeAdapter = new StudyGradeAdapter(grades, this::jumpToQuestion);

            answerCardRecycler.setAdapter(gradeAdapter);

            ((TextView)answerCardDialog.findViewById(R.id.tv_category_name)).setText(title);
        }

        // notifyDataSetChanged redraws the existing records; it does not rebuild them from the
        // questions.
        if (!answerCardDialog.isShowing()) {
            answerCardDialog.show();
            //刷新适配器
            gradeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 评论组件
     */
    private void showCommentPanel(){
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The panel receives the current question's id, user id and comment count, and its close
        // listener collapses the sheet through clickMarkView.
        QuestionItem item = pageAdapter.getData().get(currentPosition);
        CommentPanelFragment fragment = CommentPanelFragment.newInstance(item.questionId, item.userId, item.countComments)
                .setCloseListener(this::clickMarkView);
        r1.a(
                getSupportFragmentManager(), fragment, R.id.fl_comment);
        // Expands the sheet that holds the R.id.fl_comment container.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    //选中某一页
    @Override
    public void onPageSelected(int position) {
        //根据当前页更新页码
        currentPosition = position;
        //刷新数据
        refreshCounters();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 接收题目互动事件，同步评论数
     * @param event 题目互动事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuestionPanelEvent(QuestionInteraction event){
        // Only type 1 events change anything: the matching question's comment count is replaced,
        // and the label is redrawn only when that question is on screen. The loop stops at the
        // first question with the same id, so a later duplicate id is not updated.
        if(ActivityUtils.isActivityAlive(this) && event!=null && pageAdapter!=null) {
            for (QuestionItem item: pageAdapter.getData()) {
                if(item.questionId.equals(event.questionId)){
                    if(event.type == 1){
                        //刷新评论数
                        item.countComments = event.commentNum;
                        if (item == getCurrentQuestion()) {
                            commentNumView.setText(StringUtils.getString(R.string.detail_comment_count, item.countComments+""));
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_study_answer_detail;
    }
}
