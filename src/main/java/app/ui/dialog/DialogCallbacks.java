/*
 * Holds a single static hook, onDialogEvent, whose body is empty.
 */
package app.ui.dialog;

import com.hjq.base.BaseDialog;

public final class DialogCallbacks {
    public static void onDialogEvent(AddressDialog.CustomDialog dialog, BaseDialog baseDialog) {
    }
}
