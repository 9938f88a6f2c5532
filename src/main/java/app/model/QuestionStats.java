package app.model;

import java.io.Serializable;

/**
 * The counters of one question (comments, likes) and the user's like and collect state.
 */
public class QuestionStats implements Serializable {
    public String questionId;
    public int commentNum;
    public int praiseNum;
    public boolean isPraise;
    public boolean isCollect;
}
