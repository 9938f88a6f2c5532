/*
 * Base fragment that mirrors AppActivity: it finds the title bar inside its own view, applies the
 * object built from j_2.A3(this) when enabled, and forwards every wait-dialog call to the
 * AppActivity returned by p0(), so the activity's single counted dialog is shared with its
 * fragments. A fresh uuid is generated in onAttach, and on destroy any EventBus registration is
 * removed.
 */
package com.bridato.shortvideo.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.action.TitleBarHost;
import c.q.a.j_2;

import com.bridato.shortvideo.R;
import com.hjq.base.BaseFragment;
import com.hjq.widget.bar.TitleBar;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

/**
 *    desc   : Fragment 业务基类
 */
public abstract class AppFragment<A extends AppActivity> extends BaseFragment<A>
        implements TitleBarHost {

    public String uuid;

    /** 标题栏对象 */
    private TitleBar titleBar;
    /** 沉浸式状态栏 */
    private j_2 immersionBar;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus, as AppActivity does for activities.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    @Nullable
    public TitleBar getTitleBar() {
        // Searched again whenever A0() is false, not only while the cached value is null, and the
        // search runs under getView().
        if (this.titleBar == null || !this.A0()) {
            this.titleBar = this.findTitleBar((ViewGroup) this.getView());
        }
        return this.titleBar;
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * 是否使用沉浸式状态栏
     */
    public boolean isImmersionBarEnabled() {
        // Off by default for fragments, unlike AppActivity; subclasses opt in by overriding.
        return false;
    }

    /**
     * 初始化沉浸式状态栏
     */
    @NonNull
    public j_2 createImmersionBar() {
        return j_2
                .A3(this)
                .T2(this.isFitsSystemWindows())
                .u1(R.color.white)
                .m(true, 0.2f);
    }

    @NonNull
    public j_2 getImmersionBar() {
        if (this.immersionBar == null) {
            this.immersionBar = this.createImmersionBar();
        }
        return this.immersionBar;
    }

    /**
     * 是否让布局顶到状态栏，跟随所在的 Activity
     */
    public boolean isFitsSystemWindows() {
        // Follows the AppActivity from p0(), which must be non-null here, unlike the wait-dialog
        // helpers below that check for null.
        return this.p0().isFitsSystemWindows();
    }

    /**
     * 隐藏等待对话框
     */
    public void dismissWaitDialog() {
        // Returns quietly when p0() yields no activity, so the count in the activity is left
        // unchanged.
        AppActivity activity = this.p0();
        if (activity == null) {
            return;
        }
        activity.dismissWaitDialog();
    }

    /**
     * 当前有没有等待对话框显示
     */
    public boolean isWaitDialogShowing() {
        AppActivity activity = this.p0();
        if (activity == null) {
            return false;
        }
        return activity.isWaitDialogShowing();
    }

    /**
     * 显示等待对话框
     */
    public void showWaitDialog() {
        AppActivity activity = this.p0();
        if (activity == null) {
            return;
        }
        activity.showWaitDialog();
    }

    public void showWaitDialogDelayed(final String message) {
        AppActivity activity = this.p0();
        if (activity == null) {
            return;
        }
        activity.showWaitDialogDelayed(message);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Generated before super.onAttach, so each attach gets a fresh id.
        this.uuid = UUID.randomUUID().toString();
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplied on every resume as well as in onViewCreated.
        if (this.isImmersionBarEnabled()) {
            this.getImmersionBar().a1();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.getTitleBar() != null) {
            this.getTitleBar().D(this);
        }

        if (this.isImmersionBarEnabled()) {
            this.getImmersionBar().a1();
            if (this.getTitleBar() != null) {
                // The title bar is passed to j_2.v2 only after a1() has run on the immersion
                // object.
                j_2.v2(this, this.getTitleBar());
            }
        }
    }
}
