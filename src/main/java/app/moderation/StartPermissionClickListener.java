/*
 * Dialog click handler that holds an activity and a raw permission list. Any button dismisses the
 * dialog and then opens the XXPermissions permission activity for that activity and list.
 */
package app.moderation;

import android.app.Activity;
import android.content.DialogInterface;

import com.hjq.permissions.XXPermissions;

import java.util.List;

public final class StartPermissionClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final List permissions;

    public StartPermissionClickListener(Activity activity, List list) {
        this.activity = activity;
        this.permissions = list;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        Activity activity = this.activity;
        List list = this.permissions;
        dialog.dismiss();
        XXPermissions.startPermissionActivity(activity, list);
    }
}
