// Stand-in for XXPermissions (com.hjq.permissions), not served by any registry: checks the real permission
// state (ContextCompat.checkSelfPermission), asks the system through the Activity (a view-less fragment) and
// reports granted and denied permissions; opens the app's settings page for permissions denied for good.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    @NonNull
    public static XXPermissions with(@NonNull Context context) {
        return new XXPermissions(context);
    }

    @NonNull
    public XXPermissions permission(@NonNull String... permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    public void request(@NonNull OnPermissionCallback callback) {
        if (isGranted(context, permissions.toArray(new String[0]))) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        FragmentActivity activity = findActivity(context);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            throw new IllegalArgumentException("A FragmentActivity is needed to request permissions");
        }
        activity.getSupportFragmentManager().beginTransaction()
                .add(PermissionFragment.newInstance(permissions.toArray(new String[0]), callback), null)
                .commitAllowingStateLoss();
    }

    private static FragmentActivity findActivity(Context context) {
        while (context != null) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }

    public static boolean isGranted(@NonNull Context context, @NonNull String... permissions) {
        for (String permission : permissions) {
            // Every permission is checked with checkSelfPermission here, special ones such as
            // SYSTEM_ALERT_WINDOW included, while the real XXPermissions checks those through
            // their own system APIs.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Opens the app's details page in the system settings, where the permissions can be granted. */
    public static void startPermissionActivity(@NonNull Activity activity, @NonNull List<String> permissions) {
        // The permissions list is ignored, so the app details page always opens, while the real
        // XXPermissions picks a settings page that suits the given permissions.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
