package app.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.Utils;

/**
 * Build-level settings: whether the running app is debuggable, its version code, and the ids and keys
 * handed to SDKs and to the request encryption. The real ids and keys are not known: the values below
 * are PLACEHOLDERS (like the other "YOUR_..." values in the app) and must be replaced for a release.
 * The sign key and the salt are used as an AES key and IV, so they keep a length of 16 characters.
 */
public class AppConfig {

    /** PLACEHOLDER: WeChat open platform app id. */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /** PLACEHOLDER: crash-report (Bugly) app id. */
    private static final String BUILD_HASH = "YOUR_BUGLY_APP_ID";
    /** PLACEHOLDER: AES key of PayUtils (16 characters). */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY_16";
    /** PLACEHOLDER: AES IV of PayUtils (16 characters). */
    private static final String SALT_VALUE = "YOUR_SALT_IV__16";
    /** PLACEHOLDER: secrets of the local sign parameters (TaskManager.refreshKeys). */
    private static final String SECRET_KEY_ONE = "YOUR_SECRET_KEY_ONE";
    private static final String SECRET_KEY_TWO = "YOUR_SECRET_KEY_TWO";
    private static final String SECRET_KEY_THREE = "YOUR_SECRET_KEY_THREE";

    /** Whether the running app is debuggable (ApplicationInfo.FLAG_DEBUGGABLE). */
    public static boolean isDebugMode() {
        Context context = Utils.getApp();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug() {
        return isDebugMode();
    }

    public static int getVersionCode() {
        Context context = Utils.getApp();
        if (context == null) {
            return 0;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getWechatAppId() {
        return WECHAT_APP_ID;
    }

    public static String getBuildHash() {
        return BUILD_HASH;
    }

    public static String getSignKey() {
        return SIGN_KEY;
    }

    public static String getSaltValue() {
        return SALT_VALUE;
    }

    public static String getSecretKeyOne() {
        return SECRET_KEY_ONE;
    }

    public static String getSecretKeyTwo() {
        return SECRET_KEY_TWO;
    }

    public static String getSecretKeyThree() {
        return SECRET_KEY_THREE;
    }
}
