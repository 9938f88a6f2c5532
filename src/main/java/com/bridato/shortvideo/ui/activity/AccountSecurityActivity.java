/*
 * Account-binding screen that shows whether the logged-in user has WeChat, Alipay and QQ linked,
 * and links an unlinked one. WeChat and QQ go through UmengClient.fetchPlatformInfo with this
 * activity as the listener, and the result arrives in onAuthComplete, which calls TaskApi.authWX
 * or authQQ. Alipay goes through AlipayAuthHelper and then TaskApi.authAli. A successful server
 * reply writes the new id into the UserSession user, saves it and relabels the row. Every request
 * carries uuid, and those requests are cancelled in onDestroy.
 */
package com.bridato.shortvideo.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.common.IntentRouter;
import app.common.TaskApi;
import app.model.UserInfo;
import app.moderation.AlipayAuthHelper;
import app.moderation.PayUtils;
import app.moderation.UserSession;
import app.net.json.JsonParser;
import app.share.PlatformCallbackStubs;
import app.share.ShareListener;
import app.share.SharePlatform;
import app.share.UmengClient;
import c.a0.a.f.g_2;
import c.a0.a.h.a_2;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import c.q.a.j_2;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.http.Result;
import com.hjq.widget.view.DrawableTextView;

public class AccountSecurityActivity extends AppActivity implements ShareListener.ShareListenerHolder {

    /**
     * Binding types used by onBindClick; onClick passes the literals 0 and 1, which equal
     * TYPE_WECHAT and TYPE_ALI.
     */
    private static final int TYPE_WECHAT = 0;
    private static final int TYPE_ALI = 1;
    private static final int TYPE_QQ = 2;


    private DrawableTextView wxNameView;
    private DrawableTextView aliNameView;
    private DrawableTextView qqNameView;
    private TextView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    public void initView() {
        j_2.r2(this, findViewById(R.id.rl_title_bar));
        titleView = findViewById(R.id.tv_title);
        wxNameView = findViewById(R.id.tv_wx_name);
        aliNameView = findViewById(R.id.tv_ali_name);
        qqNameView = findViewById(R.id.tv_qq_name);
        setClickIds(R.id.tv_back, R.id.tv_wx_name, R.id.tv_ali_name, R.id.tv_qq_name, R.id.layout_logout);
    }

