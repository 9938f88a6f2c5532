// Stand-in for XXPermissions' request fragment, not served by any registry: a view-less fragment added to the
// Activity that asks the system for the permissions and hands the answer to the callback.
package com.hjq.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {

    private static final int REQUEST_CODE = 0x3A21;

    private String[] permissions;
    private OnPermissionCallback callback;
    private boolean requested;

    public PermissionFragment() {
    }

    static PermissionFragment newInstance(String[] permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions == null || callback == null) {
            // recreated by the system without its request: nothing to do
            remove();
            return;
        }
        if (!requested) {
            requested = true;
            // Every permission goes straight to the system request dialog in this stub, unlike
            // XXPermissions, which sends special permissions such as SYSTEM_ALERT_WINDOW or
            // MANAGE_EXTERNAL_STORAGE to their own settings pages instead.
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] asked, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        Activity activity = getActivity();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity != null && XXPermissions.isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        // results also come in grantResults; the fresh check covers an empty answer (a cancelled request)
        for (int i = 0; i < asked.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED && denied.remove(asked[i])) {
                granted.add(asked[i]);
            }
        }
        boolean doNotAskAgain = false;
        for (String permission : denied) {
            if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                doNotAskAgain = true;
            }
        }
        OnPermissionCallback result = callback;
        callback = null;
        remove();
        if (!granted.isEmpty()) {
            result.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            result.onDenied(denied, doNotAskAgain);
        }
    }

    private void remove() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
