/*
 * Wraps every method annotated with @app.util.TrackMethod and skips the call when no network is
 * connected, showing a short network-error toast instead. The check runs only after the privacy
 * protocol is agreed. Before that, or when the tracked Application or its ConnectivityManager is
 * null, the method simply proceeds.
 */
package com.bridato.shortvideo.aop;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import app.prefs.AppPrefs;
import app.util.TrackMethod;
import com.bridato.shortvideo.tracker.ActivityTracker;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 网络检测
 */
@Aspect
public class CheckNetAspect {

    @Pointcut("execution(@app.util.TrackMethod * *(..))")
    public void method() {
    }

    @Around("method() && @annotation(checkNet)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, TrackMethod checkNet) throws Throwable {
        if (!AppPrefs.isAgreePrivacyProtocol()) {
            // 还没有同意协议，没有必要去判断网络什么的
            joinPoint.proceed();
            return;
        }
        Application application = ActivityTracker.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager connectivityManager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when there is no default network, so both a
                // null network and a not-connected network block the call.
                if (networkInfo == null || !networkInfo.isConnected()) {
                    ToastUtils.showShort(R.string.common_network_error);
                    return;
                }
            }
        }
        joinPoint.proceed();
    }
}
