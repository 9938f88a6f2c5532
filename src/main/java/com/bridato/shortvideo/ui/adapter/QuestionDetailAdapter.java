/*
 * Drives a single-question detail screen as one flat list of typed QuestionItem rows: asker,
 * title, image or video, answer options, correct-answer stats, explanation, score, comments,
 * replies, expand rows and ads. The constructor maps each type constant to a layout, and convert
 * switches on itemType to bind each row and attach handlers that forward user actions to the
 * Listener. Answer judging uses shared state: option clicks toggle rows, isAllAnswersSelected
 * rebuilds selectedAnswers, and once enough options are picked, checkAnswer sets judgeResult and
 * every option row is rebound to show marks. The correct answer and question id are read from
 * questionList at currentPosition, which are set apart from the displayed rows through
 * setQuestionList and setCurrentPosition, so both must be set before options are judged.
 * removeComment, syncPanelState and resetJudge update rows or state after the host acts on
 * callbacks.
 */
package com.bridato.shortvideo.ui.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.common.CommonUtils;
import app.common.FormatUtils;
import app.glide.GlideUtils;
import app.model.CommentEntity;
import app.model.QuestionItem;
import app.model.QuestionStats;
import app.moderation.UserSession;
import app.ui.adapters.QuestionLongClickListener;

import c.g.a.c.o2;
import c.g.a.c.o4;
import c.g.a.c.q0;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import c.h.a.r.r.d.e0;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.BaseListAdapter;
import com.bridato.shortvideo.widget.PlayerView;
import com.bridato.shortvideo.widget.TagTextView;
import com.hjq.widget.shape.layout.ShapeLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import sj.keyboard.emoji.common.QqUtils;

public class QuestionDetailAdapter extends BaseListAdapter<QuestionItem> {

    /**
     * Row type keys; each is registered with a layout in the constructor and selected by the
     * switch in convert, with TYPE_AD set to 108 rather than continuing the sequence.
     */
    public static final int TYPE_USER = 1;
    public static final int TYPE_TITLE = 2;
    public static final int TYPE_ANSWER_IMAGE = 3;
    public static final int TYPE_ANSWER_VIDEO = 4;
    public static final int TYPE_ANSWER_ITEM = 5;
    public static final int TYPE_CORRECT_ANSWER = 6;
    public static final int TYPE_SCORE = 7;
    public static final int TYPE_DIVIDER = 8;
    public static final int TYPE_HOT_COMMENT = 9;
    public static final int TYPE_COMMENT = 10;
    public static final int TYPE_REPLY = 11;
    public static final int TYPE_EXPAND_REPLY = 12;
    public static final int TYPE_AD = 108;
    public static final int TYPE_EXPLAIN = 13;

    /**
     * Every click in the list is handed to the host through these callbacks; isLoggedIn gates
     * answer selection and loadAd is called after each non-empty setNewData with the row count.
     */
    public interface Listener {
        void onCommentReply(String commentId, String parentId, String userId, String userName, String userAvatar);

        void onCommentDelete(String commentId, String parentId, int position);

        void onUserClick(String userId);

        void onLoadMore(String parentId, int morePage, int position);

        void onCommentClick(String id);

        void onImageClick(String imageUrl, View view);

        boolean isLoggedIn();

        void onAnswerSelect(String id, String questionId, String judgeResult, int adapterPosition);

        void onMoreRepliesEnd(int bindingAdapterPosition);

        void onPraise(String commentId, boolean isPraise, int bindingAdapterPosition);

        void onFeedback(String questionId, String description);

        void loadAd(int size);
    }

    /**
     * Index into questionList, not into the displayed rows; readers bounds-check it and fall back
     * to an empty string or null.
     */
    private int currentPosition;
    private QuestionDetailAdapter.Listener listener;
    private int contentWidth;
    private int minImageHeight;
    private int maxImageHeight;
    private int avatarSize;
    /**
     * Null until the first option is selected; afterwards rebuilt from scratch by
     * isAllAnswersSelected on each selecting click.
     */
    private StringBuilder selectedAnswers;
    /**
     * Three states: null means unanswered and options still accept clicks; TRUE or FALSE means
     * judged, which locks the options and switches their binding to show marks.
     */
    private Boolean judgeResult;
    /**
     * Holds one entry per question, kept apart from getData(), and is the source of the correct
     * answer and question ids.
     */
    private List<QuestionItem> questionList = new ArrayList<>();

