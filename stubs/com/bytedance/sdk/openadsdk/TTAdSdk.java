// Stand-in for the Pangle/CSJ ad SDK entry (com.bytedance.sdk.openadsdk.TTAdSdk), not served by any registry:
// init keeps the config, start reports success on the main Looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdConfig config;
    private static boolean started;
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static boolean init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return true;
    }

    public static void start(Callback callback) {
        started = config != null;
        if (callback != null) {
            StandIn.post(() -> {
                if (started) {
                    callback.success();
                } else {
                    callback.fail(4000, "TTAdSdk.init was not called");
                }
            });
        }
    }

    public static boolean isInitSuccess() {
        return config != null;
    }

    public static boolean isSdkReady() {
        return started;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
