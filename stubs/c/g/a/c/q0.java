// Stand-in for Blankj utilcode ClickUtils under its obfuscated name c.g.a.c.q0, served by no Java registry.
// Sets a click listener that ignores a second click on the same view within the window:
// c(view, l) = applySingleDebouncing with 1000 ms, b(view, ms, l) = with the given window.
package c.g.a.c;

import android.os.SystemClock;
import android.view.View;

public final class q0 {

    private q0() {
    }

    public static void c(View view, View.OnClickListener listener) {
        b(view, 1000L, listener);
    }

    public static void b(View view, long duration, View.OnClickListener listener) {
        if (view == null || listener == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClick = -duration;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - lastClick >= duration) {
                    lastClick = now;
                    listener.onClick(v);
                }
            }
        });
    }
}
