/*
 * Pages through answered questions in review mode, and each page is a vertical RecyclerView
 * holding one question's rows. Binding page index builds that question's rows and gives them to a
 * new StudyAnswerDetailAdapter, together with the page list and index for the position counter.
 * The holder registers itself as the image-click listener.
 */
package com.bridato.shortvideo.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.json.JsonParser;
import app.model.QuestionItem;

import com.blankj.utilcode.util.StringUtils;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppAdapter;

import java.util.ArrayList;
import java.util.List;

public class StudyAnswerDetailPageAdapter extends AppAdapter<QuestionItem> {
  public StudyAnswerDetailPageAdapter(@NonNull Context context) {
    super(context);
  }

  @NonNull
  @Override
  public StudyAnswerDetailPageAdapter.AnswerDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new StudyAnswerDetailPageAdapter.AnswerDetailHolder();
  }

  public final class AnswerDetailHolder extends AppAdapter<QuestionItem>.ViewHolder implements StudyAnswerDetailAdapter.OnImageClickListener {
    /**
     * Field initialisers run after the super constructor call, so this lookup happens after the
     * holder's layout id has been passed to the base class.
     */
    private RecyclerView recyclerView = findViewById(R.id.recycler_view);
    private StudyAnswerDetailAdapter detailAdapter;

    private AnswerDetailHolder() {
      super(R.layout.layout_comm_transparent_recycler);
    }

    /**
     * Every bind builds a new row list, adapter and layout manager, so nothing from a page's
     * previous question is kept.
     */
    @Override
    public void h(int index) {
      QuestionItem entity = getItem(index);

      detailAdapter = new StudyAnswerDetailAdapter(
          buildDetailItems(entity),
          getData(),
          index,
          this
      );
      recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
      recyclerView.setAdapter(detailAdapter);
    }

    /**
     * Rows are added in a fixed order: header, title, optional media, one row per option, then
     * statistics. Each row copies only the fields that its branch in StudyAnswerDetailAdapter
     * reads.
     */
    private List<QuestionItem> buildDetailItems(QuestionItem entity) {
      List<QuestionItem> items = new ArrayList<>();

      QuestionItem header = new QuestionItem();
      header.categoryId = entity.categoryId;
      header.categoryName = entity.categoryName;
      header.itemType = StudyAnswerDetailAdapter.TYPE_HEADER;
      // The header needs both strings to choose its right or wrong background.
      header.selectAnswer = entity.selectAnswer;
      header.answer = entity.answer;
      items.add(header);

      QuestionItem title = new QuestionItem();
      title.description = entity.description;
      title.answer = entity.answer;
      title.itemType = StudyAnswerDetailAdapter.TYPE_TITLE;
      items.add(title);

      if (!StringUtils.isEmpty(entity.image)) {
        // A media path ending in ".mp4" becomes a video row, and any other non-empty path becomes
        // an image row.
        if (entity.image.endsWith(".mp4")) {
          QuestionItem video = new QuestionItem();
          video.video = entity.image;
          video.mediaWidth = entity.mediaWidth;
          video.mediaHeight = entity.mediaHeight;
          video.itemType = StudyAnswerDetailAdapter.TYPE_VIDEO;
          items.add(video);
        } else {
          QuestionItem image = new QuestionItem();
          image.image = entity.image;
          image.mediaWidth = entity.mediaWidth;
          image.mediaHeight = entity.mediaHeight;
          image.itemType = StudyAnswerDetailAdapter.TYPE_IMAGE;
          items.add(image);
        }
      }

      // A null or empty selectionArray adds no option rows. Otherwise each parsed Option becomes
      // one row, in JSON order.
      if (!StringUtils.isEmpty(entity.selectionArray)) {
        List<QuestionItem.Option> optionList = JsonParser.parseList(
            entity.selectionArray,
            QuestionItem.Option.class
        );
        for (QuestionItem.Option option : optionList) {
          QuestionItem answer = new QuestionItem();
          answer.answerText = option.text;
          answer.answerValue = option.value;
          answer.itemType = StudyAnswerDetailAdapter.TYPE_ANSWER;
          // Each option row carries the full answer and picked strings so that it can judge
          // itself.
          answer.answer = entity.answer;
          answer.selectAnswer = entity.selectAnswer;
          items.add(answer);
        }
      }

      // The statistics row shows the answer as the correct answer next to the counts.
      QuestionItem correctAnswer = new QuestionItem();
      correctAnswer.itemType = StudyAnswerDetailAdapter.TYPE_CORRECT_ANSWER;
      correctAnswer.correctCount = entity.correctCount;
      correctAnswer.count = entity.count;
      correctAnswer.wrongCount = entity.wrongCount;
      correctAnswer.answer = entity.answer;
      items.add(correctAnswer);

      return items;
    }

    @Override
    public void onImageClick(String imageUrl) {

    }
  }
}
