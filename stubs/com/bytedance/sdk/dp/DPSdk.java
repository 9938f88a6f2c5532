// Stand-in for the Bytedance DP content SDK entry (com.bytedance.sdk.dp.DPSdk), not served by any registry:
// init keeps the config, start reports success on the main Looper, factory makes the stand-in widgets.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class DPSdk {
    private static DPSdkConfig config;
    private static boolean startSuccess;
    private static final IDPWidgetFactory FACTORY = new StandInWidgetFactory();

    private DPSdk() {
    }

    public interface StartListener {
        void onStartComplete(boolean isSuccess, String message);
    }

    public static void init(Context context, String settingFile, DPSdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static void start(StartListener listener) {
        startSuccess = config != null;
        boolean ok = startSuccess;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onStartComplete(ok, ok ? "success" : "DPSdk.init was not called");
            }
        });
    }

    public static boolean isStartSuccess() {
        return startSuccess;
    }

    public static IDPWidgetFactory factory() {
        return FACTORY;
    }
}
