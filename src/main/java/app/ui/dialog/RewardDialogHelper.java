package app.ui.dialog;

import com.hjq.base.BaseDialog;

// ListDialog.Callback 的空回调实现
public final class RewardDialogHelper {
    /**
     * Does nothing with either argument.
     */
    public static void onDialogAction(ListDialog.Callback callback, BaseDialog dialog) {
        // 空实现
    }
}