    @Override
    public void initData() {
        titleView.setText(StringUtils.getString(R.string.setting_account_security));
        // Leaving before getUser means the bind labels are only filled from a logged-in user; when
        // there is none the screen closes.
        if (!UserSession.getInstance().isLoggedIn()) {
            ToastUtils.showShort(StringUtils.getString(R.string.please_login));
            finish();
            return;
        }
        UserInfo userInfo = UserSession.getInstance().getUser();
        // A row counts as bound when its stored id is non-empty, and a null id is treated the same
        // as an empty one.
        updateBindText(wxNameView, userInfo.wxOpenId);
        updateBindText(aliNameView, userInfo.aliUserId);
        updateBindText(qqNameView, userInfo.qqOpenid);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
        } else if (view.getId() == R.id.tv_wx_name) {
            onBindClick(0);
        } else if (view.getId() == R.id.tv_ali_name) {
            onBindClick(1);
        } else if (view.getId() == R.id.tv_qq_name) {
            onBindClick(TYPE_QQ);
        } else if (view.getId() == R.id.layout_logout) {
            IntentRouter.openAccountLogout();
        }
    }

    private void onBindClick(int type) {
        UserInfo userInfo = UserSession.getInstance().getUser();
        // An empty id for the chosen type starts that platform's auth flow; a stored id only shows
        // the "bound" toast and sends no request.
        if (type == TYPE_WECHAT) {
            //绑定微信
            if (TextUtils.isEmpty(userInfo.wxOpenId)) {
                startWechatAuth();
            } else {
                ToastUtils.showShort(StringUtils.getString(R.string.account_bind));
            }
        } else if (type == TYPE_ALI) {
            if (TextUtils.isEmpty(userInfo.aliUserId)) {
                //启动拉起支付宝授权
                startAlipayAuth();
            } else {
                ToastUtils.showShort(StringUtils.getString(R.string.account_bind));
            }
        } else if (type == TYPE_QQ) {
            if (TextUtils.isEmpty(userInfo.qqOpenid)) {
                startQqAuth();
            } else {
                ToastUtils.showShort(StringUtils.getString(R.string.account_bind));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskApi.getInstance().cancelPendingRequests(uuid);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not filtered here, so each result this activity receives is handed to
        // UmengClient to handle.
        UmengClient.handleActivityResult(this, requestCode, resultCode, data);
    }

    private void updateBindText(TextView tvName, String data) {
        // TextUtils.isEmpty is true for both null and "", so either value gives the unbound text
        // and the 3f7ece colour, while any other value gives the bound text and 999999.
        boolean binded = !TextUtils.isEmpty(data);
        tvName.setText(StringUtils.getString(binded ? R.string.account_bind : R.string.account_un_bind));
        tvName.setTextColor(ColorUtils.getColor(binded ? R.color.color_999999 : R.color.color_3f7ece));
    }

    private void startWechatAuth() {
        SharePlatform platform = SharePlatform.WECHAT;
        // The install check comes before the wait dialog, so a missing app only produces a toast
        // and leaves no dialog on screen.
        if (!UmengClient.isInstalled(this, platform)) {
            ToastUtils.showShort(R.string.wx_un_install);
            return;
        }
        showWaitDialogDelayed(getString(R.string.authing));
        // Passing this as the listener routes the outcome back to onAuthComplete, onError or
        // onCancel, which dismiss the wait dialog.
        UmengClient.fetchPlatformInfo(this, platform, this);
    }


    private void startAlipayAuth() {
        if (!PayUtils.isAlipayInstalled(this)) {
            ToastUtils.showShort(R.string.zfb_un_install);
            return;
        }
        showWaitDialogDelayed(getString(R.string.authing));
        // This dismissal runs after 3000 ms whatever the auth or server call is doing. The Alipay
        // dialog therefore lasts at most three seconds, although the callbacks may also dismiss it
        // earlier.
        postDelayed(this::dismissWaitDialog, 3000);
        // On success the returned auth string goes straight to bindAlipayAccount; on failure only
        // a toast is shown and no server call is made.
        AlipayAuthHelper.getInstance().startAuth(this, new AlipayAuthHelper.AuthCallback() {
            @Override
            public void onFailure() {
                ToastUtils.showShort(R.string.auth_fail);
                dismissWaitDialog();
            }

            @Override
            public void onSuccess(String data) {
                bindAlipayAccount(data);
            }
        });
    }

    private void bindAlipayAccount(String data) {
        // The server exchanges the Alipay auth string for the Alipay user id, which comes back as
        // the result data.
        TaskApi.getInstance().authAli(data, uuid, new g_2<String>() {
            @Override
            public void d(a_2 error) {
                ToastUtils.showShort(R.string.auth_fail);
                dismissWaitDialog();
            }

            @Override
            public void f(String data) {
                dismissWaitDialog();
                Result<String> result = JsonParser.parseResult(data, String.class);
                // A non-null data value is required because it becomes the stored aliUserId; an ok
                // reply with null data falls through to showing result.message.
                if (result.isOk() && result.data != null) {
                    // The label and the saved user take the server-returned id, not the auth
                    // string that was sent.
                    updateBindText(aliNameView, result.getData());
                    UserInfo user = UserSession.getInstance().getUser();
                    user.aliUserId = result.getData();
                    // Saving the updated user means a later visit shows the row as bound through
                    // initData.
                    UserSession.getInstance().saveUser(user);
                    ToastUtils.showShort(R.string.auth_success);
                } else {
                    ToastUtils.showShort(result.message);
                }
            }
        });
    }

    @Override
    public void onError(SharePlatform platform, Throwable t) {
        dismissWaitDialog();
    }

    @Override
    public void onCancel(SharePlatform platform) {
        dismissWaitDialog();
    }

    @Override
    public void onComplete(SharePlatform platform) {
        // Completion is handed to PlatformCallbackStubs, and this method does not dismiss the wait
        // dialog itself.
        PlatformCallbackStubs.onPlatformComplete(this, platform);
    }

    @Override
    public void onAuthComplete(SharePlatform platform, ShareListener.AuthResult info) {
        // If either argument is null, no bind request is sent.
        if (platform != null && info != null) {
            if (platform == SharePlatform.WECHAT) {
                // WeChat sends the union id to the server, but stores and shows the open id
                // locally.
                TaskApi.getInstance().authWX(info.getUnionId(), info.getAccessToken(), info.getExpireTime(), uuid, new g_2<String>() {
                    @Override
                    public void d(a_2 error) {
                        ToastUtils.showShort(R.string.auth_fail);
                        dismissWaitDialog();
                    }

                    @Override
                    public void f(String data) {
                        dismissWaitDialog();
                        Result<String> result = JsonParser.parseResult(data, String.class);
                        if (result.isOk()) {
                            // The label is updated only after the server accepts the bind; on
                            // failure the row keeps its unbound state.
                            updateBindText(wxNameView, info.getOpenId());
                            UserInfo user = UserSession.getInstance().getUser();
                            user.wxOpenId = info.getOpenId();
                            UserSession.getInstance().saveUser(user);
                            ToastUtils.showShort(R.string.auth_success);
                        } else {
                            ToastUtils.showShort(result.message);
                        }
                    }
                });
            } else if (platform == SharePlatform.QQ) {
                //走qq绑定逻辑
                TaskApi.getInstance().authQQ(info.getOpenId(), info.getAccessToken(), info.getExpireTime(), uuid, new g_2<String>() {
                    @Override
                    public void d(a_2 error) {
                        ToastUtils.showShort(R.string.auth_fail);
                        dismissWaitDialog();
                    }

                    @Override
                    public void f(String data) {
                        dismissWaitDialog();
                        Result<String> result = JsonParser.parseResult(data, String.class);
                        // The QQ reply is handled the same way as the WeChat one, except that the
                        // open id is both sent and stored as qqOpenid.
                        if (result.isOk()) {
                            updateBindText(qqNameView, info.getOpenId());
                            UserInfo user = UserSession.getInstance().getUser();
                            user.qqOpenid = info.getOpenId();
                            UserSession.getInstance().saveUser(user);
                            ToastUtils.showShort(R.string.auth_success);
                        } else {
                            ToastUtils.showShort(result.message);
                        }
                    }
                });
            }
        }
    }

    private void startQqAuth() {
        SharePlatform platform = SharePlatform.QQ;
        // The check is the same as for WeChat but shows the QQ toast, and again no dialog is shown
        // when the app is missing.
        if (!UmengClient.isInstalled(this, platform)) {
            ToastUtils.showShort(R.string.qq_un_install);
            return;
        }
        showWaitDialogDelayed(getString(R.string.authing));
        // The QQ result also comes back through onAuthComplete, which picks the QQ branch by
        // platform.
        UmengClient.fetchPlatformInfo(this, platform, this);
    }
}
