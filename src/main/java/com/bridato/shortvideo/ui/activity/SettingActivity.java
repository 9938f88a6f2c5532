/*
 * Settings screen mixing navigation rows, three switches written straight to AppPrefs, and dialogs
 * for clearing the cache, logging out and toggling child mode. initView binds the views and loads
 * the switch states; initData fills in the cache size, shows the rows that need a login and sets
 * the child-mode row. Clicks are dispatched by view id in onClick, and the cache and logout
 * dialogs use static nested listeners that hold the activity and reach its cache row through
 * getCacheBar. Child mode is turned on through a protocol dialog and off only after a password
 * check, and both paths end by redrawing the row with updateChildModeBar.
 */
package com.bridato.shortvideo.ui.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.common.IntentRouter;
import lib.main.app.common.child.ChildModePrefs;
import app.executor.AppExecutors;
import lib.main.app.core.CacheManager;
import app.glide.GlideUtils;
import app.moderation.TaskManager;
import app.moderation.UserSession;
import app.prefs.AppPrefs;
import app.ui.dialog.ChildrenModeDialogs;
import app.ui.dialog.ContactServiceDialog;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.PayPasswordDialogs.PayPasswordDialog;
import app.util.DelayMillis;
import app.statusbar.StatusBarUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.view.SwitchButton;

/**
 * desc   : 设置界面
 */
public final class SettingActivity extends AppActivity implements SwitchButton.OnCheckedChangeListener {

    private SettingBar exitBar;
    private SettingBar accountBar;
    private SettingBar feedbackBar;

    private SettingBar cacheBar;
    private SwitchButton notifySwitch;
    private SwitchButton pushSwitch;
    private SwitchButton adShowSwitch;

    private TextView titleView;
    private SettingBar publishQuestionBar;
    private SettingBar inviteBar;
    private SettingBar inputInviteBar;
    private SettingBar messageBar;
    private SettingBar childrenBar;

    /**
     * Called from onClick only while child mode is on. With auto-dismiss off, a wrong password
     * shows a toast and keeps the dialog open for another try; it closes only on cancel or a
     * verified password, after which the row is redrawn.
     */
    private void showChildrenPasswordDialog(){
        new PayPasswordDialog(getActivity(),
                getString(R.string.dialog_children_close_pwd_title),
                getString(R.string.dialog_children_close_pwd_title_tip))
                .setAutoDismiss(false)
                .setInputListener(new app.ui.dialog.PayPasswordDialogs.PasswordInputListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onComplete(BaseDialog dialog, String password) {
                        if (ChildModePrefs.getInstance().verifyPassword(getContext(),password)){
                            Toast.makeText(getContext(),getString(R.string.pro_quit_child_mode),Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            SettingActivity.refreshChildMode(SettingActivity.this);
                        }else {
                            ToastUtils.showShort(getString(R.string.pro_pwd_wrong));
                        }
                    }
                }).show();
    }

    @Override
    public void initData() {
        // Read once here; ClearCacheListener reads the size again after clearing so the row stays
        // current.
        cacheBar.setRightText(CacheManager.getCacheSize(this));

        boolean isLogin = UserSession.getInstance().isLoggedIn();

        accountBar.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        exitBar.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        // These three rows need both a login and home gold not disabled; for example, a logged-in
        // user with gold disabled sees the account and exit rows but none of these.
        boolean showPublishItems = isLogin &&
                !TaskManager.getInstance().isHomeGoldDisabled();
        publishQuestionBar.setVisibility(showPublishItems ? View.VISIBLE : View.GONE);
        inviteBar.setVisibility(showPublishItems ? View.VISIBLE : View.GONE);
        inputInviteBar.setVisibility(showPublishItems ? View.VISIBLE : View.GONE);
        updateChildModeBar();
    }

    /**
     * Holds the activity in a final field and reaches its private cache row through the static
     * getCacheBar.
     */
    private static class ClearCacheListener implements MessageDialog.MessageDialogListener{

        public final SettingActivity activity;

        public ClearCacheListener(SettingActivity activity){
            this.activity = activity;
        }

        private void refreshCacheSize(){
            getCacheBar(activity).setRightText(CacheManager.getCacheSize(activity.getActivity()));
        }

        /**
         * Runs on an AppExecutors thread: clears CacheManager's cache and Glide's disk cache, then
         * posts the size refresh through runOnMainThread because it updates a view.
         */
        private void clearCacheInBackground(){
            CacheManager.clearCache(activity.getContext());
            GlideUtils.getGlide(activity.getActivity()).clearDiskCache();
            activity.runOnMainThread(this::refreshCacheSize);
        }


        @Override
        public void onConfirm(BaseDialog dialog) {
            // Glide's memory cache is cleared on the dialog's thread before the disk work goes to
            // the executor, since Glide expects memory clearing on the main thread and disk
            // clearing off it.
            GlideUtils.getGlide(activity.getActivity()).clearMemory();
            AppExecutors.getInstance().execute(this::clearCacheInBackground);
        }
        @Override
        public void onCancel(BaseDialog dialog) {

        }
    }



    private static class LogoutListener implements MessageDialog.MessageDialogListener{

        public final SettingActivity activity;

        public LogoutListener(SettingActivity activity){
            this.activity = activity;
        }

        @Override
        public void onConfirm(BaseDialog dialog) {
            // The session is logged out before the screen closes; no rows are refreshed because
            // the activity finishes.
            UserSession.getInstance().logout();
            activity.finish();
        }

        @Override
        public void onCancel(BaseDialog dialog) {

        }
    }

    /**
     * Static accessor that lets the static ClearCacheListener read the private cacheBar field.
     */
    public static SettingBar getCacheBar(SettingActivity settingActivity){
        return settingActivity.cacheBar;
    }

