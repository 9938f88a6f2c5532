/*
 * Opens a user profile in the external app with package com.ss.android.ugc.aweme, using the id
 * query parameter, or shows a toast when that app is not installed.
 */
package app.scheme.handler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.scheme.SchemeHandler;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ActivityUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;

public class DouyinProfileAction implements SchemeHandler {

    private Uri uri;

    public DouyinProfileAction(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void handleScheme(int originScene, int schemeType) {
        String id = uri.getQueryParameter("id");
        if (AppUtils.isAppInstalled("com.ss.android.ugc.aweme")) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("snssdk1128://user/profile/" + id));
            // The flag starts the target in its own task rather than on this app's activity stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Activity activity = ActivityUtils.getTopActivity();
            // With no activity on top, the intent is dropped without any message.
            if (activity != null) {
                activity.startActivity(intent);
            }
        } else {
            ToastUtils.showShort(R.string.un_install_douyin);
        }
    }
}