    public QuestionDetailAdapter(QuestionDetailAdapter.Listener listener) {
        super(new ArrayList<>());
        this.listener = listener;
        addItemType(TYPE_USER, R.layout.item_detail_user);
        addItemType(TYPE_TITLE, R.layout.item_detail_title);
        addItemType(TYPE_ANSWER_IMAGE, R.layout.item_detail_answer_image);
        addItemType(TYPE_ANSWER_VIDEO, R.layout.item_detail_answer_video);
        addItemType(TYPE_ANSWER_ITEM, R.layout.item_detail_answer_item);
        addItemType(TYPE_CORRECT_ANSWER, R.layout.item_detail_correct_answer);
        addItemType(TYPE_SCORE, R.layout.item_detail_score);
        addItemType(TYPE_DIVIDER, R.layout.item_detail_divider);
        addItemType(TYPE_HOT_COMMENT, R.layout.item_detail_hot_comment);
        addItemType(TYPE_COMMENT, R.layout.item_detail_comment);
        addItemType(TYPE_REPLY, R.layout.item_detail_reply);
        addItemType(TYPE_EXPAND_REPLY, R.layout.item_detail_expand_reply);
        addItemType(TYPE_EXPLAIN, R.layout.item_detail_explain);
        addItemType(TYPE_AD, R.layout.item_detail_ad);

        // contentWidth is the value of o4.i() less 32dp of padding, and image row heights are
        // scaled from it; the dp values are converted to pixels once here.
        int padding = SizeUtils.dp2px(32.0F);
        contentWidth = o4.i() - padding;
        minImageHeight = SizeUtils.dp2px(100.0F);
        maxImageHeight = SizeUtils.dp2px(300.0F);
        avatarSize = SizeUtils.dp2px(40.0F);
    }

    /**
     * Returns null, leaving the question unjudged, when the StringUtils.isEmpty test holds for either the
     * selected or the correct answer.
     */
    private Boolean checkAnswer() {
        String answer = selectedAnswers.toString();
        if (StringUtils.isEmpty(answer) || StringUtils.isEmpty(this.getCorrectAnswer())) {
            return null;
        }

        // Splitting on the empty string gives one entry per character, and sorting both arrays
        // makes the check order-free: selections "CA" and answer "AC" both become [A, C] and
        // compare equal.
        String[] correctAnswerArray = answer.split("");
        Arrays.sort(correctAnswerArray);

        String[] answerArray = this.getCorrectAnswer().split("");
        Arrays.sort(answerArray);

        return Arrays.equals(correctAnswerArray, answerArray);
    }

