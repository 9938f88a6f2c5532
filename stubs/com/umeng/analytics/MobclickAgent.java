// Stand-in for the Umeng analytics agent (com.umeng.analytics.MobclickAgent), not served by any registry:
// accepts its calls and keeps the signed-in user id.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public final class MobclickAgent {
    private static String profileId;

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> data) {
    }

    public static void onProfileSignIn(String id) {
        profileId = id;
    }

    public static void onProfileSignOff() {
        profileId = null;
    }
}