    /**
     * Static entry used by the anonymous password listener to redraw the child-mode row.
     */
    public static void refreshChildMode(SettingActivity activity){
        activity.updateChildModeBar();
    }

    private void showChildrenModeDialog() {
        // The password handed back by the protocol dialog is not used here; the row is redrawn
        // from ChildModePrefs.
        new ChildrenModeDialogs.ChildrenProtocolDialog(getActivity(),
                password -> updateChildModeBar()).show();
    }

    // 防抖：短时间内的重复点击由切面拦截
    @Override
    @DelayMillis
    public void onClick(View view) {

        if (view.getId() == R.id.sb_setting_account) {
            IntentRouter.openAccountSecurity();
        } else if (view.getId() == R.id.sb_setting_update) {
            // A false result from checkUpdate gets a "no update" toast; a true result shows
            // nothing here.
            if (!TaskManager.getInstance().checkUpdate(getActivity())) {
                ToastUtils.showShort(R.string.update_no_update);
            }
        } else if (view.getId() == R.id.sb_setting_feedback) {
            IntentRouter.openFeedback();
        } else if (view.getId() == R.id.sb_setting_about) {
            // 跳转到关于
            IntentRouter.openAbout();
        } else if (view.getId() == R.id.sb_setting_message) {
            // 消息
            IntentRouter.openMessage();
        } else if (view.getId() == R.id.sb_setting_service) {
            new ContactServiceDialog.Builder(getActivity()).show();

        } else if (view.getId() == R.id.sb_setting_cache) {
            // 清除缓存
            new MessageDialog.Builder(getActivity())
                    .setTitle(getString(R.string.cozy_tip))
                    .setMessage(R.string.clear_cache_tip)
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new ClearCacheListener(this)).show();

        } else if (view.getId() == R.id.sb_setting_exit) {
            new MessageDialog.Builder(getActivity())
                    .setTitle(getString(R.string.cozy_tip))
                    .setMessage(R.string.log_out_tip)
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new LogoutListener(this)).show();
        } else if (view.getId() == R.id.tv_back) {
            finish();
        } else if (view.getId() == R.id.sb_publish_question) {
            IntentRouter.openPublishQuestion();
        } else if (view.getId() == R.id.sb_invite) {
            IntentRouter.openInvite();
        } else if (view.getId() == R.id.sb_input_invite) {
            IntentRouter.openInputInviteCode();
        } else if (view.getId() == R.id.sb_setting_children) {
            // The current mode picks the dialog: on asks for the closing password, off opens the
            // protocol dialog.
            if (ChildModePrefs.getInstance().isChildMode()){
                showChildrenPasswordDialog();
            } else {
                showChildrenModeDialog();
            }

        }
    }

    /**
     * Reads the mode fresh from ChildModePrefs on every call, so each caller gets the current
     * state; the right-hand text and the color resource passed to childrenBar.x both follow that
     * one flag.
     */
    private void updateChildModeBar() {
        boolean isChildMode = ChildModePrefs.getInstance().isChildMode();
        childrenBar.setRightText(getString(isChildMode? R.string.children_mode_open :  R.string.children_mode_close));
        childrenBar.x(getResources().getColor(isChildMode ? R.color.color_4bd763 : R.color.black60));
    }

    @Override
    public void initView() {
        StatusBarUtils.setTitleBarPadding(this, findViewById(R.id.rl_title_bar));

        exitBar = findViewById(R.id.sb_setting_exit);
        accountBar = findViewById(R.id.sb_setting_account);
        feedbackBar = findViewById(R.id.sb_setting_feedback);
        cacheBar = findViewById(R.id.sb_setting_cache);
        notifySwitch = findViewById(R.id.sb_setting_notify);
        pushSwitch = findViewById(R.id.sb_setting_push);
        adShowSwitch = findViewById(R.id.sb_setting_ad_show);
        titleView = findViewById(R.id.tv_title);
        publishQuestionBar = findViewById(R.id.sb_publish_question);
        inviteBar = findViewById(R.id.sb_invite);
        inputInviteBar = findViewById(R.id.sb_input_invite);
        messageBar = findViewById(R.id.sb_setting_message);
        childrenBar = findViewById(R.id.sb_setting_children);
        notifySwitch.setOnCheckedChangeListener(this);
        pushSwitch.setOnCheckedChangeListener(this);
        adShowSwitch.setOnCheckedChangeListener(this);
        setOnClickListeners(R.id.sb_setting_account, R.id.sb_setting_update,
                R.id.sb_setting_feedback, R.id.sb_setting_about, R.id.sb_setting_cache,
                R.id.sb_setting_auto, R.id.sb_setting_exit, R.id.tv_back,
                R.id.sb_setting_service, R.id.sb_publish_question, R.id.sb_invite, R.id.sb_input_invite,
                R.id.sb_setting_message, R.id.sb_setting_children);


        titleView.setText(R.string.setting_title);

        // Each switch starts from the same AppPrefs value that onCheckedChanged writes back.
        notifySwitch.setChecked(AppPrefs.isNotifySwitch());
        pushSwitch.setChecked(AppPrefs.isPersonalPushSwitch());
        adShowSwitch.setChecked(AppPrefs.isPersonalAdShow());

    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_activity;
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean checked) {
        // Each switch writes its own AppPrefs setting immediately; a button with any other id is
        // ignored.
        if (button.getId() == R.id.sb_setting_notify) {
            AppPrefs.setNotifySwitch(checked);
        } else if (button.getId() == R.id.sb_setting_push) {
            AppPrefs.setPersonalPushSwitch(checked);
        } else if (button.getId() == R.id.sb_setting_ad_show) {
            AppPrefs.setPersonalAdShow(checked);

        }
    }
}
