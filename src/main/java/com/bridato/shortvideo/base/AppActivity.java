/*
 * Base activity that the app's screens extend. It finds and caches a title bar and an object built
 * by createImmersionBar, and in G0 it passes the title bar to D and, when enabled, to j_2.r2. It
 * keeps a count of wait-dialog requests so that one shared WaitDialog is shown while requests are
 * outstanding and dismissed only when every request has been balanced. Lifecycle overrides report
 * resume, pause and destroy to ChildModePrefs, tear down the dialog and any EventBus registration
 * on destroy, and add slide animations when activities start or finish.
 */
package com.bridato.shortvideo.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.action.TitleBarHost;
import app.common.child.ChildModePrefs;
import app.ui.contract.PlayerHost;
import app.ui.dialog.TipsDialog;
import app.ui.dialog.WaitDialog;
import c.q.a.j_2;
import org.greenrobot.eventbus.EventBus;

import com.bridato.shortvideo.R;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.widget.bar.TitleBar;

import java.util.UUID;

/**
 *    desc   : Activity 业务基类
 */
public abstract class AppActivity extends BaseActivity
        implements TitleBarHost, PlayerHost {

    /**
     * Random id assigned in onCreate before super.onCreate runs, so code reached from the super
     * chain already sees it; each creation, including a recreation, gets a new value.
     */
    public String uuid;

    /** 标题栏对象 */
    private TitleBar titleBar;
    /** 沉浸式状态栏 */
    private j_2 immersionBar;
    /** 等待对话框 */
    private BaseDialog waitDialog;
    /** 对话框数量 */
    private int dialogCount;

    @Override
    @Nullable
    public TitleBar getTitleBar() {
        // Cached after the first non-null lookup; while no title bar is found, the search under
        // C0() repeats on every call.
        if (this.titleBar == null) {
            this.titleBar = this.findTitleBar(this.C0());
        }
        return this.titleBar;
    }

    @Override
    public void G0() {
        super.G0();
        if (this.getTitleBar() != null) {
            this.getTitleBar().D(this);
        }

        // The object from createImmersionBar is only built when this returns true, and only then
        // is the title bar also handed to j_2.r2.
        if (this.isImmersionBarEnabled()) {
            this.getImmersionBar().a1();
            if (this.getTitleBar() != null) {
                j_2.r2(this, this.getTitleBar());
            }
        }
    }

    /**
     * 是否使用沉浸式状态栏
     */
    public boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * 初始化沉浸式状态栏
     */
    @NonNull
    public j_2 createImmersionBar() {
        // Subclasses can change the fits-system-windows flag through isFitsSystemWindows without
        // overriding this whole chain.
        return j_2
                .q3(this)
                .T2(this.isFitsSystemWindows())
                .u1(R.color.white)
                .m(true, 0.2f);
    }

    @NonNull
    public j_2 getImmersionBar() {
        // Built once on first access and reused, so a later change in isFitsSystemWindows has no
        // effect on this instance.
        if (this.immersionBar == null) {
            this.immersionBar = this.createImmersionBar();
        }
        return this.immersionBar;
    }

    /**
     * 是否让布局顶到状态栏
     */
    public boolean isFitsSystemWindows() {
        return true;
    }

    public String getUuid() {
        return this.uuid;
    }

    /**
     * 显示等待对话框
     */
    public void showWaitDialog() {
        // A null message makes showWaitDialogInternal fall back to the common_loading string.
        this.showWaitDialogDelayed(null);
    }

    public void showWarningTips(String msg) {
        new TipsDialog.Builder(this)
                .setIcon(R.drawable.tips_warning_ic)
                .setMessage(msg)
                .B(true)
                .c0();
    }

    public void showWaitDialogDelayed(final String message) {
        if (this.isFinishing() || this.isDestroyed()) {
            return;
        }

        // The counter rises here, before showWaitDialogInternal is handed to j0 with 200L. That
        // internal step rechecks the counter, so if a dismiss brings it back to 0 first, the
        // dialog is not shown; for example, show then dismiss goes 1 to 0 and the internal call
        // returns.
        this.dialogCount++;
        this.j0(() -> this.showWaitDialogInternal(message), 200L);
    }

    private void showWaitDialogInternal(String message) {
        if (this.dialogCount <= 0 || this.isFinishing() || this.isDestroyed()) {
            return;
        }

        // The dialog is created once, so its message is fixed by the first call; later messages
        // are ignored until onDestroy clears the reference.
        if (this.waitDialog == null) {
            this.waitDialog = new WaitDialog.Builder(this)
                    .B(false)
                    .setMessage(TextUtils.isEmpty(message) ? this.getString(R.string.common_loading) : message)
                    .k();
        }

        if (!this.waitDialog.isShowing()) {
            this.waitDialog.show();
        }
    }

    /**
     * 隐藏等待对话框
     */
    public void dismissWaitDialog() {
        if (this.isFinishing() || this.isDestroyed()) {
            return;
        }

        // Floored at zero so extra dismiss calls cannot make the count negative; with two shows
        // outstanding, the first dismiss leaves 1 and the dialog stays up.
        if (this.dialogCount > 0) {
            this.dialogCount--;
        }

        if (this.dialogCount == 0 && this.waitDialog != null && this.waitDialog.isShowing()) {
            this.waitDialog.dismiss();
        }
    }

    /**
     * 当前有没有等待对话框显示
     */
    public boolean isWaitDialogShowing() {
        return this.waitDialog != null && this.waitDialog.isShowing();
    }

    // 标题栏左侧按钮点击：返回上一页
    @Override
    public void b(TitleBar titleBar) {
        this.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the left-in and left-out pair replaces the default exit
        // transition.
        this.overridePendingTransition(R.anim.left_in_activity, R.anim.left_out_activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.uuid = UUID.randomUUID().toString();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // ChildModePrefs is told before super.onDestroy; the dialog is dismissed afterwards and
        // the reference is dropped so isWaitDialogShowing then returns false.
        ChildModePrefs.getInstance().onActivityDestroyed(this);
        super.onDestroy();
        if (this.isWaitDialogShowing()) {
            this.waitDialog.dismiss();
        }
        this.waitDialog = null;

        // The isRegistered check means unregister is only called for an object a subclass actually
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ChildModePrefs.getInstance().onActivityPaused();
    }

    @Override
    public void onResume() {
        // The resume time comes from elapsedRealtime, which keeps counting through deep sleep, and
        // is reported before super.onResume.
        ChildModePrefs.getInstance().onActivityResumed(SystemClock.elapsedRealtime());
        super.onResume();
    }

    @Override
    public void setTitle(@StringRes int id) {
        // Resolves the resource and funnels into the CharSequence overload so the title bar text
        // is updated too.
        this.setTitle(this.getString(id));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (this.getTitleBar() != null) {
            this.getTitleBar().Z(title);
        }
    }

    /**
     * No-op in this base class.
     */
    @Override
    public void report(int rewardType, String uuid, String cpm, boolean rewardArrived, long showTime) {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // Applied after every start, including plain startActivity calls that reach this overload,
        // giving the right-in and right-out pair.
        this.overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
    }

    @Override
    public AppActivity n0() {
        return this;
    }
}
