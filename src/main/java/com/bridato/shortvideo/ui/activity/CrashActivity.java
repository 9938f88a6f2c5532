package com.bridato.shortvideo.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;

import org.aspectj.lang.JoinPoint;

/**
 * 崩溃界面
 *
 * Tells the user that the app stopped, with the app version and the device, and offers a restart.
 */
public final class CrashActivity extends AppActivity {

    /**
     * Body of the getPackageInfo call made by this screen; null when the package is not found.
     */
    public static PackageInfo handleCrash(CrashActivity activity, PackageManager manager, String packageName,
                                          int flags, JoinPoint joinPoint) {
        try {
            return manager.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_crash;
    }

    @Override
    public void initView() {
        setOnClickListener(R.id.btn_crash_restart);
    }

    @Override
    public void initData() {
        PackageInfo info = handleCrash(this, getPackageManager(), getPackageName(), 0, null);
        String versionName = info == null ? "" : info.versionName;
        TextView infoView = findViewById(R.id.tv_crash_info);
        infoView.setText(getString(R.string.crash_app_info, versionName,
                Build.MANUFACTURER + " " + Build.MODEL, Build.VERSION.RELEASE));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_crash_restart) {
            restart();
        }
    }

    /**
     * Starts the launcher screen in a fresh task and closes this one.
     */
    private void restart() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }
}
