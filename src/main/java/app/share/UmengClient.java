package app.share;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Sign-in and share through the Umeng share SDK; readable form of {@link e_2}.
 */
public final class UmengClient extends e_2 {
    private UmengClient() {
    }

    /** Sets up the share SDK with the application context (debugMode only matters to the SDK's own logging). */
    public static void init(Application application, boolean debugMode) {
        UMShareAPI.get(application);
    }

    public static boolean isInstalled(Context context, SharePlatform platform) {
        return e(context, (c_2) platform);
    }

    /** Signs in with the platform; the result comes back through the listener. */
    public static void fetchPlatformInfo(Activity activity, SharePlatform platform, f_2.d_2 listener) {
        h(activity, (c_2) platform, listener);
    }

    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        i(activity, requestCode, resultCode, data);
    }

    /** Shares the action's content to the platform; the result comes back through the listener, if any. */
    public static void shareWithAction(Activity activity, SharePlatform platform, ShareAction action, h_2.b_2 listener) {
        c_2 p = (c_2) platform;
        action.setPlatform(p.getThirdParty()).setCallback(listener == null ? null : new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
                listener.d(p);
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                listener.b(p);
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
                listener.a(p, t);
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                listener.f(p);
            }
        }).share();
    }
}
