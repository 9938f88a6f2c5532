package app.model;

import android.view.View;

import app.recycler.multitype.b_2;

import java.io.Serializable;

/**
 * A question as the server sends it, and also each row of the question screens (itemType): the
 * question's text, media, options (selectionArray = JSON list of {@link Option}), answer and counters,
 * an answer option row, a comment row (commentEntity), paging rows and an ad view.
 */
public class QuestionItem implements Serializable, b_2 {
    public String questionId;
    public String categoryId;
    public String categoryName;
    public String description;
    public String image;
    public String video;
    public int mediaWidth;
    public int mediaHeight;
    public String answer;
    public String answerText;
    public String answerValue;
    public String selectAnswer;
    public String selectionArray;
    public String explanation;
    public boolean isCorrect;
    public boolean isSelected;
    public boolean isPraise;
    public boolean isCollect;
    public int countLikes;
    public int countComments;
    public int count;
    public int correctCount;
    public int wrongCount;
    public int questionCount;
    public String userId;
    public String userName;
    public String userAvatar;
    public long createTime;
    public String scheme;
    public int seed;
    public int submit;
    public int position;
    public int itemType;
    public int morePage;
    public boolean moreEnd;
    public String parentId;
    public String commentId;
    public CommentEntity commentEntity;
    public transient View adView;

    @Override
    public int getItemType() {
        return itemType;
    }

    /** An answer option: its letter (value) and its text. */
    public static class Option implements Serializable {
        public String value;
        public String text;
    }
}
