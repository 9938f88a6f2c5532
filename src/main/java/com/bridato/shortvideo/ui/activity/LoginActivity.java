/*
 * Login screen offering three third-party logins and a debug-only device-id login, each of the
 * three gated on an agreement toggle. Clicks on ll_wx and tv_ghost_login go through e_2.h, whose
 * results arrive in x0, which picks loginByWX or loginByQQ by platform. tv_zfb_login gets an auth
 * code from AlipayAuthHelper and passes it to loginByAli through requestLogin. Every server reply
 * ends in handleLoginResult, which stores the user and closes the screen on success. All requests
 * carry uuid so that onDestroy can cancel them.
 */
package com.bridato.shortvideo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.util.LogTag;
import app.common.IntentRouter;
import app.common.TaskApi;
import app.net.json.ErrorCode;
import app.net.json.JsonParser;
import app.support.AppConfig;
import app.moderation.AlipayAuthHelper;
import app.moderation.PayUtils;
import app.moderation.TaskManager;
import app.moderation.UserSession;
import app.model.UserInfo;

import c.a0.a.f.g_2;
import c.a0.a.h.a_2;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import app.share.c_2;
import app.share.e_2;
import app.share.f_2;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.widget.ClickURLSpan;
import com.hjq.widget.shape.layout.ShapeLinearLayout;

import org.aspectj.lang.JoinPoint;

/**
 *    desc   : 登录界面
 */
public class LoginActivity extends AppActivity implements f_2.d_2 {

    private ShapeLinearLayout wxLoginLayout;

    private TextView privacyText;
    private ImageView agreeIcon;
    private LinearLayout protocolLayout;
    private AppCompatTextView zfbLoginText;

    /**
     * Time in milliseconds of the last shake started by shakeProtocolView, 0 before the first one;
     * shakes within 500 ms of it are skipped.
     */
    private long lastShakeTime; // 防止连续抖动

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        wxLoginLayout = findViewById(R.id.ll_wx);
        wxLoginLayout.setOnClickListener(this);

        zfbLoginText = findViewById(R.id.tv_zfb_login);
        zfbLoginText.setOnClickListener(this);

