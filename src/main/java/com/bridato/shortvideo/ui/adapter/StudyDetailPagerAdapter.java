/*
 * Pages through questions in answering mode, and each page is a RecyclerView driven by a
 * StudyDetailAdapter. Binding a page builds the question's rows, restoring earlier picks from
 * selectAnswer, and passes the page list and index so that taps write back into it. The holder
 * forwards next and last-answered events from the row adapter to the PageListener given to the
 * pager.
 */
package com.bridato.shortvideo.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class StudyDetailPagerAdapter extends AppAdapter<QuestionItem> {
  private StudyDetailPagerAdapter.PageListener listener;

  public StudyDetailPagerAdapter(
    @NonNull
    Context context,
    PageListener listener
  ) {
    super(context);
    this.listener = listener;
  }

  @NonNull
  @Override
  public StudyDetailPagerAdapter.DetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Every page holder gets the pager's listener and relays its advance events.
    return new StudyDetailPagerAdapter.DetailHolder(listener);
  }
  
  public interface PageListener {
    void onLastQuestionAnswered();

    void onNextQuestion();
  }

  public final class DetailHolder extends AppAdapter<QuestionItem>.ViewHolder implements StudyDetailAdapter.OnAnswerActionListener {
    private RecyclerView recyclerView;
    private StudyDetailAdapter detailAdapter;
    private PageListener listener;

    private DetailHolder(StudyDetailPagerAdapter.PageListener listener) {
      super(R.layout.layout_comm_transparent_recycler);
      this.listener = listener;
      recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void onNextQuestion() {
      if (listener != null) listener.onNextQuestion();
    }

    @Override
    public void onLastQuestionAnswered() {
      if (listener != null) listener.onLastQuestionAnswered();
    }

    /**
     * Each bind makes a new row adapter for the page's question, passing this holder as its action
     * listener.
     */
    @Override
    public void h(int index) {
      QuestionItem entity = getItem(index);
      detailAdapter = new StudyDetailAdapter(
          buildDetailItems(entity),
          getData(),
          index,
          this
      );
      recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
      recyclerView.setAdapter(detailAdapter);
    }

    /**
     * Rows are header, title, optional media and one row per option, with no statistics row. The
     * header gets no answer fields because it shows only the category and the counter.
     */
    private List<QuestionItem> buildDetailItems(QuestionItem entity) {
      List<QuestionItem> items = new ArrayList<>();

      QuestionItem header = new QuestionItem();
      header.categoryId = entity.categoryId;
      header.categoryName = entity.categoryName;
      header.itemType = StudyDetailAdapter.TYPE_HEADER;
      items.add(header);

      QuestionItem title = new QuestionItem();
      title.description = entity.description;
      title.answer = entity.answer;
      title.itemType = StudyDetailAdapter.TYPE_TITLE;
      items.add(title);

      if (!StringUtils.isEmpty(entity.image)) {
        // A path ending in ".mp4" becomes a video row, and any other non-empty path becomes an
        // image row.
        if (entity.image.endsWith(".mp4")) {
          QuestionItem video = new QuestionItem();
          video.video = entity.image;
          video.mediaWidth = entity.mediaWidth;
          video.mediaHeight = entity.mediaHeight;
          video.itemType = StudyDetailAdapter.TYPE_VIDEO;
          items.add(video);
        } else {
          QuestionItem image = new QuestionItem();
          image.image = entity.image;
          image.mediaWidth = entity.mediaWidth;
          image.mediaHeight = entity.mediaHeight;
          image.itemType = StudyDetailAdapter.TYPE_IMAGE;
          items.add(image);
        }
      }

      if (!StringUtils.isEmpty(entity.selectionArray)) {
        List<QuestionItem.Option> optionList = JsonParser.parseList(
          entity.selectionArray,
          QuestionItem.Option.class
        );
        for (QuestionItem.Option option : optionList) {
          QuestionItem answer = new QuestionItem();
          answer.answerText = option.text;
          answer.answerValue = option.value;
          answer.itemType = StudyDetailAdapter.TYPE_ANSWER;
          answer.answer = entity.answer;
          // Restores earlier picks by substring: a saved "AC" marks options A and C. An empty or
          // null value leaves every option unselected.
          if (!TextUtils.isEmpty(entity.selectAnswer)) {
            answer.isSelected = entity.selectAnswer.contains(option.value);
          }
          items.add(answer);
        }
      }

      return items;
    }

    @Override
    public void onImageClick(String imageUrl) {

    }
  }
}
