/*
 * Asks the user about a permission, showing the title and description passed in, with cancel and
 * agree buttons. Each button first notifies the optional listener and then dismisses the dialog.
 * Automatic dismissal and closing by touching outside are turned off, so closing comes from the
 * explicit dismiss in these handlers.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.keyboard.style.DialogConstants;

import com.bridato.shortvideo.R;

public class PermissionDialog {

    public interface PermissionListener {
        void onAgree();

        void onCancel();
    }

    public static final class PermissionDialogBuilder extends CommonDialog.Builder<PermissionDialogBuilder> {

        public PermissionDialogBuilder(Context context, String title, String desc, PermissionListener listener) {
            super(context);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setLayout(R.layout.apply_permission_dialog);
            setStyle(DialogConstants.PROMPT_STYLE);
            // Because auto-dismiss is off, each handler below must call dismiss itself after
            // notifying the listener.
            setAutoDismiss(false);
            setCanceledOnTouchOutside(false);
            ((TextView)findViewById(R.id.tv_title)).setText(title);
            ((TextView)findViewById(R.id.tv_desc)).setText(desc);
            findViewById(R.id.tv_cancel).setOnClickListener(v -> onCancelClick(listener, v));
            findViewById(R.id.tv_agree).setOnClickListener(v -> onAgreeClick(listener, v));
        }

        /**
         * The listener may be null; the dialog is still dismissed in that case.
         */
        private void onCancelClick(PermissionListener listener, View view) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        }

        private void onAgreeClick(PermissionListener listener, View view) {
            if (listener != null) {
                listener.onAgree();
            }
            dismiss();
        }
    }
}
