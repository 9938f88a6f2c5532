// Stand-in for Blankj utilcode AppUtils under its obfuscated name c.g.a.c.b0, served by no Java registry;
// extends com.blankj.utilcode.util.AppUtils. Reads this package's real PackageInfo: F = versionCode,
// H = versionName, o = packageName, p = apk path, j0 = isAppDebug, v = SHA1 fingerprints of the signing
// certificates ("AA:BB:..."), n0 = isAppInstalled, v0 = launchApp, l0 = isAppForeground, b = exitApp.
package c.g.a.c;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import com.blankj.utilcode.util.AppUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import com.blankj.utilcode.util.Utils;

public class b0 extends AppUtils {

    private static PackageInfo packageInfo(int flags) {
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int F() {
        PackageInfo info = packageInfo(0);
        return info == null ? -1 : (int) info.getLongVersionCode();
    }

    public static String H() {
        PackageInfo info = packageInfo(0);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String o() {
        return Utils.getApp().getPackageName();
    }

    public static String p() {
        ApplicationInfo info = Utils.getApp().getApplicationInfo();
        return info.sourceDir == null ? "" : info.sourceDir;
    }

    public static boolean j0() {
        return (Utils.getApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static List<String> v() {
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

    public static boolean n0(String packageName) {
        return isAppInstalled(packageName);
    }

    /** Starts the launcher activity of the package, if it has one. */
    public static void v0(String packageName) {
        Intent intent = Utils.getApp().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }

    public static boolean l0() {
        return isAppForeground();
    }

    public static void b() {
        exitApp();
    }
}
