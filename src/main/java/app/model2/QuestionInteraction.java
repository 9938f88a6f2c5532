/*
 * Carries one kind of update about a question, tagged by type: a comment count, a praise flag with
 * its count, or a collect flag. Each constructor sets type and only the fields of its kind, so the
 * others keep Java defaults (0, false).
 */
package app.model2;

public class QuestionInteraction {
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_PRAISE = 2;
    public static final int TYPE_COLLECT = 4;

    public int type;

    public String questionId = null;


    public int commentNum;

    public boolean isPraise;
    public int praiseNum;

    public boolean isCollect;

    public QuestionInteraction(String questionId, int commentNum) {
        this.type = TYPE_COMMENT;
        this.questionId = questionId;
        this.commentNum = commentNum;
    }

    public QuestionInteraction(String questionId, boolean isPraise, int praiseNum) {
        this.type = TYPE_PRAISE;
        this.questionId = questionId;
        this.isPraise = isPraise;
        this.praiseNum = praiseNum;
    }
    public QuestionInteraction(String questionId, boolean isCollect) {
        this.type = TYPE_COLLECT;
        this.questionId = questionId;
        this.isCollect = isCollect;
    }


}
