// Stand-in for the Kuaishou interstitial ad (com.kwad.sdk.api.KsInterstitialAd), not served by any registry:
// showing it reports shown, play start, play end, the close and the page close, on the main Looper.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd {
    private AdInteractionListener listener;

    KsInterstitialAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        StandIn.post(() -> {
            AdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            l.onAdShow();
            l.onVideoPlayStart();
            l.onVideoPlayEnd();
            l.onAdClosed();
            l.onPageDismiss();
        });
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }
}
