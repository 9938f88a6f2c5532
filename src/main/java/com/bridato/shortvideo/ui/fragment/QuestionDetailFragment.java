/*
 * Runs a quiz screen that shows one question and its comment thread in a single RecyclerView list.
 * requestData loads page 1 in one of two ways: a single question when a questionId argument is
 * present, or a category feed otherwise. In both cases it decrypts the payload with PayUtils,
 * keeps whole questions in questionList and returns only the rows for the question at
 * currentIndex. Later pages add comments. Answering goes through submitAnswer, which adds the
 * footer rows, and goToNextQuestion advances currentIndex and tops up questionList. Comment,
 * reply, like and delete calls go to TaskApi and then patch adapter rows found by item type,
 * comment id or position.
 */
package com.bridato.shortvideo.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.util.StringUtils;
import app.ads.InfoFlowAdManager;
import app.common.CommonUtils;
import app.common.IntentRouter;
import app.common.TaskApi;
import app.net.json.ErrorCode;
import app.net.json.JsonParser;
import app.model2.QuestionInteraction;
import app.model2.RewardInfo;
import app.executor.AppExecutors;
import app.glide.GlideUtils;
import app.model.CommentEntity;
import app.model.GoldTable;
import app.model.QuestionItem;
import app.model.QuestionStats;
import app.moderation.MediaUploader;
import app.moderation.PayUtils;
import app.moderation.TaskManager;
import app.moderation.UserSession;
import app.scheme.SchemeRouter;
import app.support.AppConfig;
import app.ui.contract.VideoStateListener;
import app.ui.dialog.AnswerResultDialog;
import app.ui.dialog.AnswerRewardDialog;
import app.ui.dialog.FeedbackDialogs;
import app.ui.dialog.MessageDialog;
import app.shortvideo.loadmore.LoadMoreView;
import app.net.callback.HttpCallback;
import app.net.error.HttpError;
import app.util.ActivityUtils;
import app.util.CollectionUtils;
import core.util.android.common.ContextUtils;
import app.util.FragmentUtils;
import app.util.LogUtils;
import app.util.ResourceUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.base.BaseListAdapter;
import com.bridato.shortvideo.base.BaseListFragment;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.ui.adapter.QuestionDetailAdapter;
import com.hjq.base.BaseDialog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * Generic over the host activity type. Every list row is a QuestionItem, and its itemType selects
 * what the row holds, from user and option rows to comments, reply pagers and ads (108).
 */
public class QuestionDetailFragment<A extends AppActivity> extends BaseListFragment<A, QuestionItem> {

    /**
     * When fewer than this many questions remain from the current one onward, goToNextQuestion
     * asks for the next category page. Example: with 20 questions loaded and currentIndex 16, 20 -
     * 16 = 4 < 5, so a load starts.
     */
    private static final int PRELOAD_THRESHOLD = 5;
    /**
     * Shared by newInstance and initData so that the argument is written and read under the same
     * key.
     */
    private static final String CATEGORY_ID_KEY = "categoryId";
    /**
     * 宿主 Activity 回调
     */
    private VideoStateListener callback;
    /**
     * 答案条目之前的题目条目数
     */
    private int answerItemCount = 0;

    /**
     * 待显示的 AdView 数据源
     */
    private List<View> adViews = new ArrayList<>();

    /**
     * Built once in createAdapter and reused. Nearly every row edit in this class goes through it;
     * the base class's adapter field is used only in goToNextQuestion.
     */
    private QuestionDetailAdapter detailAdapter;

    /** 在指定位置显示一个广告 */
    private void insertAdView(View targetAdView, int targetPosition) {
        // Ad rows use item type 108 and carry the rendered view. onAdClosed finds them later by
        // that type and by the view's hashCode.
        QuestionItem item = new QuestionItem();
        item.itemType = 108;
        item.adView = targetAdView;
        // 先判断 position 是否在 data 集合的最大索引范围内 防止发生 index 越界
        if (detailAdapter != null && detailAdapter.getData().size() >= targetPosition) {
            // The size check allows targetPosition to equal the row count, so an ad can go after
            // the last row. Larger positions are dropped without a retry.
            detailAdapter.g(targetPosition, item);
        }
        // The chosen position is logged only in debug mode.
        if (AppConfig.isDebugMode()) {
            LogUtils.log(TAG, StringUtils.format("show adview position = ", targetPosition));
        }
    }

    /**
     * 日志标签
     */
    private static final String TAG = "QuestionDetailFragment";
    /**
     * 题目列表
     */
    private List<QuestionItem> questionList = new ArrayList<>();
    /**
     * 随机种子
     */
    private int seed = 0;
    /**
     * 分类id
     */
    private String categoryId;

