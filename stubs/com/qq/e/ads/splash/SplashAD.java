// Stand-in for the GDT splash ad (com.qq.e.ads.splash.SplashAD), not served by any registry:
// fetchAdOnly reports loaded; showAd puts the placeholder in the container and reports present, exposure, the last
// tick and the dismissal, on the main Looper.
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAD {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAdOnly() {
        MAIN.post(() -> listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L));
    }

    public void showAd(ViewGroup container) {
        TextView box = new TextView(container.getContext());
        box.setText("广告");
        box.setGravity(Gravity.CENTER);
        box.setTextColor(Color.WHITE);
        box.setBackgroundColor(0xFF42A5F5);
        box.setOnClickListener(v -> listener.onADClicked());
        container.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MAIN.post(() -> {
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(0L);
            MAIN.post(listener::onADDismissed);
        });
    }
}
