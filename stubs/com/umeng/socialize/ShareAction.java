// Stand-in for the Umeng share action (com.umeng.socialize.ShareAction), not served by any registry:
// share() plays the client's part and reports (on the main Looper) start and then the result, or an error when the
// platform's client is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private final Activity activity;
    private final ShareContent content = new ShareContent();
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        content.mText = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        content.mMedia = media;
        return this;
    }

    public ShareContent getShareContent() {
        return content;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        SHARE_MEDIA media = platform;
        UMShareListener listener = callback;
        boolean installed = media != null && UMShareAPI.isClientInstalled(activity, media);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            listener.onStart(media);
            if (installed) {
                listener.onResult(media);
            } else {
                listener.onError(media, new IllegalStateException("没有安装应用"));
            }
        });
    }
}
