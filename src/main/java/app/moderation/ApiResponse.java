/*
 * Serializable holder that pairs an integer code with a FeedbackEntity result; the accessors set
 * and return the fields as they are, with no checks.
 */
package app.moderation;

import app.model.FeedbackEntity;

import java.io.Serializable;

public class ApiResponse implements Serializable {

    public int code;
    public FeedbackEntity result;

    public int getCode() {
        return code;
    }

    public FeedbackEntity getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setResult(FeedbackEntity result) {
        this.result = result;
    }
}
