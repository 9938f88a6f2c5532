// Stand-in for the GDT ad SDK entry (com.qq.e.comm.managers.GDTAdSdk), not served by any registry:
// start reports success on the main Looper once initWithoutStart has run.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class GDTAdSdk {
    private static boolean initialized;

    private GDTAdSdk() {
    }

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String appId) {
        initialized = true;
    }

    public static void start(OnStartListener listener) {
        boolean ok = initialized;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                listener.onStartSuccess();
            } else {
                listener.onStartFailed(new IllegalStateException("GDTAdSdk.initWithoutStart was not called"));
            }
        });
    }
}
