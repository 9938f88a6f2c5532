/*
 * Static helpers over the Umeng share SDK's UMShareAPI: check whether a platform's app is
 * installed, sign in to fetch the platform account, and pass an activity result on to the SDK. h
 * wraps the caller's f_2.d_2 listener in an UMAuthListener that maps each SDK event to one
 * listener method, so callers never handle SDK types; i hands the SDK the results of the
 * activities it starts.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Obfuscated name of {@link UmengClient}: sign-in through the Umeng share SDK.
 * e = is the platform's client installed, h = fetch the account (sign in), i = hand on an
 * activity result.
 */
public class e_2 {

    e_2() {
    }

    public static boolean e(Context context, c_2 platform) {
        // Only an Activity context is passed on as the activity argument; any other context passes
        // null there.
        return UMShareAPI.get(context).isInstall(context instanceof Activity ? (Activity) context : null, platform.getThirdParty());
    }

    public static void h(Activity activity, c_2 platform, f_2.d_2 listener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform.getThirdParty(), new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
                // Every callback checks for a null listener, so h may be called without one and
                // the events are dropped.
                if (listener != null) listener.d(platform);
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                // The platform-info map becomes an AuthResult, which is why listeners may cast the
                // data down to AuthResult.
                if (listener != null) listener.x0(platform, new ShareListener.AuthResult(data));
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                if (listener != null) listener.a(platform, t);
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                if (listener != null) listener.f(platform);
            }
        });
    }

    public static void i(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
