/*
 * Shared AdDrawDismissListener whose onDismiss does nothing, for AdDrawDialog users that need no
 * follow-up after m().
 */
package app.ui.listeners;

import app.ui.dialog.AdDrawDialogs;

import com.hjq.base.BaseDialog;

public final class NoopDialogListener implements AdDrawDialogs.AdDrawDismissListener {
    public static final NoopDialogListener INSTANCE = new NoopDialogListener();

    @Override
    public final void onDismiss(BaseDialog baseDialog) {
    }
}