    /**
     * A non-empty questionId puts the fragment in detail mode (see hasQuestionId). In that mode
     * page 1 loads that single question with its answer already shown. Otherwise questions come
     * from the categoryId feed in seed order.
     */
    public static QuestionDetailFragment newInstance(String categoryId,String questionId) {
        QuestionDetailFragment fragment = new QuestionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CATEGORY_ID_KEY, categoryId);
        bundle.putString("questionId", questionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the rows visible before answering: a user row (1), a description row (2), an optional
     * media row and one row per option (5). Example: a question with an image and four options
     * gives 1 + 1 + 1 + 4 = 7 rows. fromDetail is true only when parseQuestionDetail calls this,
     * so only there can the stored answer pre-select options.
     */
    private List<QuestionItem> buildQuestionItems(QuestionItem question, boolean fromDetail) {
        List<QuestionItem> items = new ArrayList<>();
        // 用户信息
        QuestionItem userItem = new QuestionItem();
        userItem.userId = question.userId;
        userItem.userName = question.userName;
        userItem.userAvatar = question.userAvatar;
        userItem.itemType = 1;
        items.add(userItem);

        // 题目描述和答案
        QuestionItem descItem = new QuestionItem();
        descItem.description = question.description;
        descItem.answer = question.answer;
        descItem.itemType = 2;
        items.add(descItem);

        // 题目图片
        if (!ResourceUtils.isEmpty(question.image)) {
            // A URL ending in .mp4 becomes a video row (4), and any other non-empty image becomes
            // an image row (3). Both rows keep the source width and height for layout.
            if (question.image.endsWith(".mp4")) {
                // 视频
                QuestionItem item = new QuestionItem();
                item.video = question.image;
                item.mediaWidth = question.mediaWidth;
                item.mediaHeight = question.mediaHeight;
                item.itemType = 4;
                items.add(item);
            } else {
                QuestionItem imageItem = new QuestionItem();
                imageItem.image = question.image;
                imageItem.mediaWidth = question.mediaWidth;
                imageItem.mediaHeight = question.mediaHeight;
                imageItem.itemType = 3;
                items.add(imageItem);
            }
        }

        // 选择选项
        if (!ResourceUtils.isEmpty(question.selectionArray)) {
            // selectionArray holds a JSON array of options, each parsed into its text and value.
            List<QuestionItem.Option> options = JsonParser.parseList(question.selectionArray, QuestionItem.Option.class);
            for (QuestionItem.Option option : options) {
                QuestionItem item = new QuestionItem();
                item.answerText = option.text;
                item.answerValue = option.value;
                item.itemType = 5;
                // 标记已选中的选项
                if (fromDetail) {
                    // This is a substring test on the stored answer. An answer "AC" marks the
                    // options whose value is "A" or "C", and a multi-character value matches
                    // anywhere inside the answer.
                    if (question.answer.contains(option.value)) {
                        item.isSelected = true;
                    }
                }
                items.add(item);
            }
        }

        return items;
    }

    /**
     * Builds the rows that appear once a question is answered, in this order: stats (6), intro
     * (7), optional explanation (13), share (8) and the comment header (9). The header row is the
     * anchor that findCommentPosition("") looks for when addComment inserts a new top-level
     * comment.
     */
    private List<QuestionItem> buildAnswerFooterItems(QuestionItem question) {
        List<QuestionItem> footers = new ArrayList<>();
        // 答题统计
        QuestionItem statsItem = new QuestionItem();
        statsItem.itemType = 6;
        statsItem.correctCount = question.correctCount;
        statsItem.count = question.count;
        statsItem.wrongCount = question.wrongCount;
        statsItem.answer = question.answer;
        footers.add(statsItem);

        QuestionItem introItem = new QuestionItem();
        introItem.itemType = 7;
        introItem.questionId = question.questionId;
        introItem.description = question.description;
        footers.add(introItem);

        // 答案解析
        if (!ResourceUtils.isEmpty(question.explanation)) {
            QuestionItem explainItem = new QuestionItem();
            explainItem.itemType = 13;
            explainItem.explanation = question.explanation;
            footers.add(explainItem);
        }
        QuestionItem shareItem = new QuestionItem();
        shareItem.itemType = 8;
        footers.add(shareItem);

        QuestionItem commentItem = new QuestionItem();
        commentItem.itemType = 9;
        commentItem.questionId = question.questionId;
        footers.add(commentItem);

        return footers;
    }

    /**
     * Deletion happens only from the confirm button; cancel does nothing. The position captured at
     * tap time is passed through unchanged to deleteComment.
     */
    private void showDeleteConfirm(String commentId, String parentId, int position) {
        new MessageDialog.Builder(getActivity())
                .setTitle(getString(R.string.cozy_tip))
                .setMessage(R.string.delete_comment_tip)
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.MessageDialogListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        deleteComment(commentId, parentId, position);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }

    /**
     * With an empty id, this returns the index of the first comment header row (9). Otherwise it
     * returns the index of the first row whose comment id matches. 0 also means "not found", and
     * callers skip inserting when they get 0. The first row built by buildQuestionItems is the
     * user row, so index 0 is not a real match there.
     */
    private int findCommentPosition(String parentCommentId) {
        if (detailAdapter == null) {
            return 0;
        }
        int position = 0;
        for (int i = 0; i < detailAdapter.getData().size(); i++) {
            QuestionItem item = detailAdapter.getData().get(i);
            if (TextUtils.isEmpty(parentCommentId)) {
                if (item.itemType == 9) {
                    position = i;
                    break;
                }
            } else {
                if (item.commentEntity != null) {
                    if (!TextUtils.isEmpty(parentCommentId) && parentCommentId.equals(item.commentEntity.commentId)) {
                        position = i;
                        break;
                    }
                }
            }
        }
        return position;
    }

    /**
     * 收集已有的子评论 ID（用于去重）
     */
    private HashSet<String> collectChildCommentIds(String parentId) {
        HashSet<String> childIds = new HashSet<>();
        for (QuestionItem item : detailAdapter.getData()) {
            if (item.commentEntity != null && item.commentEntity.parentId.equals(parentId)) {
                childIds.add(item.commentEntity.commentId);
            }
        }
        return childIds;
    }

    /**
     * 是否存在问题id
     */
    private boolean hasQuestionId() {
        // Detail-mode flag, true when the questionId argument was non-empty. It selects the page-1
        // request, where loadAd places the ad, whether handleResult opens the footer, and how
        // onCommentClicked gates the input.
        return !ResourceUtils.isEmpty(questionId);
    }

    /********************************获取数据*********************************/

    private int currentIndex = 0;
    /**
     * 问题 id
     */
    private String questionId;
    /**
     * Passed to getQuestionById in detail mode. initData reads it from the "userId" argument.
     */
    private String userId;
    /**
     * 是否正在加载
     */
    private boolean loading;
    /**
     * Set by loadMoreQuestions when a page holds fewer than 15 questions or cannot be read.
     * Together with loading, it stops goToNextQuestion from asking for more pages.
     */
    private boolean endReached;

    /**
     * 当前加载页码
     */
    private int pageNo = 1;
    /** Reports a failed question load: the list shows its empty state, whose retry reloads page 1. */
    private void onLoadFailed() {
        // showEmpty is posted rather than called directly, because parseQuestionDetail calls this
        // from inside an Observable map step.
        post(this::showEmpty);
    }

    /** 解析拉取问题接口 */
    private Result parseQuestionDetail(String response) throws Exception {
        // The data field arrives as an encrypted string. On an error result or missing data, the
        // server message is shown, the empty state is requested, and a Result wrapping an empty
        // list is returned so no rows are added.
        Result<String> result = JsonParser.parseResult(response, String.class);
        if (!result.isOk() || result.getData() == null) {
            ToastUtils.showShort(result.getMessage());
            onLoadFailed();
            Result empty = new Result();
            empty.setData(new ArrayList());
            return empty;
        }
        // The decrypted text is the JSON of a single question.
        String decrypt = PayUtils.decrypt(result.getData());
        result.setData(decrypt);
        QuestionItem question = JsonParser.parseObject(result.getData(), QuestionItem.class);
        Result data = new Result();
        // Detail mode holds exactly one question at index 0. goToNextQuestion therefore finds
        // nothing after it and shows the no-more-data toast.
        questionList.clear();
        currentIndex = 0;
        questionList.add(question);
        detailAdapter.setQuestionList(questionList);
        detailAdapter.setCurrentPosition(currentIndex);
        detailAdapter.setJudgeResult(true);
        // 同步状态数据
        if (callback != null) {
            callback.onToggle(question.countComments, question.countLikes, question.isPraise, question.isCollect);
        }
        // 构建提交答案成功之前的条目
        List<QuestionItem> answerItems = buildQuestionItems(question, true);
        // 更新答案条目数量
        answerItemCount = answerItems.size();
        // 构建提交答案成功之后的条目
        List<QuestionItem> answerFooterItems = buildAnswerFooterItems(question);
        // The footer rows go in right away because the answer is already known. answerItemCount is
        // still recorded first, since loadAd uses it as the ad slot just before those footers.
        answerItems.addAll(answerFooterItems);
        data.setData(answerItems);
        return data;
    }

    /** 首屏拉取问题接口 */
    private Result parseQuestionPage(int pageNo, String response) throws Exception {
        // Category mode: decrypts a page of questions and adds them to questionList, clearing it
        // first on page 1. It returns only the rows for the question at currentIndex of this page,
        // and the other questions wait in questionList for goToNextQuestion.
        Result<String> result = JsonParser.parseResult(response, String.class);
        Result data = new Result();
        // 服务端接口信息是否可用
        if (result.isOk() && result.getData() != null) {
            String decrypted = PayUtils.decrypt(result.getData());
            result.setData(decrypted);
            List<QuestionItem> list = JsonParser.parseList(result.getData(), QuestionItem.class);
            data.setData(list);
        }
        // If the server result was not OK or could not be decoded, data is still null here. An
        // empty list then goes back to the base class.
        if (data.getData() != null) {
            if (pageNo == 1) {
                questionList.clear();
            }
            questionList.addAll((List<QuestionItem>) data.getData());
            detailAdapter.setQuestionList(questionList);
            // 解析当前可用条目 头像、内容、图片 回答前可显示的条目信息
            if (((List<QuestionItem>) data.getData()).size() > currentIndex && currentIndex >= 0) {
                QuestionItem question = ((List<QuestionItem>) data.getData()).get(currentIndex);
                // The question's seed is stored and sent with the next
                // fetchQuestionListByCategoryId call in loadMoreQuestions.
                seed = question.seed;
                // 同步状态数据
                if (callback != null) {
                    callback.onToggle(question.countComments, question.countLikes, question.isPraise, question.isCollect);
                }
                List<QuestionItem> sourceData = buildQuestionItems(question, false);
                data.setData(sourceData);
            }
            // 立即预加载图片
            preloadImages((List<QuestionItem>) data.getData());
        } else {
            data.setData(new ArrayList());
        }
        return data;
    }

    /**
     * 预加载图片
     */
    private void preloadImages(List<QuestionItem> rawData) {
        // Null or empty lists are skipped. Otherwise a single AppExecutors task walks the list and
        // asks Glide to preload each non-empty image, resolved through CommonUtils.resolveUrl.
        if (CollectionUtils.isNotEmpty(rawData)) {
            AppExecutors.getInstance().execute(() -> {
                for (QuestionItem item : rawData) {
                    if (!TextUtils.isEmpty(item.image)) {
                        GlideUtils.withContext(ContextUtils.getContext()).load(CommonUtils.resolveUrl(item.image)).preload();
                    }
                }
            });
        }
    }

    /*****************************点赞,取消点赞**********************************/

    /**
     * 更新收藏状态
     */
    public void updateCollectState(boolean operate) {
        // Only the cached question changes, so the state carries over when its rows are rebuilt;
        // no row is redrawn here. While questionList is shorter than currentIndex + 1, the call is
        // ignored.
        if (questionList.size() > currentIndex) {
            questionList.get(currentIndex).isCollect = operate;
        }
    }

    /**
     * 更新点赞状态
     */
    public void updateLikeState(int likeCount, boolean operate) {
        // Same rule as updateCollectState: the cached count and flag change silently, and only
        // when the current index is in range.
        if (questionList.size() > currentIndex) {
            questionList.get(currentIndex).countLikes = likeCount;
            questionList.get(currentIndex).isPraise = operate;
        }
    }

    /**
     * 点赞评论
     */
    private void praiseComment(String commentId, final boolean operate, final int position) {
        // The Boolean returned by the server decides the new state, not operate. True adds one
        // like; false removes one and floors at 0, so 0 likes with a false result stays at 0. The
        // position is checked against the current row count before the row is touched.
        TaskApi.getInstance().praiseComment(commentId, uuid, new HttpCallback<String>() {

            @Override
            public void onSuccess(String response) {
                Result result = JsonParser.parseResult(response, Boolean.class);
                if (result.isOk()) {
                    // 改变点赞数
                    if (detailAdapter.getData().size() > position) {
                        QuestionItem item = detailAdapter.getData().get(position);
                        if (item.commentEntity != null) {
                            if (result.getData() != null) {
                                // 是否点赞
                                item.commentEntity.isPraise = (Boolean) result.getData();
                                //成功点赞或者取消点赞
                                if (Boolean.TRUE.equals(result.getData())) {
                                    // 点赞的评论点赞数+1
                                    item.commentEntity.praiseNumber++;
                                } else {
                                    item.commentEntity.praiseNumber--;
                                    if (item.commentEntity.praiseNumber <= 0) {
                                        item.commentEntity.praiseNumber = 0;
                                    }
                                }
                                detailAdapter.notifyItemChanged(position);
                            }
                        }
                    }
                } else if (ErrorCode.needLogin(result.getCode())) {
                    // A login-required code opens the login screen instead of showing the server
                    // message.
                    IntentRouter.openLogin();
                } else {
                    ToastUtils.showShort(result.getMessage());
                }
            }

            @Override
            public void onFailure(HttpError error) {
            }

        });
    }

    /**
     * 删除评论
     */
    private void deleteComment(String commentId, String parentId, final int position) {
        // On success the adapter removes the comment using its id, parent and position. Server
        // errors show their message, network failures are ignored, and a destroyed activity skips
        // both.
        TaskApi.getInstance().deleteComment(commentId, parentId, uuid, new HttpCallback<String>() {

            @Override
            @SuppressWarnings({"ConstantConditions", "unchecked"})
            public void onSuccess(String response) {
                // Activity 已经销毁时不再刷新界面
                if (ActivityUtils.isActivityAlive(getActivity())) {
                    Result result = JsonParser.parseResult(response, String.class);
                    if (result.isOk()) {
                        detailAdapter.removeComment(commentId, parentId, position);
                    } else {
                        ToastUtils.showShort(result.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });
    }

    /**
     * 提交评论
     */
    private void submitComment(String questionId, String content) {
        // Empty text stops before moderation. Otherwise moderateTextAsync checks the text, and
        // only onPass goes on to addComment.
        if (ResourceUtils.isEmpty(content)) {
            ToastUtils.showShort(R.string.comment_content_empty);
            return;
        }
        // 检测评论内容是否包含敏感词
        MediaUploader.getInstance().moderateTextAsync(content, new MediaUploader.ModerationCallback() {

            @Override
            public void onPass() {
                addComment(questionId, content);
            }

            @Override
            public void onReject() {
                ToastUtils.showShort(R.string.content_un_pass);
            }

            @Override
            public void onError() {
                ToastUtils.showShort(R.string.please_try_again);
            }
        });
    }

    /**
     * 评论
     */
    private void addComment(String questionId, String content) {
        // 构建数据模型
        HashMap<String, String> map = StringUtils.toMap(
                "questionId", questionId,
                "content", content
        );
        // The body is a JSON map holding only questionId and content. replyToComment uses the same
        // publish endpoint with reply fields added.
        String requestJson = JsonParser.toJson2(map);
        TaskApi.getInstance().publishCommentOrReply(requestJson, uuid, new HttpCallback<String>() {

            @Override
            @SuppressWarnings("ConstantConditions")
            public void onSuccess(String response) {
                // isAdded skips the UI update if the fragment was removed while the request was
                // running.
                if (QuestionDetailFragment.this.isAdded()) {
                    Result result = JsonParser.parseResult(response, CommentEntity.class);
                    if (result.isOk()) {
                        // 评论成功
                        int position = findCommentPosition("");
                        if (position != 0
                                && detailAdapter != null
                                && detailAdapter.getData().size() > position) {
                            QuestionItem item = new QuestionItem();
                            item.itemType = 10;
                            item.commentEntity = (CommentEntity) result.getData();
                            detailAdapter.g(++position, item);
                            // 将消息显示在最上面的条目
                            recyclerView.scrollToPosition(position);
                            // The cached comment count rises only after a row was inserted. The
                            // new count is then reported to the host through onSelect and posted
                            // on EventBus as a QuestionInteraction.
                            if (questionList.size() > currentIndex) {
                                QuestionItem item1 = questionList.get(currentIndex);
                                item1.countComments++;
                                if (callback != null) {
                                    callback.onSelect(item1.countComments);
                                }
                                // 同步总评论数
                                EventBus.getDefault().post(new QuestionInteraction(item1.questionId, item1.countComments));
                            }
                        }
                    } else if (ErrorCode.needLogin(result.getCode())) {
                        // 跳转登录页
                        IntentRouter.openLogin();
                    } else {
                        ToastUtils.showShort(result.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                ToastUtils.showShort(R.string.please_try_again);
            }
        });
    }

    /**
     * 回复评论
     */
    private void replyToComment(String commentId, String parentId, String The_replied_user_id,
                               String The_replied_user_name, String userAvatar, String content) {
        // An empty parentId means the reply targets a top-level comment. Either way the reply is
        // filed under the top-level id, so replies to replies join the same top-level thread.
        HashMap<String, String> map = new HashMap<>();
        // 若 parentId 为空 则本次回复所属的父评论就是 commentId
        map.put("parentId", TextUtils.isEmpty(parentId) ? commentId : parentId);
        // 评论 id
        map.put("commentId", commentId);
        // 回复用户 id
        map.put("replyUserId", The_replied_user_id);
        // 回复用户名
        map.put("replyUserName", The_replied_user_name);
        // 回复用户头像
        map.put("replyUserAvatar", userAvatar);
        // 回复内容
        map.put("content", content);
        // 将对象序列化成 json 字符串
        String requestJson = JsonParser.toJson2(map);
        // 发布评论或回复
        TaskApi.getInstance().publishCommentOrReply(requestJson, uuid, new HttpCallback<String>() {

            @Override
            @SuppressWarnings("ConstantConditions")
            public void onSuccess(String response) {
                if (QuestionDetailFragment.this.isAdded()) {
                    Result result = JsonParser.parseResult(response, CommentEntity.class);
                    if (result.isOk()) {
                        // 回复成功
                        int position = findCommentPosition(commentId);
                        if (position != 0
                                && detailAdapter != null
                                && detailAdapter.getData().size() > position) {
                            // 构建评论回复
                            QuestionItem item = new QuestionItem();
                            item.itemType = 11;
                            // 标识回复的归属条目
                            item.parentId = TextUtils.isEmpty(parentId) ? commentId : parentId;
                            item.commentEntity = (CommentEntity) result.getData();
                            detailAdapter.g(++position, item);
                            // 将消息显示在最上面的条目
                            recyclerView.scrollToPosition(position);
                        }
                    } else if (ErrorCode.needLogin(result.getCode())) {
                        // For this code an extra other_device_login toast appears before the login
                        // screen opens.
                        if (result.getCode() == 100999) {
                            ToastUtils.showShort(R.string.other_device_login);
                        }
                        // 跳转登录页
                        IntentRouter.openLogin();
                    } else {
                        ToastUtils.showShort(result.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                ToastUtils.showShort(R.string.please_try_again);
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMoreQuestions() {
        // Called only from goToNextQuestion, after it has set loading and advanced pageNo. It adds
        // the decrypted questions to questionList without touching the visible rows, which are
        // built when the user moves on. loading is cleared in both callbacks.
        TaskApi.getInstance().fetchQuestionListByCategoryId(categoryId, seed, pageNo, pageSize, uuid, new HttpCallback<String>() {

            @Override
            @SuppressWarnings({"ConstantConditions", "unchecked"})
            public void onSuccess(String response) {
                Result<String> originData = JsonParser.parseResult(response, String.class);
                if (originData.isOk() && originData.getData() != null) {
                    Result<List<QuestionItem>> middleData = new Result<>();
                    String processString = PayUtils.decrypt(originData.getData());
                    originData.setData(processString);
                    middleData.setData(JsonParser.parseList(originData.getData(), QuestionItem.class));
                    // 返回的数据集合元素个数小于 15 个 说明已经没有更多数据了
                    if (CollectionUtils.isEmpty(middleData.getData()) || middleData.getData().size() < 15) {
                        endReached = true;
                    } else {
                        endReached = false;
                    }
                    // New questions are kept only while the adapter exists, because
                    // setQuestionList has to see the same list.
                    if (CollectionUtils.isNotEmpty(middleData.getData())) {
                        if (detailAdapter != null) {
                            questionList.addAll(middleData.getData());
                            detailAdapter.setQuestionList(questionList);
                        }
                    }
                    // 立即预加载图片
                    preloadImages(middleData.getData());
                } else {
                    endReached = true;
                }
                loading = false;
            }

            @Override
            public void onFailure(HttpError error) {
                // A failed request rolls pageNo back so the next attempt asks for the same page.
                // endReached keeps its previous value.
                pageNo = pageNo - 1;
                loading = false;
            }
        });
    }

    /**
     * 刷新点赞收藏状态
     */
    private void refreshPraiseStatus(List<String> unloaded) {
        // The ids are joined with a trailing comma; for example, [a, b] becomes "a,b,".
        StringBuilder stringBuilder = new StringBuilder();
        for (String questionId : unloaded) {
            stringBuilder.append(questionId + ",");
        }
        TaskApi.getInstance().refreshQuestionPanel(stringBuilder.toString(), uuid, new HttpCallback<String>() {

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(String response) {
                Result<List<QuestionStats>> result = JsonParser.parseResultData(response, QuestionStats.class);
                // 略过页面已经销毁的情况
                if (detailAdapter == null || !result.isOk() || !CollectionUtils.isNotEmpty(result.getData()) || !ActivityUtils.isActivityAlive(getActivity())) {
                    return;
                }
                // The adapter receives all returned stats. When it hands back a QuestionStats,
                // those counts and flags are pushed to the host; a null result leaves the host
                // unchanged.
                QuestionStats stats = detailAdapter.syncPanelState(result.getData());
                if (stats != null && callback != null) {
                    // 刷新当前题目的评论数和点赞相关数据
                    callback.onToggle(stats.commentNum, stats.praiseNum, stats.isPraise, stats.isCollect);
                }
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });
    }

    /**
     * 加载评论回复
     */
    private void loadReplies(String commentId, int pageNo, final int position) {
        // Loads one page of replies for a top-level comment whose type-12 pager row sits at
        // position. A page of fewer than 3 replies sets moreEnd on that row. For example, 2
        // replies set moreEnd and then I0 is called for the row, while 3 or more raise morePage so
        // the next tap asks for the following page.
        TaskApi.getInstance().getReplyList(commentId, pageNo, uuid, new HttpCallback<String>() {

            @Override
            public void onSuccess(String response) {
                Result<List<CommentEntity>> result = JsonParser.parseResultData(response, CommentEntity.class);
                if (result.isOk()) {
                    // An empty page calls I0 for the pager row and tells the user there are no
                    // more replies.
                    if (CollectionUtils.isEmpty(result.getData())) {
                        if (detailAdapter.getData().size() > position) {
                            detailAdapter.I0(position);
                            ToastUtils.showShort(R.string.no_more_reply_data);
                        }
                    } else {
                        // 条目存在并且是加载更多条目
                        if (detailAdapter.getData().size() > position
                                && detailAdapter.getData().get(position).itemType == 12) {
                            if (result.getData().size() < 3) {
                                detailAdapter.getData().get(position).moreEnd = true;
                            } else {
                                // 更新加载更多回复的页码
                                detailAdapter.getData().get(position).morePage++;
                                detailAdapter.notifyItemChanged(position);
                            }
                        }
                        // 收集当前评论的所有子评论 id（用于去重）
                        HashSet<String> childIds = collectChildCommentIds(commentId);
                        // 更新条目列表
                        ArrayList<QuestionItem> list = new ArrayList<>();
                        for (CommentEntity e : result.getData()) {
                            // 去重
                            if (!childIds.contains(e.commentId)) {
                                QuestionItem question = new QuestionItem();
                                question.itemType = 11;
                                question.parentId = commentId;
                                question.commentEntity = e;
                                list.add(question);
                            }
                        }
                        // The size is checked again because the check above covered only the
                        // pager-row update. Without it, get(position) could fail on a list that
                        // has shrunk.
                        if (detailAdapter.getData().size() <= position) {
                            return;
                        }
                        // moreEnd is acted on before the new replies are handed to h at the same
                        // position.
                        if (detailAdapter.getData().get(position).moreEnd) {
                            detailAdapter.I0(position);
                        }
                        if (list.size() >= 1) {
                            detailAdapter.h(position, list);
                        }
                    }
                } else {
                    ToastUtils.showShort(result.getMessage());
                }
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });
    }

    // ========================== 提交答案 ==========================

    /**
     * 提交答案
     */
    private void submitAnswer(String userId, String questionId, String answer, int position) {
        // Chooses the dialog. With home gold disabled, on the first question, or when currentIndex
        // is not a multiple of getDetailRewardInterval, the plain AnswerRewardDialog appears;
        // otherwise AnswerResultDialog offers a rewarded ad or moving on. Example with interval 3:
        // index 3 or 6 gets AnswerResultDialog, index 4 gets AnswerRewardDialog.
        TaskApi.getInstance().submitAnswer(questionId, answer, uuid, new HttpCallback<String>() {

            @Override
            @SuppressWarnings("ConstantConditions")
            public void onSuccess(String response) {
                if (!ActivityUtils.isActivityAlive(getActivity())) {
                    // 页面已销毁 不做处理
                    return;
                }
                Result<GoldTable> result = JsonParser.parseResult(response, GoldTable.class);
                if (result.isOk()) {
                    if (currentIndex >= 0 && questionList != null && questionList.size() > currentIndex) {
                        if (TaskManager.getInstance().isHomeGoldDisabled()
                                || currentIndex == 0
                                || currentIndex % TaskManager.getInstance().getDetailRewardInterval() != 0) {
                            // 显示答题奖励
                            AnswerRewardDialog.AnswerRewardBuilder builder = new AnswerRewardDialog.AnswerRewardBuilder(getHostActivity(), result.getData().currentGold, detailAdapter.getJudgeResult());
                            builder.show();
                        } else {
                            // 显示答题奖励
                            AnswerResultDialog.AnswerResultBuilder builder = new AnswerResultDialog.AnswerResultBuilder(
                                    getHostActivity(), result.getData().currentGold, detailAdapter.getJudgeResult()
                            ).setListener(new AnswerResultDialog.AnswerListener() {

                                @Override
                                public void onWatchAd() {
                                    SchemeRouter.getInstance().openRewardAd(1);
                                }

                                @Override
                                public void onAutoNext() {
                                    // 跳转到下一题
                                    goToNextQuestion();
                                }
                            });
                            builder.show();
                        }
                        // 添加答案条目
                        detailAdapter.addNewData(buildAnswerFooterItems(questionList.get(currentIndex)), false);
                        detailAdapter.e0().G(true);
                    }
                    // This runs even when the index check above fails, unlike the G(true) call
                    // before it.
                    detailAdapter.e0().D();
                    if (callback != null) {
                        // The host receives the updated total gold, energy and maximum energy from
                        // the returned GoldTable.
                        callback.onProgress(result.getData().totalGoldNum, result.getData().energyNum, result.getData().maxEnergy);
                    }
                } else if (ErrorCode.needLogin(result.getCode())) {
                    // 跳转登录页
                    IntentRouter.openLogin();
                } else if (result.getCode() == 100109) {
                    // This code shows an energy_lack toast and opens the energy purchase screen.
                    ToastUtils.showShort(R.string.energy_lack);
                    IntentRouter.openEnergyPay();
                } else {
                    ToastUtils.showShort(result.getMessage());
                }
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });
    }

    // ========================== UI 交互方法 ==========================

    /**
     * 显示评论输入框
     */
    private void showInputDialog(String questionId) {
        // The input fragment is added over android.R.id.content with an empty name. Sending goes
        // through submitComment with the question id captured here, even if the current question
        // changes before the user sends.
        InputFragment inputFragment = InputFragment.newInstance("");
        inputFragment.setOnSendListener(content -> submitComment(questionId, content));
        FragmentUtils.add(getActivity().getSupportFragmentManager(), inputFragment, android.R.id.content);
    }

    /**
     * 切换到下一题并滚动到顶部
     */
    public void goToNextQuestion() {
        // An empty questionList means the first page has not arrived yet, so a loading toast is
        // shown instead.
        if (CollectionUtils.isEmpty(questionList)) {
            ToastUtils.showShort(getString(R.string.status_layout_data_loading));
            return;
        }
        if (questionList != null && questionList.size() > currentIndex + 1) {
            currentIndex = currentIndex + 1;
            QuestionItem question = questionList.get(currentIndex);
            // seed follows the question now on screen, so the next category request carries it.
            seed = question.seed;
            detailAdapter.resetJudge();
            detailAdapter.setCurrentPosition(currentIndex);
            // 用新题回答前可显示的条目替换列表
            List<QuestionItem> sourceData = buildQuestionItems(question, false);
            detailAdapter.r1(sourceData);
            adapter.e0().A(true);
            // 显示最新数据
            recyclerView.scrollToPosition(0);
            // 同步状态数据
            if (callback != null) {
                callback.onToggle(question.countComments, question.countLikes, question.isPraise, question.isCollect);
            }
            // 剩余量小于 5 条时加载更多
            if (questionList.size() - currentIndex < PRELOAD_THRESHOLD && !loading && !endReached) {
                // loading is set before the request so that repeated taps cannot start a second
                // load. pageNo advances here, and loadMoreQuestions rolls it back if the request
                // fails.
                loading = true;
                pageNo = pageNo + 1;
                loadMoreQuestions();
            }
        } else {
            ToastUtils.showShort(getString(R.string.no_more_data));
        }
    }

    /**
     * 显示一个广告
     */
    private void showAdAt(int pos) {
        // An ad cached by an earlier request is used first and removed from the front of adViews.
        // Only when the cache is empty is a new info-flow ad loaded.
        if (CollectionUtils.isNotEmpty(adViews)) {
            // 插入一个广告后 及时将其从数据集合中删除 避免影响下一次插入的最终效果
            insertAdView(adViews.get(0), pos);
            adViews.remove(0);
            return;
        }
        // 当前的问题 id
        String questionId = getCurrentQuestionId();
        // The question id captured before loading lets onAdRendered tell whether the user has
        // moved on. A late ad is cached for the next slot instead of being inserted among another
        // question's rows.
        InfoFlowAdManager.getInstance().loadAd((AppActivity) getHostActivity(), new InfoFlowAdManager.InfoFlowAdListener() {

            @Override
            public void onAdRendered(View adView) {
                // 验证当前页面的问题 id 和广告请求时是否一致
                if (!questionId.equals(getCurrentQuestionId())) {
                    // 缓存广告视图 供之后插入
                    adViews.add(adView);
                    return;
                }
                insertAdView(adView, pos);
            }

            @Override
            public void onAdClosed(int hasCode) {
                // Looks for the ad row whose view hashCode matches the closed ad and passes only
                // the first match to F0.
                for (QuestionItem item : detailAdapter.getData()) {
                    if (item.itemType == 108) {
                        if (item.adView != null && item.adView.hashCode() == hasCode) {
                            detailAdapter.F0(item);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onAdFailed() {
                // 不做处理
            }
        });
    }

    // ========================== BaseListFragment 实现 ==========================

    @Override
    public Observable<Result<List<QuestionItem>>> requestData(int pageNo) {
        // Page 1 is the question itself. Page n ≥ 2 fetches comment page n - 1 of the current
        // question; for example, list page 3 requests comment page 2.
        if (pageNo == 1) {
            if (hasQuestionId()) {
                return TaskApi.getInstance().getQuestionById(userId, questionId)
                        .map(this::parseQuestionDetail);
            } else {
                // 使用分类接口 传入 seed
                return TaskApi.getInstance().observeQuestionListByCategoryId(categoryId, seed, pageNo)
                        .map(response -> parseQuestionPage(pageNo, response));
            }
        } else {
            // 从第 2 页开始加载评论
            return TaskApi.getInstance().getCommentList(getCurrentQuestionId(), pageNo - 1)
                    .map(response -> {
                        // 解析评论数据
                        List<CommentEntity> comments = JsonParser.parseListField(response, "data", CommentEntity.class);
                        Result<List<QuestionItem>> result = new Result<>();
                        List<QuestionItem> items = new ArrayList<>();
                        // Each comment becomes a comment row (10) followed by a type-12 pager row
                        // with morePage 1. loadReplies expects that pager row at its position when
                        // it pages through the comment's replies.
                        for (CommentEntity e : comments) {
                            QuestionItem item = new QuestionItem();
                            item.itemType = 10;
                            item.commentEntity = e;
                            items.add(item);
                            QuestionItem replyItem = new QuestionItem();
                            // 评论回复
                            replyItem.itemType = 12;
                            replyItem.parentId = e.commentId;
                            replyItem.morePage = 1;
                            items.add(replyItem);
                        }
                        result.setData(items);
                        return result;
                    });
        }
    }

    @Override
    public BaseListAdapter<QuestionItem> createAdapter() {
        // The adapter and its listener are created once, and later calls return the same instance.
        if (detailAdapter == null) {
            detailAdapter = new QuestionDetailAdapter(new QuestionDetailAdapter.Listener() {

                @Override
                public void loadAd(int pos) {
                    // An ad shows only when currentIndex is a nonzero multiple of
                    // getDetailInfoInterval; with interval 4, that is questions 4 and 8. Detail
                    // mode ignores pos and uses answerItemCount, the slot just after the
                    // pre-answer rows.
                    if (currentIndex != 0
                            && currentIndex % TaskManager.getInstance().getDetailInfoInterval() == 0) {
                        if (hasQuestionId()) {
                            // 在题目条目之后显示广告
                            showAdAt(answerItemCount);
                        } else {
                            showAdAt(pos);
                        }
                    }
                }

                @Override
                public boolean isLoggedIn() {
                    // When the user is not logged in, this also opens the login screen before
                    // returning false.
                    boolean login = UserSession.getInstance().isLoggedIn();
                    if (!login) {
                        IntentRouter.openLogin();
                    }
                    return login;
                }

                @Override
                public void onFeedback(String questionId, String questionDescription) {
                    if (ActivityUtils.isActivityAlive(getActivity())) {
                        new FeedbackDialogs.FeedbackDialog(getActivity(), questionId, questionDescription).show();
                    }
                }

                @Override
                public void onAnswerSelect(String userId, String questionId, String answer,
                                           int position) {
                    // 提交答案
                    submitAnswer(userId, questionId, answer, position);
                }

                @Override
                public void onCommentClick(String questionId) {
                    showInputDialog(questionId);
                }

                @Override
                public void onImageClick(String url, View view) {
                    IntentRouter.openPicturePreview(getActivity(), url, view);
                }

                @Override
                public void onCommentDelete(String commentId, String parentId, int position) {
                    showDeleteConfirm(commentId, parentId, position);
                }

                @Override
                public void onCommentReply(String commentId, String parentId, String The_replied_user_id,
                                           String The_replied_user_name, String userAvatar) {
                    // 评论回复弹窗
                    InputFragment inputFragment = InputFragment.newInstance(The_replied_user_name);
                    // The reply input is created with the replied user's name. Sending goes
                    // through submitReply with the reply target captured when the user tapped.
                    inputFragment.setOnSendListener(content -> submitReply(commentId, parentId,
                            The_replied_user_id, The_replied_user_name, userAvatar, content));
                    FragmentUtils.add(getActivity().getSupportFragmentManager(),
                            inputFragment, android.R.id.content);
                }

                // Same gate as submitComment: empty text is refused, and only text that passes
                // moderation reaches replyToComment.
                private void submitReply(String commentId, String parentId, String The_replied_user_id,
                                         String The_replied_user_name, String userAvatar, String content) {
                    if (ResourceUtils.isEmpty(content)) {
                        ToastUtils.showShort(R.string.reply_content_empty);
                        return;
                    }
                    // 检测回复内容是否包含敏感词
                    MediaUploader.getInstance().moderateTextAsync(content, new MediaUploader.ModerationCallback() {

                        @Override
                        public void onPass() {
                            replyToComment(commentId, parentId, The_replied_user_id, The_replied_user_name, userAvatar, content);
                        }

                        @Override
                        public void onReject() {
                            ToastUtils.showShort(R.string.content_un_pass);
                        }

                        @Override
                        public void onError() {
                            ToastUtils.showShort(R.string.please_try_again);
                        }
                    });
                }

                @Override
                public void onUserClick(String userId) {
                    IntentRouter.openUserHome(userId);
                }

                @Override
                public void onPraise(String commentId, boolean operate, int position) {
                    // 评论点赞
                    praiseComment(commentId, operate, position);
                }

                @Override
                public void onLoadMore(String commentId, int pageNo, int position) {
                    // 获取评论回复列表
                    loadReplies(commentId, pageNo, position);
                }

                @Override
                public void onMoreRepliesEnd(int position) {
                    // I0 is called only if the position still exists; the no-more-replies toast
                    // shows either way.
                    if (detailAdapter.getData().size() > position) {
                        detailAdapter.I0(position);
                    }
                    ToastUtils.showShort(R.string.no_more_reply_data);
                }
            });
            // 加载更多视图
            detailAdapter.e0().J(new LoadMoreView());
        }
        return detailAdapter;
    }

    @Override
    public boolean isRefreshEnabled() {
        // 不需要下拉刷新
        return false;
    }

    @Override
    public RecyclerView createRecyclerView() {
        // Change animations are turned off so that notifyItemChanged, used for like counts and
        // reply paging, redraws a row in place without the default cross-fade.
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            }
        }
        return recyclerView;
    }

    @Override
    public void handleResult(int requestCount, Result<List<QuestionItem>> result) {
        // After the first response in detail mode, e0() receives the same G(true) and D() calls
        // that submitAnswer makes after answering, because the answer is already open.
        super.handleResult(requestCount, result);
        if (requestCount == 1) {
            // 详情进入时答案条目直接处于打开状态
            if (hasQuestionId()) {
                detailAdapter.e0().G(true);
                detailAdapter.e0().D();
            }
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_comm_transparent_recycler;
    }

    // ========================== 事件处理 ==========================

    @Override
    public void onAttach(@NonNull Context context) {
        // callback stays null unless the activity implements VideoStateListener, which is why
        // every use of it checks for null first.
        super.onAttach(context);
        if (getActivity() instanceof VideoStateListener) {
            callback = ((VideoStateListener) getActivity());
        }
    }

    @Override
    public void onDestroy() {
        // Pending requests made with this fragment's uuid are cancelled and cached ad views are
        // dropped before the base teardown runs.
        TaskApi.getInstance().cancelPendingRequests(uuid);
        adViews.clear();
        super.onDestroy();
    }

    /**
     * 登录成功后刷新点赞收藏状态
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(RewardInfo result) {
        // Delivered on the main thread for RewardInfo events, which depends on the register call
        // in initData. The ids returned by getRemainingQuestionIds are refreshed in one request.
        if (ActivityUtils.isActivityAlive(getActivity()) && detailAdapter != null) {
            List<String> unloaded = detailAdapter.getRemainingQuestionIds();
            if (CollectionUtils.isNotEmpty(unloaded)) {
                refreshPraiseStatus(unloaded);
            }
        }
    }

    /**
     * 点击评论按钮
     */
    public void onCommentClicked() {
        // Category mode needs an answer to be selected before commenting; detail mode needs only a
        // current question id.
        final String expectedId = getCurrentQuestionId();
        if (!hasQuestionId()) {
            if (!TextUtils.isEmpty(detailAdapter.getSelectedAnswers()) && !TextUtils.isEmpty(expectedId)) {
                // 弹出当前页面的评论窗
                showInputDialog(expectedId);
            } else {
                ToastUtils.showShort(R.string.answer_comment_tip);
            }
        } else {
            if (!TextUtils.isEmpty(expectedId)) {
                showInputDialog(expectedId);
            } else {
                ToastUtils.showShort(R.string.answer_comment_tip);
            }
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // currentIndex is passed to the adapter again each time the fragment resumes.
        detailAdapter.setCurrentPosition(currentIndex);
    }

    // ========================== BaseFragment 回调 ==========================

    @Override
    public void initData() {
        // Registers for EventBus and reads the arguments before the base initData runs, so
        // categoryId, questionId and userId are set for requestData.
        EventBus.getDefault().register(this);
        // 读取参数
        categoryId = getStringArgument(CATEGORY_ID_KEY);
        questionId = getStringArgument("questionId");
        userId = getStringArgument("userId");
        super.initData();
    }

    // ========================== Getter/Setter ==========================

    public String getCurrentQuestionId() {
        // Returns "" when no question is loaded or currentIndex is out of range, so callers such
        // as showAdAt can compare ids without a bounds check.
        if (CollectionUtils.isNotEmpty(questionList)) {
            if (questionList.size() > currentIndex && currentIndex >= 0) {
                return questionList.get(currentIndex).questionId;
            }
        }
        return "";
    }

    /**
     * Same bounds rule as getCurrentQuestionId, returning the current question's raw option JSON
     * or "".
     */
    public String getCurrentSelectionArray() {
        if (CollectionUtils.isNotEmpty(questionList)) {
            if (questionList.size() > currentIndex && currentIndex >= 0) {
                return questionList.get(currentIndex).selectionArray;
            }
        }
        return "";
    }

    /**
     * Same bounds rule as getCurrentQuestionId, returning the current question's description or
     * "".
     */
    public String getCurrentDescription() {
        if (CollectionUtils.isNotEmpty(questionList)) {
            if (questionList.size() > currentIndex && currentIndex >= 0) {
                return questionList.get(currentIndex).description;
            }
        }
        return "";
    }
}
