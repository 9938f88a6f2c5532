/*
 * Holds a static method that takes a select listener and a dialog and does nothing, for use where
 * a callback of that shape is required.
 */
package app.ui.dialog;

import com.hjq.base.BaseDialog;

public final class DialogCallbacks2 {

    public static void noOp(SelectDialog.SelectListener listener, BaseDialog dialog) {
    }
}