    /**
     * Colors, bolds and enlarges to 1.2x the last suffix.length() characters of fullText, so
     * fullText must end with suffix; e.g. "Answered by 120" with suffix "120" spans characters 12
     * to 15.
     */
    private SpannableStringBuilder highlightSuffix(String fullText, String suffix) {
        SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
        builder.setSpan(new ForegroundColorSpan(ColorUtils.getColor(R.color.color_333333)), fullText.length() - suffix.length(), fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), fullText.length() - suffix.length(), fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(1.2f), fullText.length() - suffix.length(), fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Reads the answer of the question at currentPosition; the empty string returned out of range
     * makes checkAnswer return null.
     */
    private String getCorrectAnswer() {
        if (this.currentPosition >= 0 && this.currentPosition < questionList.size()) {
            return questionList.get(this.currentPosition).answer;
        } else {
            return "";
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, QuestionItem entity) {
        // One switch on itemType binds every row; a type with no case binds nothing.
        switch (entity.itemType) {
            case TYPE_USER:
                AppCompatImageView imageView = baseViewHolder.getView(R.id.iv_avatar);
                if (imageView != null) {
                    // A null avatar is passed as an empty string, with the placeholder drawable
                    // set for both loading and error.
                    GlideUtils.withContext(imageView.getContext()).load(entity.userAvatar != null ? entity.userAvatar : "")
                            .circleCrop()
                            .placeholder(R.drawable.avatar_placeholder_ic)
                            .error(R.drawable.avatar_placeholder_ic)
                            .into(imageView);
                }
                baseViewHolder.setText(R.id.tv_name, entity.userName);
                baseViewHolder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onUserClick(entity.userId);
                    }
                });
                break;
            case TYPE_TITLE:
                // A one-character answer such as "B" marks a single-choice question and uses the
                // plain tag; longer answers like "AC" get the multiple-choice tag drawn with
                // explicit text and background colors.
                boolean itemType = entity.answer.length() == 1;
                TagTextView tagText = baseViewHolder.getView(R.id.tv_tag);
                ArrayList<String> tag = new ArrayList<>();
                tag.add(itemType ? "单选题" : "多选题");
                if (itemType) {
                    tagText.setTagText(entity.description, tag);
                } else {
                    tagText.setTextWithTags(entity.description, ColorUtils.getColor(R.color.color_84a4ca), ColorUtils.getColor(R.color.color_e0edff), tag);
                }
                break;
            case TYPE_ANSWER_IMAGE:
                String url = CommonUtils.resolveUrl(entity.image);

                AppCompatImageView ivImage = baseViewHolder.getView(R.id.iv_image);

                int mediaWidth = entity.mediaWidth;
                int mediaHeight = entity.mediaHeight;
                // With both media sizes known, height keeps the media aspect ratio at contentWidth
                // and is clamped to the 100-300dp range: a 1000x1500 image at contentWidth 984px
                // gives 1476px, cut to maxImageHeight if that is 900px.
                if (mediaWidth != 0 && mediaHeight != 0) {
                    // 按宽高比计算高度并限制在100-300dp之间
                    int height = (int) (contentWidth / (float) mediaWidth * mediaHeight);
                    if (height < minImageHeight) {
                        height = minImageHeight;
                    }
                    if (height > maxImageHeight) {
                        height = maxImageHeight;
                    }
                    // Layout params are changed in place, so the WRAP_CONTENT branch is what
                    // undoes a fixed height left on a recycled row.
                    ViewGroup.LayoutParams layoutParams = baseViewHolder.itemView.getLayoutParams();
                    layoutParams.height = height;
                } else {
                    baseViewHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                GlideUtils.withContext(ivImage.getContext())
                        .load(url)
                        .placeholder(ColorUtils.getColor(R.color.white))
                        .transform(new e0(SizeUtils.dp2px(8.0F)))
                        .into(ivImage);

                // The click hands the listener the resolved URL and the image view rather than the
                // clicked row.
                q0.b(baseViewHolder.itemView, 500L, v -> onImageClick(url, ivImage, v));
                break;
            case TYPE_ANSWER_VIDEO:
                PlayerView pvVideo = baseViewHolder.getView(R.id.pv_video_play_view);
                pvVideo.setVideoSource(CommonUtils.resolveUrl(entity.video));
                // Playback is started each time this row is bound.
                pvVideo.startPlayback();
                break;
            case TYPE_ANSWER_ITEM:
                baseViewHolder.setText(R.id.tv_value, entity.answerValue + ".")
                        .setText(R.id.tv_text, entity.answerText);

                ShapeLinearLayout llAnswerItem = baseViewHolder.getView(R.id.ll_answer_item);
                // Once judged, a selected option turns green with a correct mark if its value
                // appears anywhere in the correct answer, otherwise amber with an error mark;
                // unselected options only hide the status and reset the value color.
                if (judgeResult != null) {
                    if (entity.isSelected) {
                        baseViewHolder.setGone(R.id.tv_status, false);
                        String correctAnswer = this.getCorrectAnswer();
                        boolean correct = correctAnswer.contains(entity.answerValue);
                        if (correct) {
                            baseViewHolder.setTextColor(R.id.tv_value, getContext().getResources().getColor(R.color.color_26c374));

                            llAnswerItem.getShapeDrawableBuilder().y0(getContext().getResources().getColor(R.color.color_dffad9));
                            llAnswerItem.getShapeDrawableBuilder().H0(getContext().getResources().getColor(R.color.color_dffad9));
                            baseViewHolder.setText(R.id.tv_status, getContext().getResources().getString(R.string.icon_dt_correct))
                                    .setTextColor(R.id.tv_status, getContext().getResources().getColor(R.color.color_1cc069));
                        } else {
                            baseViewHolder.setTextColor(R.id.tv_value, getContext().getResources().getColor(R.color.color_fdb916));

                            llAnswerItem.getShapeDrawableBuilder().y0(getContext().getResources().getColor(R.color.color_faf4d4));
                            llAnswerItem.getShapeDrawableBuilder().H0(getContext().getResources().getColor(R.color.color_faf4d4));
                            baseViewHolder.setText(R.id.tv_status, getContext().getResources().getString(R.string.icon_dt_error))
                                    .setTextColor(R.id.tv_status, getContext().getResources().getColor(R.color.color_ff7d80));
                        }
                        llAnswerItem.getShapeDrawableBuilder().P();
                    } else {
                        baseViewHolder.setGone(R.id.tv_status, true);
                        baseViewHolder.setTextColor(R.id.tv_value, ColorUtils.getColor(R.color.color_666666));
                    }
                    llAnswerItem.setSelected(entity.isSelected);
                } else {
                    baseViewHolder.setGone(R.id.tv_status, true);
                    baseViewHolder.getView(R.id.ll_answer).setSelected(entity.isSelected);

                    llAnswerItem.getShapeDrawableBuilder().y0(ColorUtils.getColor(R.color.color_deeefe));
                    llAnswerItem.getShapeDrawableBuilder().H0(ColorUtils.getColor(R.color.color_deeefe));
                    llAnswerItem.getShapeDrawableBuilder().P();

                    baseViewHolder.setTextColor(R.id.tv_value, ColorUtils.getColor(R.color.color_666666));
                }
                // The handler is reattached on every bind so it captures the entity and holder of
                // the current binding.
                baseViewHolder.getView(R.id.ll_answer).setOnClickListener(v -> onAnswerClick(entity, baseViewHolder, v));
                break;
            case TYPE_CORRECT_ANSWER:
                // 计算正确率
                int answerCount = entity.count;
                // A percentage guarded against zero answers: 37 correct of 50 gives 74.0, and 0
                // answers gives 0.0 instead of NaN.
                float correctRate = (answerCount > 0) ? (entity.correctCount * 100.0f / answerCount) : 0.0f;

                String answerCountText = FormatUtils.formatCount(answerCount);
                String answerCountTemplate = StringUtils.getString(R.string.detail_answer_count, answerCountText);
                // The formatted rate with "%" is used as the highlight suffix, so the string
                // resource must end with that text for highlightSuffix to mark the right
                // characters.
                String correctRateText = o2.h(correctRate, 1) + "%";
                String correctRateTemplate = StringUtils.getString(R.string.detail_correct_rate, correctRateText);

                baseViewHolder.setText(R.id.tv_correct_answer, entity.answer)
                        .setText(R.id.tv_answer_count, highlightSuffix(answerCountTemplate, answerCountText))
                        .setText(R.id.tv_correct_rate, highlightSuffix(correctRateTemplate, correctRateText));
                break;
            case TYPE_DIVIDER:
                break;
            case TYPE_HOT_COMMENT:
                // Shows the signed-in user's avatar from UserSession, not the question author's,
                // and loads nothing when it is empty.
                String userAvatar = UserSession.getInstance().getUserAvatar();
                if (!TextUtils.isEmpty(userAvatar)) {
                    ImageView ivHeader = baseViewHolder.getView(R.id.iv_header);
                    GlideUtils.withContext(ivHeader.getContext())
                            .load(userAvatar)
                            .override(avatarSize, avatarSize)
                            .circleCrop()
                            .into(ivHeader);
                }

                q0.c(baseViewHolder.getView(R.id.tv_comment), v -> {
                    if (listener != null) {
                        listener.onCommentClick(entity.questionId);
                    }
                });
                break;
            case TYPE_COMMENT:
            case TYPE_REPLY:
                // 获取评论实体
                CommentEntity commentEntity = entity.commentEntity;
                if (commentEntity == null) {
                    break;
                }
                AppCompatImageView ivAvatar = baseViewHolder.getView(R.id.iv_avatar);
                // 设置头像
                GlideUtils.withContext(ivAvatar.getContext())
                        .load(commentEntity.userAvatar != null ? commentEntity.userAvatar : "")
                        .circleCrop()
                        .placeholder(R.drawable.avatar_placeholder_ic)
                        .error(R.drawable.avatar_placeholder_ic)
                        .into(ivAvatar);

                // 设置用户名
                baseViewHolder.setText(R.id.tv_name, commentEntity.userName)
                        .setText(R.id.tv_praise_num, FormatUtils.formatCount(commentEntity.praiseNumber));

                TextView tvPraiseNum = baseViewHolder.getView(R.id.tv_praise_num);
                // The like icon sits to the right of the count, filled when the viewer has already
                // praised.
                tvPraiseNum.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        commentEntity.isPraise ? R.drawable.ic_small_like_fill : R.drawable.ic_small_like,
                        0
                );

                // 构建内容
                TextView tvContent = baseViewHolder.getView(R.id.tv_content);
                QqUtils.spannableCommentEmotion(tvContent, commentEntity.content, FormatUtils.formatRelativeTime(commentEntity.createTime), commentEntity.replyUserName);

                ivAvatar.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onUserClick(commentEntity.userId);
                    }
                });

                // Tapping the row starts a reply to this comment, while the long press goes to
                // QuestionLongClickListener, which is given this adapter, the comment and the
                // holder.
                baseViewHolder.itemView.setOnClickListener(v -> {
                    onCommentItemClick(commentEntity, v);
                });
                baseViewHolder.itemView.setOnLongClickListener(new QuestionLongClickListener(this, commentEntity, baseViewHolder));

                tvPraiseNum.setOnClickListener(v -> {
                    onPraiseClick(commentEntity, baseViewHolder, v);
                });

                break;
            case TYPE_EXPAND_REPLY:
                // The host decides between loading another page of replies and handling the end,
                // based on moreEnd.
                q0.c(baseViewHolder.itemView, v -> {
                    onExpandReplyClick(entity, baseViewHolder, v);
                });
                break;
            case TYPE_SCORE:
                baseViewHolder.getView(R.id.tv_feedback).setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onFeedback(entity.questionId, entity.description);
                    }
                });
                break;
            case TYPE_AD:
                FrameLayout flAd = baseViewHolder.getView(R.id.fl_ad);
                // A view can have only one parent, so the ad is detached from any earlier
                // container and this row's container is cleared so it holds just this ad.
                if (entity.adView != null) {
                    flAd.removeAllViews();
                    if (entity.adView.getParent() != null) {
                        ((ViewGroup) entity.adView.getParent()).removeAllViews();
                    }
                    flAd.addView(entity.adView);
                }
                break;
            case TYPE_EXPLAIN:
                // A null explanation is shown as empty text.
                String explainText = entity.explanation != null ? entity.explanation : "";
                baseViewHolder.setText(R.id.tv_explain, explainText);
                break;
        }
    }

    /**
     * Null when currentPosition is out of range (empty id) or no stats entry matches the current
     * question.
     */
    public QuestionStats getCurrentPanel(List<QuestionStats> panelList) {
        return findPanelByQuestionId(getCurrentQuestionId(), panelList);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Ids from the current question to the end, inclusive: currentPosition 2 in a list of 5 gives
     * the ids at 2, 3 and 4; out of range gives null rather than an empty list.
     */
    public List<String> getRemainingQuestionIds() {
        if (this.currentPosition >= 0 && this.currentPosition < this.questionList.size()) {
            ArrayList<String> ids = new ArrayList<>();
            for (int i = this.currentPosition; i < this.questionList.size(); i++) {
                ids.add(this.questionList.get(i).questionId);
            }
            return ids;
        } else {
            return null;
        }
    }

    public String getSelectedAnswers() {
        return this.selectedAnswers != null ? this.selectedAnswers.toString() : null;
    }

    public Boolean getJudgeResult() {
        return this.judgeResult;
    }

    private void onUserClick(QuestionItem entity, View view) {
        if (this.listener != null) {
            this.listener.onUserClick(entity.userId);
        }
    }

    private void onImageClick(String url, AppCompatImageView image, View view) {
        if (this.listener != null) {
            this.listener.onImageClick(url, image);
        }
    }

    /**
     * The empty string returned out of range is treated by findPanelByQuestionId as no match.
     */
    private String getCurrentQuestionId() {
        if (this.currentPosition >= 0 && this.currentPosition < this.questionList.size()) {
            return this.questionList.get(this.currentPosition).questionId;
        } else {
            return "";
        }
    }

    /**
     * Ignored with no listener, when not logged in, or once judged; the view's selected flag is
     * toggled and copied to the entity so rebinding keeps it.
     */
    private void onAnswerClick(QuestionItem entity, BaseViewHolder baseViewHolder, View view) {
        if (this.listener != null && this.listener.isLoggedIn() && this.judgeResult == null) {
            view.setSelected(!view.isSelected());
            entity.isSelected = view.isSelected();
            // Judging runs only on a selecting click that brings the count to the answer length:
            // for answer "AC", picking A does nothing, then picking C judges.
            if (view.isSelected() && this.isAllAnswersSelected()) {
                // judgeResult is set before the refresh so rebound option rows take the judged
                // branch.
                this.judgeResult = this.checkAnswer();
                this.refreshAnswerItems();
                if (this.listener != null) {
                    this.listener.onAnswerSelect(view.hashCode() + "", this.getCurrentQuestionId(), this.selectedAnswers != null ? this.selectedAnswers.toString() : "", baseViewHolder.getBindingAdapterPosition());
                }
            }

        }
    }

    private void onFeedbackClick(QuestionItem entity, View view) {
        if (this.listener != null) {
            this.listener.onFeedback(entity.questionId, entity.description);
        }
    }

    private void onHotCommentClick(QuestionItem entity, View view) {
        if (this.listener != null) {
            this.listener.onCommentClick(entity.questionId);
        }
    }

    /**
     * Linear scan returning the first stats whose questionId equals the id; null for an empty id
     * or no match, and panelList must be non-null when the id is non-empty.
     */
    private QuestionStats findPanelByQuestionId(String questionId, List<QuestionStats> panelList) {
        if (StringUtils.isEmpty(questionId)) {
            return null;
        } else {
            Iterator iterator = panelList.iterator();

            QuestionStats panel;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                panel = (QuestionStats) iterator.next();
            } while (!questionId.equals(panel.questionId));

            return panel;
        }
    }

    /**
     * Rebinds only option rows by their index in getData(), leaving other rows such as video and
     * ads untouched.
     */
    private void refreshAnswerItems() {
        int positionStart = 0;
        int positionEnd = this.getData().size();
        for (int i = positionStart; i < positionEnd; ++i) {
            if (this.getData().get(i).itemType == TYPE_ANSWER_ITEM) {
                this.notifyItemChanged(i);
            }
        }
    }

    /**
     * Rebuilds selectedAnswers in display order, so deselected options drop out: A and C selected,
     * B not, give "AC". The result compares only the count with the correct answer's length, not
     * which options were picked.
     */
    private boolean isAllAnswersSelected() {
        this.selectedAnswers = new StringBuilder();

        for (QuestionItem entity : this.getData()) {
            if (entity.itemType == TYPE_ANSWER_ITEM && entity.isSelected) {
                this.selectedAnswers.append(entity.answerValue);
            }
        }

        return this.getCorrectAnswer().length() == this.selectedAnswers.length();
    }

    private void onCommentUserClick(CommentEntity entity, View view) {
        if (this.listener != null) {
            this.listener.onUserClick(entity.userId);
        }
    }

    private void onCommentItemClick(CommentEntity entity, View view) {
        if (this.listener != null) {
            this.listener.onCommentReply(entity.commentId, entity.parentId, entity.userId, entity.userName, entity.userAvatar);
        }
    }

    /**
     * Returns false whatever the delete check does.
     */
    public boolean onCommentLongClick(CommentEntity entity, BaseViewHolder holder, View view) {
        onOwnCommentLongClick(entity, holder, view);
        return false;
    }

    /**
     * Only the signed-in user's own comments reach the delete callback; commentEntity.userId must
     * be non-null for the comparison.
     */
    private boolean onOwnCommentLongClick(CommentEntity commentEntity, BaseViewHolder baseViewHolder, View view) {
        if (commentEntity.userId.equals(UserSession.getInstance().getUserId())) {
            if (this.listener != null) {
                this.listener.onCommentDelete(commentEntity.commentId, commentEntity.parentId, baseViewHolder.getBindingAdapterPosition());
            }
        }

        return false;
    }

    /**
     * Passes the current isPraise and the row position; this method changes no adapter state.
     */
    private void onPraiseClick(CommentEntity commentEntity, BaseViewHolder baseViewHolder, View view) {
        if (this.listener != null) {
            this.listener.onPraise(commentEntity.commentId, commentEntity.isPraise, baseViewHolder.getBindingAdapterPosition());
        }
    }

    private void onExpandReplyClick(QuestionItem entity, BaseViewHolder baseViewHolder, View view) {
        if (listener != null) {
            if (!entity.moreEnd) {
                listener.onLoadMore(entity.parentId, entity.morePage, baseViewHolder.getBindingAdapterPosition());
            } else {
                listener.onMoreRepliesEnd(baseViewHolder.getBindingAdapterPosition());
            }
        }
    }

    /**
     * Copies collect, praise and count fields from matching stats onto each question from
     * currentPosition onward, skipping questions without stats and leaving earlier ones untouched.
     * Returns the current question's stats, or null when the list is empty, the position is out of
     * range or the current question has no match.
     */
    public QuestionStats syncPanelState(List<QuestionStats> panelList) {
        QuestionStats result = null;
        if (CollectionUtils.isNotEmpty(panelList) && this.currentPosition >= 0 && this.currentPosition < this.questionList.size()) {
            for (int i = this.currentPosition; i < this.questionList.size(); ++i) {
                QuestionItem item = this.questionList.get(i);
                QuestionStats stats = this.findPanelByQuestionId(item.questionId, panelList);
                if (stats != null) {
                    if (i == this.currentPosition) {
                        result = stats;
                    }
                    item.isCollect = stats.isCollect;
                    item.isPraise = stats.isPraise;
                    item.countLikes = stats.praiseNum;
                    item.countComments = stats.commentNum;
                }
            }
        }
        return result;
    }


    /**
     * An empty parentId marks a top-level comment: from position in getData(), the comment row
     * plus each following reply or expand row whose parentId is commentId form one block, removed
     * together. A non-empty parentId removes just that reply row if the position is in range.
     */
    public void removeComment(String commentId, String parentId, int position) {
        if (TextUtils.isEmpty(parentId)) {
            // 评论本身已计入，后续回复和展开项逐个累加
            int count = 1;
            int index = position;

            do {
                if (index >= this.getData().size()) {
                    break;
                }

                int type = this.getData().get(index).itemType;
                CommentEntity comment;
                if (type == TYPE_COMMENT) {
                    comment = this.getData().get(index).commentEntity;
                    if (comment == null || !commentId.equals(comment.commentId)) {
                        break;
                    }
                } else {
                    if (type == TYPE_REPLY) {
                        comment = this.getData().get(index).commentEntity;
                        if (comment == null || !commentId.equals(comment.parentId)) {
                            break;
                        }
                    } else {
                        if (type != TYPE_EXPAND_REPLY) {
                            break;
                        }

                        QuestionItem expandReply = this.getData().get(index);
                        if (expandReply == null || !commentId.equals(expandReply.parentId)) {
                            break;
                        }
                    }

                    ++count;
                }

                ++index;
            } while (true);

            int endIndex = position + count - 1;

            try {
                // Removing from the highest index down keeps the lower indices valid during the
                // loop.
                for (int i = endIndex; i >= position; --i) {
                    this.getData().remove(i);
                }

                // Adapter positions include header rows, so the data index is shifted by
                // getHeaderCount().
                this.notifyItemRangeRemoved(position + this.getHeaderCount(), count);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort(R.string.try_again_later);
            }
        } else if (this.getData().size() > position) {
            this.removeAt(position);
        }

    }

    /**
     * Reopens options for answering by clearing judgeResult and emptying selectedAnswers in place;
     * option rows keep their isSelected flags and are not refreshed here.
     */
    public void resetJudge() {
        this.judgeResult = null;
        if (this.selectedAnswers != null) {
            this.selectedAnswers.setLength(0);
        }

    }

    /**
     * A non-null value locks option clicks; no rows are refreshed.
     */
    public void setJudgeResult(Boolean judgeResult) {
        this.judgeResult = judgeResult;
    }

    /**
     * Not validated here; every reader of currentPosition checks it against questionList's size.
     */
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    @Override
    public void setNewData(@Nullable List<QuestionItem> data) {
        super.setNewData(data);
        if (listener != null && getData().size() > 0) listener.loadAd(getData().size());
    }

    /**
     * Stores the given reference itself, so later changes by the caller are seen by the adapter.
     */
    public void setQuestionList(List<QuestionItem> originList) {
        questionList = originList;
    }


}
