/*
 * Account-deletion screen. A tap on the logout button opens a confirmation dialog, and confirming
 * sends the request tagged with this activity's uuid. On success the local session is cleared and
 * MainActivity is restarted in a fresh task. Cancelling the dialog sends nothing.
 */
package com.bridato.shortvideo.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.common.TaskApi;
import app.moderation.UserSession;
import app.net.json.JsonParser;
import app.ui.dialog.MessageDialog;
import c.a0.a.f.g_2;
import c.a0.a.h.a_2;
import com.blankj.utilcode.util.ActivityUtils;
import c.g.a.c.q0;
import com.blankj.utilcode.util.StringUtils;
import c.q.a.j_2;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.MainActivity;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.http.Result;
import com.hjq.base.BaseDialog;

public class AccountLogoutActivity extends AppActivity {

    private TextView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_logout;
    }

    @Override
    public void initView() {
        j_2.r2(this, findViewById(R.id.rl_title_bar));
        titleView = findViewById(R.id.tv_title);
        titleView.setText(StringUtils.getString(R.string.account_log_out));
        // Only the back button goes through setClickIds and onClick; the logout button gets its
        // own handler on the next line.
        setClickIds(R.id.tv_back);
        q0.c(findViewById(R.id.tv_logout), this::onLogoutClick);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops requests tagged with uuid so their callbacks do not run after the activity
        // is destroyed.
        TaskApi.getInstance().cancelPendingRequests(uuid);
    }


    /**
     * The click never sends the request directly; it only opens the confirmation dialog.
     */
    private void onLogoutClick(View view) {
        showLogoutDialog();
    }

    private void showLogoutDialog() {
        MessageDialog.Builder dialog = new MessageDialog.Builder(
                getActivity());
        dialog.setTitle(getString(R.string.cozy_tip))
                .setMessage(R.string.logout_account_tip)
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.MessageDialogListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {

                        // Confirming is the only path to requestLogout.
                        requestLogout();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }

    private void requestLogout() {
        // The uuid tag is the same one passed to cancelPendingRequests in onDestroy, which ties
        // this request to this activity's lifetime.
        TaskApi.getInstance().blockUser(uuid, new g_2<String>() {
            @Override
            public void d(a_2 error) {
                ToastUtils.showShort(R.string.logout_fail);
            }

            @Override
            public void f(String data) {
                // The response can arrive after the user has left the screen, so a dead activity
                // gets no toast, no session change and no navigation.
                if (!ActivityUtils.isActivityAlive(getActivity())) {
                    return;
                }
                // The body is parsed into a Result; isOk decides between the success path and
                // showing the server's message.
                Result<String> result = JsonParser.parseResult(data, String.class);
                if (result.isOk()) {
                    ToastUtils.showShort(R.string.logout_success);
                    //退出成功
                    UserSession.getInstance().logout();
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK discards the whole back stack, so
                    // MainActivity becomes the only screen and Back cannot return to account pages
                    // of the removed user.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    // On failure the session is kept and the text the server returned is shown as
                    // it is.
                    ToastUtils.showShort(result.message);
                }
            }
        });
    }
}
