/*
 * Click handler that runs the AdDrawDialog's m() override, the same step the dialog's own close
 * button takes.
 */
package app.ui.dialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final AdDrawDialogs.AdDrawDialog dialog;

    public DismissClickListener(AdDrawDialogs.AdDrawDialog adDrawDialog) {
        this.dialog = adDrawDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.m();
    }
}
