package com.bridato.shortvideo.support;

import android.app.Application;

/**
 * The startup hook that runs at every start, before the user has agreed to the privacy terms
 * (MyApplication.initComponents). Everything that collects data waits for consent in
 * MyApplication.initThirdPartySdks, and the source names no SDK that must start earlier, so there
 * is nothing to set up here yet.
 */
public final class StartupInit {

    private StartupInit() {
    }

    public static void init(Application application) {
        // No pre-consent SDK set-up is named by the app's code.
    }
}
