/*
 * A click listener that dismisses the ActionDialog builder it was created with, regardless of
 * which view received the click.
 */
package app.ui.dialog;

import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {

    public final ActionDialog.ActionDialogBuilder dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public DialogDismissClickListener(ActionDialog.ActionDialogBuilder dialog) {
        this.dialog = dialog;
    }
}
