/*
 * Builds the loading dialog from dialog_wait and keeps its message view so setMessage can change
 * the text.
 */
package app.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.bridato.shortvideo.R;

/**
 * Loading dialog: a spinner with a short message.
 */
public final class WaitDialog {

    public static class Builder extends AppDialog.Builder<Builder> {

        private final TextView messageView;

        public Builder(Context context) {
            super(context);
            D(R.layout.dialog_wait);
            messageView = findViewById(R.id.tv_wait_message);
        }

        /**
         * The layout must contain tv_wait_message, since the view is used without a null check.
         */
        public Builder setMessage(CharSequence text) {
            messageView.setText(text);
            return this;
        }
    }

    private WaitDialog() {
    }
}
