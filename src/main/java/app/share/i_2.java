package app.share;

import android.util.Log;

/**
 * Obfuscated name of {@link PlatformCallbackStubs}: the default bodies of the share callback
 * ({@link h_2.b_2}). Cancel (a) and start (c) do nothing; a failure (b) is logged.
 */
public class i_2 {
    private static final String TAG = "UmengClient";

    i_2() {
    }

    public static void a(h_2.b_2 listener, c_2 platform) {
    }

    public static void b(h_2.b_2 listener, c_2 platform, Throwable throwable) {
        Log.w(TAG, "share/auth failed: " + (platform == null ? null : platform.getThirdParty()), throwable);
    }

    public static void c(h_2.b_2 listener, c_2 platform) {
    }
}
