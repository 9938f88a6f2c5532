// Stand-in for the Bytedance AppLog analytics SDK (com.bytedance.applog.AppLog), not served by any registry:
// accepts its calls and keeps the config and header values.
package com.bytedance.applog;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class AppLog {
    private static final Map<String, Object> HEADER = new HashMap<>();
    private static InitConfig config;

    private AppLog() {
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void setHeaderInfo(String key, Object value) {
        HEADER.put(key, value);
    }
}