        privacyText = findViewById(R.id.tv_privacy);
        agreeIcon = findViewById(R.id.iv_agree);
        protocolLayout = findViewById(R.id.ll_protocol);
        // All handled in onClick; the ll_protocol click toggles the agreement state that
        // isProtocolChecked reads.
        setOnClickListener(R.id.tv_feedback, R.id.ll_other_way, R.id.tv_ghost_login, R.id.ll_protocol, R.id.tv_setting);

    }

    @Override
    public void initData() {
        privacyText.setText(buildPrivacySpannable());
        // LinkMovementMethod is what lets clickable spans in a TextView react to taps, so the two
        // protocol links need it.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // The ll_wx, tv_zfb_login and tv_ghost_login branches stop early, with a shake from
        // isProtocolChecked, when the agreement icon is not selected.
        if (v.getId() == R.id.ll_wx) {
            // 微信登录
            if (!isProtocolChecked()) return;
            // When e_2.e returns false for this platform, only the wx_un_install toast is shown
            // and no dialog or request starts.
            if (!e_2.e(this, c_2.WECHAT)) {
                ToastUtils.showShort(R.string.wx_un_install);
                return;
            }
            // The dialog goes up before e_2.h, and the x0, f and a callbacks each dismiss it.
            showWaitDialogDelayed(getString(R.string.logging));
            e_2.h(this, c_2.WECHAT, this);
        } else if (v.getId() == R.id.tv_zfb_login) {
            // 支付宝登录
            if (!isProtocolChecked()) return;
            if (!PayUtils.isAlipayInstalled(this)) {
                ToastUtils.showShort(R.string.zfb_un_install);
                return;
            }

            showWaitDialogDelayed(getString(R.string.logging));
            // 3秒后恢复UI状态
            j0(this::dismissWaitDialog, 3000);

            // onSuccess hands the code to requestLogin, which keeps the dialog up until the server
            // replies; onFailure dismisses it at once.
            AlipayAuthHelper.getInstance().startAuth(this, new AlipayAuthHelper.AuthCallback() {
                @Override
                public void onSuccess(String authCode) {
                    LoginActivity.this.requestLogin(authCode);
                }

                @Override
                public void onFailure() {
                    ToastUtils.showShort(R.string.login_fail);
                    dismissWaitDialog();
                }
            });

        } else if (v.getId() == R.id.tv_feedback) {
            IntentRouter.openFeedback();
        } else if (v.getId() == R.id.ll_other_way) {
            // Unlike the other three login paths, this one skips the agreement check.
            if (!AppConfig.isDebugMode())
                return;
            //设备号登录，仅在debug打包时有效
            TaskApi.getInstance().loginByDeviceId(uuid, new g_2<String>() {
                @Override
                public void f(String response) {
                    handleLoginResult(response);
                }

                @Override
                public void d(a_2 httpError) {
                }
            });
        } else if (v.getId() == R.id.tv_ghost_login) {
            if (!isProtocolChecked()) return;
            if (!e_2.e(this, c_2.QQ)) {
                ToastUtils.showShort(R.string.qq_un_install);
                return;
            }
            e_2.h(this, c_2.QQ, this);
        } else if (v.getId() == R.id.ll_protocol) {
            agreeIcon.setSelected(!agreeIcon.isSelected());
        } else if (v.getId() == R.id.tv_setting) {
            IntentRouter.openSettings();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every TaskApi login call in this screen passes uuid, so cancelling by uuid covers all
        // the requests it started.
        TaskApi.getInstance().cancelPendingRequests(uuid);
    }

    @Override
    public void x0(c_2 platform, f_2.b_2 data) {
        // Dismissed first so that a null platform or null data leaves no dialog showing; otherwise
        // a new dialog is shown for the server request.
        dismissWaitDialog();
        if (platform == null || data == null) {
            return;
        }
        showWaitDialogDelayed(getString(R.string.logging));
        if (platform == c_2.WECHAT) {
            AppConfig.isDebugMode();
            // The c_2.WECHAT branch sends data.d() as the first argument, while the c_2.QQ branch
            // sends data.b(); the other three fields and uuid are the same in both.
            TaskApi.getInstance().loginByWX(data.d(), data.c(), data.a(), data.e(), uuid, new g_2<String>() {
                @Override
                public void f(String response) {
                    dismissWaitDialog();
                    handleLoginResult(response);
                }

                @Override
                public void d(a_2 httpError) {
                    ToastUtils.showShort(R.string.login_fail);
                    dismissWaitDialog();
                }
            });
        } else if (platform == c_2.QQ) {
            TaskApi.getInstance().loginByQQ(data.b(), data.c(), data.a(), data.e(), uuid, new g_2<String>() {
                @Override
                public void f(String response) {
                    dismissWaitDialog();
                    handleLoginResult(response);
                }

                @Override
                public void d(a_2 httpError) {
                    ToastUtils.showShort(R.string.login_fail);
                    dismissWaitDialog();
                }
            });
        }
    }

    @Override
    public void d(c_2 platform) {
    }

    @Override
    public void f(c_2 platform) {
        dismissWaitDialog();
    }

    @Override
    public void a(c_2 platform, Throwable error) {
        dismissWaitDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        e_2.i(this, requestCode, resultCode, data);
    }

    private void requestLogin(String authCode) {
        // Both callbacks dismiss the dialog shown in onClick; a reply goes on to
        // handleLoginResult, while a network error only shows login_fail.
        TaskApi.getInstance().loginByAli(authCode, uuid, new g_2<String>() {
            @Override
            public void f(String response) {
                dismissWaitDialog();
                handleLoginResult(response);
            }

            @Override
            public void d(a_2 httpError) {
                ToastUtils.showShort(R.string.login_fail);
                dismissWaitDialog();
            }
        });
    }

    private void handleLoginResult(String json) {
        Result<UserInfo> response = JsonParser.parseResult(json, UserInfo.class);
        // Success needs both isOk() and non-null data. The user is then stored in UserSession, the
        // task config is fetched and daily state reset before finish. A failure whose code
        // ErrorCode.needLogin accepts also logs the session out before toasting the server
        // message; other failures only toast it.
        if (response.isOk() && response.data != null) {
            UserSession.getInstance().login(response.data);
            TaskManager.getInstance().fetchTaskConfig(null);
            TaskManager.getInstance().resetDailyState();
            finish();
        } else {
            if (ErrorCode.needLogin(response.getCode())) {
                // 登录失效
                UserSession.getInstance().logout();
                ToastUtils.showShort(response.message);
            } else {
                ToastUtils.showShort(response.message);
            }
        }
    }

    private SpannableStringBuilder buildPrivacySpannable() {
        // The link ranges are fixed indices: [0,4) becomes the user-protocol link and [7,length)
        // the privacy link, with indices 4 to 6 left plain, so the string resource must keep that
        // layout. For example, a 13-character string gets the spans [0,4) and [7,13).
        SpannableStringBuilder spannable = new SpannableStringBuilder(StringUtils.getString(R.string.user_protocol_privacy));

        ClickURLSpan agreeUrlSpan = new ClickURLSpan("",
                "dt://webView?url=http://protocol.example/user_protocol.html&title=用户协议",
                true, ColorUtils.getColor(R.color.color_234369));
        ClickURLSpan privacyUrlSpan = new ClickURLSpan("",
                "dt://webView?url=http://protocol.example/privacy_protocol.html&title=隐私条款",
                true, ColorUtils.getColor(R.color.color_234369));

        spannable.setSpan(agreeUrlSpan, 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(privacyUrlSpan, 7, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return spannable;
    }

    private boolean isProtocolChecked() {
        // Agreement lives only in agreeIcon's selected flag.
        boolean agree = agreeIcon.isSelected();
        if (!agree) {
            shakeProtocolView();
        }
        return agree;
    }

    private void shakeProtocolView() {
        long now = System.currentTimeMillis();
        // Throttles repeated taps. With a shake at 1000 ms, a tap at 1300 ms (300 elapsed) is
        // ignored and one at 1600 ms (600 elapsed) shakes again. CycleInterpolator(2f) swings the
        // 10 px move back and forth twice over the 500 ms and ends at 0.
        if (now - lastShakeTime > 500) {
            lastShakeTime = now;
            protocolLayout.animate()
                    .translationX(10)
                    .setInterpolator(new CycleInterpolator(2f))
                    .setDuration(500)
                    .start();
        }
    }


    @LogTag
    public static void start(Context context) {
        // Passes a null JoinPoint, which launchActivity does not read.
        launchActivity(context, null);
    }

    /**
     * Body of start.
     */
    public static void launchActivity(Context context, JoinPoint joinPoint) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        // context, such as an application context or a service.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
