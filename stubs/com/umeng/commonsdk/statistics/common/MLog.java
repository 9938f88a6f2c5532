// Stand-in for the Umeng SDK logger (com.umeng.commonsdk.statistics.common.MLog), not served by any registry: writes to logcat.
package com.umeng.commonsdk.statistics.common;

import android.util.Log;

public final class MLog {
    private MLog() {
    }

    public static void i(String msg) {
        Log.i("MLog", String.valueOf(msg));
    }
}
