package app.moderation;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import app.ui.dialog.PermissionDialog;

/**
 * Asks for the permission to read the user's images before a picker opens. If it is already granted the
 * callback runs at once; otherwise a dialog explains why (title and description from the caller), and on
 * agreement the system is asked. Granted: the callback runs. Denied for good: a dialog offers the app's
 * settings page.
 */
public final class PermissionRequester {

    /** Runs once the permission is granted. */
    public interface GrantCallback {
        void onPermissionReady();
    }

    public PermissionRequester() {
    }

    private static String[] imagePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public void requestPermission(Activity activity, String title, String desc, GrantCallback callback) {
        final String[] permissions = imagePermissions();
        if (XXPermissions.isGranted(activity, permissions)) {
            callback.onPermissionReady();
            return;
        }
        new PermissionDialog.PermissionDialogBuilder(activity, title, desc, new PermissionDialog.PermissionListener() {
            @Override
            public void onAgree() {
                XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> granted, boolean allGranted) {
                        if (allGranted) {
                            callback.onPermissionReady();
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> denied, boolean doNotAskAgain) {
                        if (doNotAskAgain && !activity.isFinishing()) {
                            new AlertDialog.Builder(activity)
                                    .setTitle(title)
                                    .setMessage(desc)
                                    .setPositiveButton(android.R.string.ok, new StartPermissionClickListener(activity, denied))
                                    .setNegativeButton(android.R.string.cancel, DismissClickListener.INSTANCE)
                                    .show();
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }
}
