/*
 * Dialog button handler that closes the dialog and then opens the XXPermissions permission
 * settings screen for the stored permission list, using the owning builder's activity.
 */
package app.ui.dialog;

import android.content.DialogInterface;

import com.hjq.permissions.XXPermissions;

import java.util.List;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final List permissions;
    public final PermissionDialog.PermissionDialogBuilder owner;

    public PermissionDialogClickListener(PermissionDialog.PermissionDialogBuilder owner, List permissions) {
        this.owner = owner;
        this.permissions = permissions;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The which argument is ignored, so every button bound to this handler acts alike.
        dialogInterface.dismiss();
        XXPermissions.startPermissionActivity(this.owner.getActivity(), this.permissions);
    }
}
