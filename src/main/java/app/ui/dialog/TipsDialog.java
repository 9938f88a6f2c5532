/*
 * Builds a notice from the dialog_tips layout. The constructor looks up the icon and message views
 * once, and setIcon and setMessage set them.
 */
package app.ui.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.bridato.shortvideo.R;

/**
 * Short notice: an icon above a message.
 */
public final class TipsDialog {

    public static class Builder extends AppDialog.Builder<Builder> {

        private final ImageView iconView;
        private final TextView messageView;

        public Builder(Context context) {
            super(context);
            D(R.layout.dialog_tips);
            iconView = findViewById(R.id.iv_tips_icon);
            messageView = findViewById(R.id.tv_tips_message);
        }

        /**
         * Takes a drawable resource id; the layout must contain iv_tips_icon, since the view is
         * used without a null check.
         */
        public Builder setIcon(@DrawableRes int id) {
            iconView.setImageResource(id);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            messageView.setText(text);
            return this;
        }
    }

    private TipsDialog() {
    }
}
