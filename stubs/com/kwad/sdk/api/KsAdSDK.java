// Stand-in for the Kuaishou ad SDK entry (com.kwad.sdk.api.KsAdSDK), not served by any registry:
// init succeeds and from then on a load manager is available.
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {
    private static KsLoadManager loadManager;

    private KsAdSDK() {
    }

    public static boolean init(Context context, SdkConfig config) {
        loadManager = new KsLoadManager();
        return true;
    }

    public static boolean haseInit() {
        return loadManager != null;
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
