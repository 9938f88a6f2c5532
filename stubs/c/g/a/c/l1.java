// Stand-in for Blankj utilcode DeviceUtils under its obfuscated name c.g.a.c.l1, served by no Java registry.
// Reads the real device state: z = a unique device id (from ANDROID_ID, else a random UUID, kept in the app's
// preferences), F = USB debugging (adb) enabled, I = rooted (an su binary in an Android system/data path, or a
// test-keys build), J = emulator (build properties of the SDK emulators, or goldfish/ranchu hardware).
// On an ordinary device (and under Robolectric) I and J are false.
package c.g.a.c;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import com.blankj.utilcode.util.Utils;

public final class l1 {

    private static final String PREFS = "device_utils";
    private static final String KEY_DEVICE_ID = "unique_device_id";
    /** Directories where a root su binary lives on Android (not host paths such as /usr/bin). */
    private static final String[] SU_DIRS = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/system/sd/xbin/",
            "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/", "/su/bin/", "/vendor/bin/"};

    private l1() {
    }

    public static synchronized String z() {
        SharedPreferences sp = Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_DEVICE_ID, null);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        String androidId = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
            id = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        } else {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        sp.edit().putString(KEY_DEVICE_ID, id).apply();
        return id;
    }

    public static boolean F() {
        return Settings.Global.getInt(Utils.getApp().getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
    }

    public static boolean I() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String dir : SU_DIRS) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean J() {
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE;
        String product = Build.PRODUCT == null ? "" : Build.PRODUCT;
        return fingerprint.startsWith("generic")
                || fingerprint.startsWith("unknown")
                || model.contains("google_sdk")
                || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || (Build.MANUFACTURER != null && Build.MANUFACTURER.contains("Genymotion"))
                || (Build.BRAND != null && Build.BRAND.startsWith("generic") && Build.DEVICE != null && Build.DEVICE.startsWith("generic"))
                || product.contains("sdk_gphone") || "google_sdk".equals(product) || product.startsWith("sdk_")
                || hardware.contains("goldfish") || hardware.contains("ranchu");
    }
}
