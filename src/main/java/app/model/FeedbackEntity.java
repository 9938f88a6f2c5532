package app.model;

import java.io.Serializable;

/**
 * A feedback answer payload.
 */
public class FeedbackEntity implements Serializable {
}
