/*
 * Captures one item's position, timestamp, quiz handler and like, comment and share views when
 * built, then on each click hands them, with the clicked view, to QuizListener.handleAction.
 */
package app.ui.callback;

import android.view.View;
import android.widget.ImageView;

import com.bytedance.sdk.dp.IDPQuizHandler;

public final class HomeDpClickListener implements View.OnClickListener {
    /**
     * Receives every captured value along with the clicked view, so the handler needs no per-item
     * lookup of its own.
     */
    public interface QuizListener {
        void handleAction(int position, long timestamp, IDPQuizHandler quizHandler, ImageView likeView, ImageView commentView, ImageView shareView, View view);
    }

    public final ImageView likeView;
    public final QuizListener owner;
    public final int position;
    public final IDPQuizHandler quizHandler;
    public final ImageView commentView;
    public final ImageView shareView;
    /**
     * All fields are final, so a listener built for one position keeps reporting that position and
     * those views; new values need a new listener.
     */
    public final long timestamp;

    public HomeDpClickListener(QuizListener owner, int position, long timestamp, IDPQuizHandler quizHandler, ImageView likeView, ImageView commentView, ImageView shareView) {
        this.owner = owner;
        this.position = position;
        this.timestamp = timestamp;
        this.quizHandler = quizHandler;
        this.likeView = likeView;
        this.commentView = commentView;
        this.shareView = shareView;
    }

    @Override
    public final void onClick(View view) {
        this.owner.handleAction(this.position, this.timestamp, this.quizHandler, this.likeView, this.commentView, this.shareView, view);
    }
}
