package app.util;

import android.util.Log;

/**
 * Logcat output of the app. log(msg) and e(msg) use the tag "LogUtils".
 */
public final class LogUtils {

    private static final String DEFAULT_TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void e(String msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    /** Logs the message with the stack trace of the throwable. */
    public static void logWithStack(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }
}
