/*
 * Static cancel handler that ignores its listener and dialog arguments and does nothing.
 */
package app.ui.dialog;

import com.hjq.base.BaseDialog;

// MessageDialogListener 的空回调实现
public final class MessageDialogHelper {
    public static void onCancel(MessageDialog.MessageDialogListener listener, BaseDialog dialog) {
        // 空实现
    }
}
