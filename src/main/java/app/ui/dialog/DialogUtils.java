/*
 * Static dismissal hook with an empty body; calling it does nothing.
 */
package app.ui.dialog;

import com.hjq.base.BaseDialog;

public final class DialogUtils {

    // 空实现
    public static void onDialogDismiss(final PayPasswordDialogs.PasswordInputListener passwordInputListener, BaseDialog dialog) {
    }

}
