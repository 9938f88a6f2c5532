package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A study test as it is submitted and answered: its id (uuid) and check (md5), the answers, and the
 * server's grade, time and gold.
 */
public class StudyAnswerEntity implements Serializable {
    public String uuid;
    public String md5;
    public List<AnswerRecord> answers = new ArrayList<>();
    public String categoryName;
    public int grade;
    public long time;
    public GoldTable goldTable;

    /** One answered question: the right answer and the one chosen. */
    public static class AnswerRecord implements Serializable {
        public String questionId;
        public String answer;
        public String selectAnswer;
    }
}
