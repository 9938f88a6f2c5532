/*
 * Retention dialog on CommonDialog.Builder that fills its title from a formatted string resource
 * using categoryName and its body with content. Close and OK only call m(); give-up notifies the
 * optional Listener first, then calls m().
 */
package app.ui.dialog;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import app.keyboard.style.DialogConstants;

import com.bridato.shortvideo.R;

public class RetainDialog {

    public interface Listener {
        void onGiveUp();
    }

    public static final class Builder extends CommonDialog.Builder<Builder> {
        private Listener listener;

        public Builder(Context context, String categoryName, String content) {
            super(context);
            Z(-1);
            D(R.layout.dialog_study_retain);

            w(DialogConstants.CONTENT_STYLE);

            ((AppCompatTextView)findViewById(R.id.tv_title)).setText(getString(R.string.study_category_name, categoryName));
            ((AppCompatTextView)findViewById(R.id.tv_content)).setText(content);

            findViewById(R.id.tv_close).setOnClickListener(v -> m());
            findViewById(R.id.btn_dialog_custom_ok).setOnClickListener(v -> m());
            // The listener field is read at click time, so setListener may follow construction; if
            // it is still null, give-up only calls m().
            findViewById(R.id.tv_give_up).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onGiveUp();
                }
                m();
            });
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }
    }
}
