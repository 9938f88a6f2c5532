// Stand-in for the Bugly crash reporter (com.tencent.bugly.crashreport.CrashReport), not served by any registry:
// accepts the init call and reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public final class CrashReport {
    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
