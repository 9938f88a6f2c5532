// Stand-in for the Umeng share/auth API (com.umeng.socialize.UMShareAPI), not served by any registry.
// A platform counts as installed when its client package is installed; getPlatformInfo plays the client's part
// and answers (on the main Looper) with a plain test identity: onStart, then onComplete with openid, unionid,
// name, iconurl, gender, accessToken and expiration; onError when the client is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return isClientInstalled(context, platform);
    }

    static boolean isClientInstalled(Context context, SHARE_MEDIA platform) {
        try {
            context.getPackageManager().getPackageInfo(platform.getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        boolean installed = isInstall(activity, platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (!installed) {
                listener.onError(platform, 2, new IllegalStateException("没有安装应用"));
                return;
            }
            Map<String, String> data = new HashMap<>();
            String id = platform.name().toLowerCase();
            data.put("uid", "test_uid_" + id);
            data.put("openid", "test_openid_" + id);
            data.put("unionid", "test_unionid_" + id);
            data.put("name", "测试用户");
            data.put("iconurl", "https://example.com/avatar.png");
            data.put("gender", "男");
            data.put("accessToken", "test_access_token_" + id);
            data.put("expiration", "7200");
            listener.onComplete(platform, 2, data);
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
