/*
 * A click listener that dismisses the ClickDialogBuilder it was created with, whichever view was
 * clicked.
 */
package app.ui.dialog;

import android.view.View;

public final class DialogCloseClickListener implements View.OnClickListener {

    public final ClickDialogBuilder dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public DialogCloseClickListener(ClickDialogBuilder dialog) {
        this.dialog = dialog;
    }
}
