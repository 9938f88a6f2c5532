// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions), not served by any registry.
package com.hjq.permissions;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnPermissionCallback {

    /** allGranted: every asked permission is granted. */
    void onGranted(@NonNull List<String> permissions, boolean allGranted);

    /** doNotAskAgain: at least one of them is denied for good (only the settings page can grant it). */
    default void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
    }
}
