package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bridato.shortvideo.R;

/**
 * A notice with one button that closes it (plugin, first-install and USB-debugging tips).
 */
public final class PluginTipDialog {

    public static final class PluginTipDialogBuilder extends AppDialog.Builder<PluginTipDialogBuilder> {

        public PluginTipDialogBuilder(Context context, String message) {
            super(context);
            D(R.layout.dialog_plugin_tip);
            TextView messageView = findViewById(R.id.tv_plugin_tip_message);
            messageView.setText(message);
        }

        /**
         * The button closes the dialog even when it is not cancelable.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_ui_confirm) {
                dismissIfEnabled();
            }
        }
    }

    private PluginTipDialog() {
    }
}
