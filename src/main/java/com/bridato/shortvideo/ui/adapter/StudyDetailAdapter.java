/*
 * Shows one question for the user to answer and records taps. A tap on an option row goes to
 * onAnswerClick, which toggles isSelected (clearing other options for single choice).
 * updateSelectAnswer then joins the selected option values in row order into the selectAnswer of
 * the question at currentPosition in the shared list. After that the listener is told to show the
 * next question or that the last one was answered. Rows bind as in review mode but show only the
 * selected state, not correctness.
 */
package com.bridato.shortvideo.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.common.CommonUtils;
import app.glide.GlideUtils;
import app.model.QuestionItem;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ColorUtils;
import c.h.a.r.r.d.e0;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.BaseListAdapter;
import com.bridato.shortvideo.widget.PlayerView;
import com.bridato.shortvideo.widget.TagTextView;
import com.hjq.widget.shape.layout.ShapeLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class StudyDetailAdapter extends BaseListAdapter<QuestionItem> {
  /**
   * Row kinds: each is both a registered view type and a case in convert.
   */
  public static final int TYPE_HEADER = 1;
  public static final int TYPE_TITLE = 2;
  public static final int TYPE_IMAGE = 3;
  public static final int TYPE_VIDEO = 4;
  public static final int TYPE_ANSWER = 5;

  private OnAnswerActionListener listener;

  /**
   * The list passed as originList: its size drives the counter, and selectAnswer is written into
   * its item at currentPosition.
   */
  private List<QuestionItem> questions;
  private int currentPosition = 0;

  public StudyDetailAdapter(
      List<QuestionItem> data,
      List<QuestionItem> originList,
      int index,
      StudyDetailAdapter.OnAnswerActionListener listener
  ) {
    super(data);
    this.listener = listener;
    this.questions = originList;
    this.currentPosition = index;
    D1(TYPE_HEADER, R.layout.item_style_detail_header);
    D1(TYPE_TITLE, R.layout.item_detail_title);
    D1(TYPE_IMAGE, R.layout.item_detail_answer_image);
    D1(TYPE_VIDEO, R.layout.item_detail_answer_video);
    D1(TYPE_ANSWER, R.layout.item_detail_answer_item);
  }

  private boolean isSingleChoice(String str) {
    return str.length() == 1;
  }

  private void notifyImageClick(String imageUrl, View view) {
    if (listener != null) listener.onImageClick(imageUrl);
  }

  /**
   * Does nothing unless currentPosition is a valid index. With options A, B, C where A and C are
   * selected, the stored value is "AC", and with none selected it is "".
   */
  private void updateSelectAnswer() {
    if (questions != null && questions.size() > currentPosition && currentPosition >= 0) {
      String selecValuetes = "";
      for (QuestionItem entity : getData()) {
        if (entity.isSelected && entity.itemType == TYPE_ANSWER) {
          selecValuetes = selecValuetes + entity.answerValue;
        }
      }
      questions.get(currentPosition).selectAnswer = selecValuetes;
    }
  }

  private void onAnswerClick(BaseViewHolder holder, QuestionItem entity, View view) {
    // The adapter position at tap time, used to refresh the tapped row.
    int position = holder.getBindingAdapterPosition();
    boolean single = entity.answer.length() == 1;
    if (single) {
      // Single choice clears every other selected option and refreshes each one through the
      // position saved at its last bind. Tapping the already selected option clears it.
      for (QuestionItem item : getData()) {
        if (item != entity && item.itemType == TYPE_ANSWER && item.isSelected) {
          item.isSelected = false;
          notifyItemChanged(item.position);
        }
      }
      entity.isSelected = !entity.isSelected;
      notifyItemChanged(position);
      updateSelectAnswer();
    } else {
      entity.isSelected = !entity.isSelected;
      updateSelectAnswer();
      notifyItemChanged(position);
    }
  
    // Compared with the shared list's size, so the last page reports completion and does not ask
    // to advance.
    boolean isLast = currentPosition == questions.size() - 1;
    if (single) {
      // Advances only when the tap selected an option, not when it cleared one.
      if (entity.isSelected && listener != null) {
        if (isLast) {
          listener.onLastQuestionAnswered();
        } else {
          listener.onNextQuestion();
        }
      }
    } else {
      // Multiple choice moves on once as many options are picked as the answer has
      QuestionItem item = questions.get(currentPosition);
      // The picks need not be correct. For answer "AC", any two selected options trigger the move,
      // and clearing one then choosing another triggers it again.
      if (item.selectAnswer.length() == entity.answer.length() && listener != null) {
        if (isLast) {
          listener.onLastQuestionAnswered();
        } else {
          listener.onNextQuestion();
        }
      }
    }
  }

  @Override
  public void convert(@NonNull BaseViewHolder holder, QuestionItem entity) {
    switch (entity.itemType) {
      case TYPE_HEADER: {
        holder.setText(R.id.tv_category_name, entity.categoryName)
              .setText(R.id.tv_index, (currentPosition + 1) + "/" + questions.size());
        break;
      }
      case TYPE_TITLE: {
        boolean single = isSingleChoice(entity.answer);
        TagTextView tvTag = holder.getView(R.id.tv_tag);
        ArrayList<String> tags = new ArrayList<>();
        tags.add(isSingleChoice(entity.answer) ? "单选题" : "多选题");
        if (single) {
          tvTag.setTagText(entity.description, tags);
        } else {
          tvTag.setTextWithTags(
            entity.description,
            ColorUtils.getColor(R.color.color_84a4ca),
            ColorUtils.getColor(R.color.color_e0edff),
            tags
          );
        }
        break;
      }
      // The image is loaded with a loading placeholder, and a tap on the row passes the resolved
      // URL to the listener.
      case TYPE_IMAGE: {
        String imageUrl = CommonUtils.resolveUrl(entity.image);
        AppCompatImageView ivImage = holder.getView(R.id.iv_image);
        GlideUtils
          .withContext(ivImage.getContext())
          .load(imageUrl)
          .placeholder(R.drawable.image_loading_ic)
          .transform(
            new e0(
              SizeUtils.dp2px(8.0F)
            )
          )
          .into(ivImage);
        holder.itemView.setOnClickListener(v -> notifyImageClick(imageUrl, v));
        break;
      }
      case TYPE_VIDEO: {
        PlayerView playerView = holder.getView(R.id.pv_video_play_view);
        // Unlike review mode, the video path goes through CommonUtils.resolveUrl.
        playerView.setVideoSource(CommonUtils.resolveUrl(entity.video));
        playerView.play();
        break;
      }
      case TYPE_ANSWER: {
        // Saves this row's position on every bind so that single-choice clearing can refresh it
        // later.
        entity.position = holder.getBindingAdapterPosition();
        holder.setText(R.id.tv_value, entity.answerValue + ".")
              .setText(R.id.tv_text, entity.answerText);
        ShapeLinearLayout container = holder.getView(R.id.ll_answer_item);
        // Only the selected state drives the row's look here; correctness is not shown while
        // answering.
        container.setSelected(entity.isSelected);
        // The listener is set again on each bind, so it captures the current holder and item of a
        // recycled row.
        holder.itemView.setOnClickListener(v -> onAnswerClick(holder, entity, v));
        break;
      }
    }
  }

  /**
   * Implemented by the page holder, which forwards the two advance calls to the pager's
   * PageListener.
   */
  public interface OnAnswerActionListener {

    void onNextQuestion();

    void onLastQuestionAnswered();

    void onImageClick(String imageUrl);
  }
}
