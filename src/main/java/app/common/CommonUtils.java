package app.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.common.security.cipher.AesUtil;
import app.moderation.TaskManager;
import app.support.AppConfig;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

/**
 * Small app helpers: media URLs, gold and time formatting, day and hour checks, device checks, the app
 * signature and the request signatures.
 */
public class CommonUtils {

    /** Where relative media paths (question images and videos) live. */
    private static final String MEDIA_BASE_URL = "https://app.example/dati/";

    /** Gold per yuan. */
    private static final int GOLD_PER_YUAN = 10000;

    /** Avatars of the generated danmaku users (placeholder addresses). */
    public static final String[] avatarUrls = {
            "https://avatar.example/default/1",
            "https://avatar.example/default/2",
            "https://avatar.example/default/3",
            "https://avatar.example/default/4",
            "https://avatar.example/default/5",
    };

    /** A media path as a full URL: "" stays "", an http(s) URL stays as it is. */
    public static String resolveUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.startsWith("http")) {
            return path;
        }
        return MEDIA_BASE_URL + path;
    }

    /** Gold as yuan with two decimals: 15000 gives "1.50". */
    public static String formatGold(int gold) {
        return new DecimalFormat("#0.00").format(gold / (float) GOLD_PER_YUAN);
    }

    /** Seconds as "HH:mm:ss". */
    public static String formatTimeHms(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** Seconds as "mm:ss" (minutes may pass 59). */
    public static String formatTimeShort(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Whether both times fall on the same calendar day (local time). */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** Night hours, 22:00 to 07:59 local time. */
    public static boolean isQuietHour() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 22 || hour < 8;
    }

    /** True when the config asks for the USB check and USB debugging (ADB) is on. */
    public static boolean isAllowedNow() {
        if (!TaskManager.getInstance().isCheckUsbConnect()) {
            return false;
        }
        Context context = Utils.getApp();
        return context != null
                && Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
    }

    public static boolean isAndroid13OrAbove() {
        return Build.VERSION.SDK_INT >= 33;
    }

    /** A device whose maker or brand is not reported. */
    public static boolean isUnknownDevice() {
        return isUnknown(Build.MANUFACTURER) || isUnknown(Build.BRAND);
    }

    private static boolean isUnknown(String value) {
        return TextUtils.isEmpty(value) || "unknown".equalsIgnoreCase(value);
    }

    /** Whether an su binary is present in the usual places. */
    public static boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
                "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** MD5 (lower-case hex) of the app's first signing certificate; "" when it cannot be read. */
    @SuppressWarnings("deprecation")
    public static String getFirstListItem() {
        Context context = Utils.getApp();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            return md5(signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** AES of text with the given key (as AesUtil); "" when the key does not fit. */
    public static String encryptWithKey(String key, String text) {
        try {
            return AesUtil.encrypt(AesUtil.toKey(key), text);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Signature of a withdrawal: MD5 (lower-case hex) of "amount_payType_userId_orderNo_" followed by the
     * sign key.
     */
    public static String buildSignature(int amount, int payType, String userId, String orderNo) {
        String text = amount + "_" + payType + "_" + userId + "_" + orderNo + "_" + AppConfig.getSignKey();
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Index of the first digit in text, or -1. */
    public static int firstDigitIndex(String text) {
        if (text == null) {
            return -1;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Index of the last digit in text, or -1. */
    public static int lastDigitIndex(String text) {
        if (text == null) {
            return -1;
        }
        for (int i = text.length() - 1; i >= 0; i--) {
            if (Character.isDigit(text.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /** length random common CJK characters. */
    public static String randomChineseString(int length) {
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append((char) (0x4E00 + random.nextInt(0x9FA5 - 0x4E00 + 1)));
        }
        return builder.toString();
    }

    private static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
