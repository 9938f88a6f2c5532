// Stand-in for Blankj utilcode (com.blankj.utilcode.util.AppUtils), served by no Java registry. Reads this package's
// real PackageInfo (version, path, SHA1 fingerprints of the signing certificates "AA:BB:..."), the package manager
// and the activity tracking of ActivityUtils.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Process;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    protected AppUtils() {
    }

    public static boolean isAppInstalled(String packageName) {
        // A name of only spaces passes this check and is looked up, whereas utilcode rejects blank
        // names as well as empty ones.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Any installed package counts here, even a disabled one, unlike utilcode, which
            // answers with the application's enabled flag.
            Utils.getApp().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True while one of the app's activities is started (between onStart and onStop). */
    public static boolean isAppForeground() {
        Utils.getApp();
        return ActivityUtils.sStartedCount > 0;
    }

    /** Finishes every tracked activity, then kills the app's process. */
    public static void exitApp() {
        for (Activity activity : ActivityUtils.activityList()) {
            activity.finish();
        }
        // This stub kills its own process with Process.killProcess, where utilcode ends the VM
        // with System.exit(0).
        Process.killProcess(Process.myPid());
    }

    private static PackageInfo packageInfo(int flags) {
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getAppVersionCode() {
        PackageInfo info = packageInfo(0);
        return info == null ? -1 : (int) info.getLongVersionCode();
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo(0);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppPackageName() {
        return Utils.getApp().getPackageName();
    }

    public static String getAppPath() {
        ApplicationInfo info = Utils.getApp().getApplicationInfo();
        return info.sourceDir == null ? "" : info.sourceDir;
    }

    public static boolean isAppDebug() {
        return (Utils.getApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static List<String> getAppSignaturesSHA1() {
        List<String> result = new ArrayList<>();
        PackageInfo info = packageInfo(PackageManager.GET_SIGNING_CERTIFICATES);
        SigningInfo signingInfo = info == null ? null : info.signingInfo;
        Signature[] signatures = signingInfo == null ? null : signingInfo.getApkContentsSigners();
        if (signatures == null) {
            return result;
        }
        try {
            for (Signature signature : signatures) {
                byte[] digest = MessageDigest.getInstance("SHA1").digest(signature.toByteArray());
                StringBuilder builder = new StringBuilder();
                for (byte b : digest) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    builder.append(String.format("%02X", b & 0xFF));
                }
                result.add(builder.toString());
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }


    /** Starts the launcher activity of the package, if it has one. */
    public static void launchApp(String packageName) {
        Intent intent = Utils.getApp().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            // A package with no launcher activity returns silently here; utilcode logs an error
            // first.
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }
}
