// Stand-in for Blankj utilcode ThreadUtils under its obfuscated name c.g.a.c.x4 (t0 = runOnUiThreadDelayed),
// served by no Java registry.
package c.g.a.c;

import android.os.Handler;
import android.os.Looper;

public final class x4 {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private x4() {
    }

    public static void t0(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
