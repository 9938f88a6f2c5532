/*
 * Holds a question as it is published; unlike QuestionItem, selectionArray here is a typed list of
 * options, not a JSON string.
 */
package app.model;

import java.io.Serializable;

/**
 * A question as it is published.
 */
public class QuestionEntity implements Serializable {
    public String question;
    public String answer;
    public String explain;
    public String categoryId;
    public String categoryName;
    public String mediaUrl;
    public int mediaWidth;
    public int mediaHeight;
    public java.util.List<QuestionItem.Option> selectionArray;
}
