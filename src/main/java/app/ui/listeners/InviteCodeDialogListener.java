/*
 * Dialog callback whose b method finishes the owning InputInviteCodeActivity whenever it is
 * called, whichever dialog triggers it.
 */
package app.ui.listeners;

import com.bridato.shortvideo.ui.activity.InputInviteCodeActivity;
import com.hjq.base.BaseDialog;

public final class InviteCodeDialogListener implements BaseDialog.k_2 {
    public final InputInviteCodeActivity activityOwner;

    public InviteCodeDialogListener(InputInviteCodeActivity owner) {
        this.activityOwner = owner;
    }

    @Override
    public final void b(BaseDialog baseDialog) {
        this.activityOwner.finish();
    }
}
