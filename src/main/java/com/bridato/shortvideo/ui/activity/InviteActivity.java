/*
 * Shows the user's invite code and lets them copy or share it. initView loads a remote header
 * image and displays the code from UserSession split into groups of three; the copy button copies
 * that displayed text. The share buttons open an ActionDialog whose action copies a multi-line
 * invite message to the clipboard. For WeChat it then shares the message through UmengClient; for
 * QQ it launches the app if installed.
 */
package com.bridato.shortvideo.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.glide.GlideUtils;
import app.tracking.click.aspect.ClickTracker;
import app.moderation.UserSession;
import app.share.SharePlatform;
import app.share.UmengClient;
import app.ui.dialog.ActionDialog;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.hjq.widget.view.ZoomImageView;
import com.umeng.socialize.ShareAction;

public class InviteActivity extends AppActivity {

    /**
     * Remote header image, loaded in initView at 1125x420 with a half-size thumbnail first.
     */
    private static final String INVITE_HEADER_URL = "https://media.example/dati/ic_invite_top.webp";

    private ZoomImageView headerImage;

    private AppCompatTextView inviteCodeText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    public void initView() {
        headerImage = findViewById(R.id.iv_header);
        inviteCodeText = findViewById(R.id.tv_invite_code);
        GlideUtils.withContext(getContext())
                .load(INVITE_HEADER_URL)
                .thumbnail(0.5f)
                .override(1125, 420)
                .into(headerImage);

        inviteCodeText.setText(getFormattedInviteCode());
        setClickListeners(R.id.tv_copy, R.id.back_layout, R.id.tv_share_wechat,
                R.id.iv_immediately_invite, R.id.tv_share_qq);
    }

    private String getFormattedInviteCode() {
        String code = UserSession.getInstance().getInviteCode();
        // Inserts a space after every three characters, e.g. "ABC1234" gives "ABC 123 4" and
        // "ABC123" gives "ABC 123 " with a trailing space; an empty code gives "".
        return !StringUtils.isEmpty(code) ? code.trim().replaceAll("(.{3})", "$1 ") : "";
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.track(this, v);
        if (v.getId() == R.id.tv_copy) {
            // Trimming drops the grouping's trailing space, but the inner spaces are copied too,
            // e.g. "ABC 123".
            ClipboardUtils.copyText(inviteCodeText.getText().toString().trim());
            ToastUtils.showShort(R.string.copy_success);
        } else if (v.getId() == R.id.back_layout) {
            finish();
        } else if (v.getId() == R.id.tv_share_wechat || v.getId() == R.id.iv_immediately_invite) {
            showShareDialog(true);
        } else if (v.getId() == R.id.tv_share_qq) {
            showShareDialog(false);
        }
    }

    private void showShareDialog(final boolean isWechat) {
        new ActionDialog.ActionDialogBuilder(getActivity())
                .setOnActionClick(() -> copyAndShare(isWechat))
                .show();
    }

    private void copyAndShare(boolean isWechat) {
        // The message uses the raw code from UserSession, not the spaced display text.
        ClipboardUtils.copyText(buildInviteText());

        ToastUtils.showShort("已复制，快去" + (isWechat ? "微信" : "QQ") + "粘贴邀请好友吧~");
        if (isWechat) {
            ShareAction shareAction = new ShareAction(getActivity());
            shareAction.withText(buildInviteText());
            UmengClient.shareWithAction(getActivity(), SharePlatform.WECHAT, shareAction, InviteActivity::handleShareResult);
        } else {
            // The QQ path only launches the app and passes it nothing, relying on the text just
            // copied; when QQ isn't installed, only the toast appears.
            if (AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                Intent intent = InviteActivity.this.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                InviteActivity.this.startActivity(intent);
            }
        }
    }

    private String buildInviteText() {
        return new StringBuilder("填我邀请码你也得奖励")
                .append("\n第 1 步：下载【示例应用】")
                .append("\n第 2 步：进入\"任务\"，填我邀请码【")
                .append(UserSession.getInstance().getInviteCode())
                .append("】")
                .toString();
    }

    public static void handleShareResult(SharePlatform platform) {

    }
}
