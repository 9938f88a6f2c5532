/*
 * Shows the review page for one answered question as a list of typed rows. The rows are a header
 * coloured by right or wrong with an "n/total" counter, a title tagged single or multiple choice,
 * an optional image or video, one row per option marked by correctness and by the user's pick, a
 * statistics row with answer count and correct rate, and an explanation. Each row is a
 * QuestionItem whose itemType chooses both the layout registered in the constructor and the branch
 * taken in convert. The full question list and index are used only for the counter, and image taps
 * go to the OnImageClickListener.
 */
package com.bridato.shortvideo.ui.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.common.CommonUtils;
import app.common.FormatUtils;
import app.glide.GlideUtils;
import app.model.QuestionItem;

import c.g.a.c.o2;
import c.g.a.c.o4;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import c.h.a.r.r.d.e0;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.BaseListAdapter;
import com.bridato.shortvideo.widget.PlayerView;
import com.bridato.shortvideo.widget.TagTextView;
import com.hjq.widget.shape.layout.ShapeLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class StudyAnswerDetailAdapter extends BaseListAdapter<QuestionItem> {
  /**
   * Row kinds: each value is both the view type paired with a layout in the constructor and a case
   * in convert, so a new kind needs both.
   */
  public static final int TYPE_HEADER         = 1;
  public static final int TYPE_TITLE          = 2;
  public static final int TYPE_IMAGE          = 3;
  public static final int TYPE_VIDEO          = 4;
  public static final int TYPE_ANSWER         = 5;
  public static final int TYPE_CORRECT_ANSWER = 6;
  public static final int TYPE_EXPLAIN        = 7;

  private StudyAnswerDetailAdapter.OnImageClickListener listener;
  /**
   * The whole question list; this adapter only reads its size, for the header counter.
   */
  private List<QuestionItem> questions;
  /**
   * Zero-based index of the shown question within questions; the header displays it plus one.
   */
  private int currentPosition;
  /**
   * 32dp less than the value of o4.i(), and the width that image heights are scaled against.
   */
  private int contentWidth;
  private int minImageHeight;
  private int maxImageHeight;

  public StudyAnswerDetailAdapter(
      @Nullable List<QuestionItem> data,
      List<QuestionItem> originList,
      int index,
      StudyAnswerDetailAdapter.OnImageClickListener listener
  ) {
    super(data);
    currentPosition = index;
    this.listener = listener;
    questions = originList;
    D1(TYPE_HEADER, R.layout.item_style_detail_header);
    D1(TYPE_TITLE, R.layout.item_detail_title);
    D1(TYPE_IMAGE, R.layout.item_detail_answer_image);
    D1(TYPE_VIDEO, R.layout.item_detail_answer_video);
    D1(TYPE_ANSWER, R.layout.item_detail_answer_item);
    D1(TYPE_CORRECT_ANSWER, R.layout.item_detail_correct_answer);
    D1(TYPE_EXPLAIN, R.layout.item_detail_explain);
    contentWidth = o4.i() - SizeUtils.dp2px(32.0F);
    minImageHeight = SizeUtils.dp2px(100.0F);
    maxImageHeight = SizeUtils.dp2px(300.0F);
  }

  /**
   * Styles only the last highlightText.length() characters of sourceText, so highlightText must be
   * its suffix. For "Correct rate 85.0%" with "85.0%", the last five characters become dark, bold
   * and 1.2 times larger. A highlight longer than the source gives a negative start, and setSpan
   * throws IndexOutOfBoundsException.
   */
  private SpannableStringBuilder buildHighlightedText(String sourceText, String highlightText) {
    SpannableStringBuilder ssb = new SpannableStringBuilder(sourceText);
    ssb.setSpan(
        new ForegroundColorSpan(ColorUtils.getColor(R.color.color_333333)),
        sourceText.length() - highlightText.length(),
        sourceText.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    );
    ssb.setSpan(
        new StyleSpan(Typeface.BOLD),
        sourceText.length() - highlightText.length(),
        sourceText.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    );
    ssb.setSpan(
        new RelativeSizeSpan(1.2f),
        sourceText.length() - highlightText.length(),
        sourceText.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    );
    return ssb;
  }

  /**
   * Null or empty gives "". Anything starting with "http", https included, is returned unchanged,
   * and any other path gets the fixed base prefix.
   */
  private String buildFullUrl(String path) {
    if (StringUtils.isEmpty(path)) return "";
    if (path.startsWith("http")) return path;
    return "https://app.example/dati/" + path;
  }

  /**
   * Substring test: a picked "AC" with option "C" is true, and an empty or null value on either
   * side is false.
   */
  private boolean isAnswerSelected(String selectAnswer, String answer) {
    if (TextUtils.isEmpty(selectAnswer) || TextUtils.isEmpty(answer)) return false;
    return selectAnswer.contains(answer);
  }

  /**
   * An answer of exactly one character means single choice ("A"), and a longer one means multiple
   * ("AB"). A null answer throws a NullPointerException.
   */
  private boolean isSingleChoice(String str) {
    return str.length() == 1;
  }

  private void notifyImageClick(String imageUrl, View view) {
    if (listener != null) listener.onImageClick(imageUrl);
  }

  @Override
  public void convert(@NonNull BaseViewHolder holder, QuestionItem entity) {
    switch (entity.itemType) {
      case TYPE_HEADER: {
        // The whole strings must match exactly, so a picked "BA" against answer "AB" shows the
        // wrong-answer background.
        boolean correct = entity.answer.equals(entity.selectAnswer);
        holder.setText(R.id.tv_category_name, entity.categoryName)
            .setBackgroundColor(
                R.id.view_bg,
                ColorUtils.getColor(correct ? R.color.color_e3f7ec : R.color.color_f7e3e2)
            )
            .setText(R.id.tv_index, (currentPosition + 1) + "/" + questions.size());
        break;
      }
      case TYPE_TITLE: {
        // The flag picks the tag style, with coloured tag backgrounds only for multiple choice.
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
      case TYPE_IMAGE: {
        String imageUrl = CommonUtils.resolveUrl(entity.image);
        AppCompatImageView ivImage = holder.getView(R.id.iv_image);
        // The first bind of a row stores its layout height as a tag keyed by iv_image, so a
        // recycled row can get that height back when an item has no media size.
        if (holder.itemView.getTag(R.id.iv_image) == null) {
          holder.itemView.setTag(R.id.iv_image, holder.itemView.getLayoutParams().height);
        }
        if (entity.mediaWidth != 0 && entity.mediaHeight != 0) {
          // Scale to the content width, kept between the min and max height
          int calculatedHeight = (int) ((float) contentWidth / entity.mediaWidth * entity.mediaHeight);
          if (calculatedHeight < minImageHeight) {
            calculatedHeight = minImageHeight;
          } else if (calculatedHeight > maxImageHeight) {
            calculatedHeight = maxImageHeight;
          }
          holder.itemView.getLayoutParams().height = calculatedHeight;
        } else {
          // When width or height is zero, the height saved on first bind is restored in place of a
          // size from an earlier item.
          holder.itemView.getLayoutParams().height = (Integer) holder.itemView.getTag(R.id.iv_image);
        }
        GlideUtils.withContext(ivImage.getContext())
            .load(imageUrl)
            .transform(new e0(SizeUtils.dp2px(8.0F)))
            .into(ivImage);
        // The whole row is clickable and passes on the URL resolved above, not the raw path.
        holder.itemView.setOnClickListener(v -> notifyImageClick(imageUrl, v));
        break;
      }
      case TYPE_VIDEO: {
        PlayerView playerView = holder.getView(R.id.pv_video_play_view);
        // Relative paths get the fixed base prefix, unlike the image row, which goes through
        // CommonUtils.resolveUrl.
        String videoUrl = buildFullUrl(entity.video);
        playerView.setVideoSource(videoUrl);
        // Playback starts on every bind of this row.
        playerView.play();
        break;
      }
      case TYPE_ANSWER: {
        holder.setText(R.id.tv_value, entity.answerValue + ".")
            .setText(R.id.tv_text, entity.answerText);
        ShapeLinearLayout container = holder.getView(R.id.ll_answer_item);
        // Selection is a substring test on the picked letters, and correctness a substring test on
        // the answer string. For answer "AC", options A and C both count as correct.
        boolean selected = isAnswerSelected(entity.selectAnswer, entity.answerValue);
        boolean correct = entity.answer.contains(entity.answerValue);
        // Correct options are always shown green with the correct icon, whether or not they were
        // picked. Only a picked option outside the answer gets the yellow error style.
        if (correct) {
          holder.setTextColor(
              R.id.tv_value,
              getContext().getResources().getColor(R.color.color_26c374)
          );
          container.getShapeDrawableBuilder().y0(
              getContext().getResources().getColor(R.color.color_dffad9)
          );
          container.getShapeDrawableBuilder().H0(
              getContext().getResources().getColor(R.color.color_dffad9)
          );
          container.setSelected(true);
          holder.setGone(R.id.tv_status, false);
          holder.setText(R.id.tv_status, getContext().getResources().getString(R.string.icon_dt_correct));
          holder.setTextColor(
              R.id.tv_status,
              getContext().getResources().getColor(R.color.color_1cc069)
          );
        } else if (selected) {
          holder.setTextColor(
              R.id.tv_value,
              getContext().getResources().getColor(R.color.color_fdb916)
          );
          container.getShapeDrawableBuilder().y0(
              getContext().getResources().getColor(R.color.color_faf4d4)
          );
          container.getShapeDrawableBuilder().H0(
              getContext().getResources().getColor(R.color.color_faf4d4)
          );
          container.setSelected(true);
          holder.setGone(R.id.tv_status, false);
          holder.setText(R.id.tv_status, getContext().getResources().getString(R.string.icon_dt_error));
          holder.setTextColor(
              R.id.tv_status,
              getContext().getResources().getColor(R.color.color_ff7d80)
          );
        } else {
          // Rows are recycled, so the status view and the letter's plain colour must be set again
          // here.
          holder.setTextColor(R.id.tv_value, getContext().getResources().getColor(R.color.color_666666));
          holder.setGone(R.id.tv_status, true);
          container.setSelected(false);
        }
        container.getShapeDrawableBuilder().P();
        break;
      }
      case TYPE_CORRECT_ANSWER: {
        int totalCount = entity.count;
        // A count of zero or less gives a rate of 0 and avoids dividing by zero. With correctCount
        // 17 and count 20, the rate is 17 * 100 / 20 = 85.
        float correctRate = totalCount <= 0 ? 0f : (entity.correctCount * 100f / totalCount);
        String countText = FormatUtils.formatCount(totalCount);
        String answerCountText = StringUtils.getString(R.string.detail_answer_count, countText);
        // The percent sign is added after formatting, and this exact text is the suffix that
        // buildHighlightedText looks for.
        String rateText = o2.h(correctRate, 1) + "%";
        String correctRateText = StringUtils.getString(R.string.detail_correct_rate, rateText);
        // Both highlights assume the string resources put the inserted value at the end of the
        // sentence.
        holder.setText(R.id.tv_correct_answer, entity.answer)
            .setText(R.id.tv_answer_count, buildHighlightedText(answerCountText, countText))
            .setText(R.id.tv_correct_rate, buildHighlightedText(correctRateText, rateText));
        break;
      }
      case TYPE_EXPLAIN: {
        // A null explanation is shown as empty text.
        String explain = entity.explanation == null ? "" : entity.explanation;
        holder.setText(R.id.tv_explain, explain);
        break;
      }
    }
  }

  /**
   * Receives the resolved URL of a tapped image row.
   */
  public interface OnImageClickListener {
    void onImageClick(String imageUrl);
  }
}
