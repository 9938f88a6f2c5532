/*
 * Connects an AddressDialog to EditInfoActivity. A saved selection goes to updateAddress with the
 * dialog and the province, city and area strings. The show event goes to
 * DialogCallbacks.onDialogEvent.
 */
package app.ui.listeners;

import app.ui.dialog.AddressDialog;
import app.ui.dialog.DialogCallbacks;

import com.bridato.shortvideo.ui.activity.EditInfoActivity;
import com.hjq.base.BaseDialog;

public final class EditInfoListener implements AddressDialog.CustomDialog {
    public final EditInfoActivity activity;

    public EditInfoListener(EditInfoActivity editInfoActivity) {
        this.activity = editInfoActivity;
    }

    @Override
    public void onDialogShow(BaseDialog baseDialog) {
        DialogCallbacks.onDialogEvent(this, baseDialog);
    }

    @Override
    public final void onSaveInfo(BaseDialog baseDialog, String province, String city, String area) {
        this.activity.updateAddress(baseDialog, province, city, area);
    }
}
