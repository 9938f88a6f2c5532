/*
 * Sets up the app process: a static block gives SmartRefreshLayout default header and footer
 * creators, and onCreate runs initComponents for utilities, routing, title bar style, activity
 * tracking, scheme handlers and a network-loss toast. Third-party SDKs (HTTP client, analytics,
 * crash reporting, AppLog, ad SDKs) start through initThirdPartySdks only when AppPrefs reports
 * the privacy protocol as agreed. That method is public and static, so it can also run outside
 * onCreate. The TTAdSdk success callback leads into DPSdk init and start, and startDpSdk retries
 * using the shared static retryCount. After the token changes, updateHeaders and clearAuthHeader
 * adjust the Authorization header.
 */
package com.bridato.shortvideo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.ads.AdSdkHelper;
import app.glide.GlideUtils;
import app.moderation.TaskManager;
import app.moderation.UserSession;
import app.prefs.AppPrefs;
import app.scheme.DefaultSchemeHandlerFactory;
import app.scheme.SchemeFactoryManager;
import app.support.AppConfig;
import com.bridato.shortvideo.support.StartupInit;
import app.ui.theme.DefaultStyle;
import com.bridato.shortvideo.tracker.ActivityTracker;
import app.ui.contract.RequestCallback;
import app.share.UmengClient;

import c.a0.a.b_2;
import c.a0.a.e.b.c_2;
import com.blankj.utilcode.util.AppUtils;
import c.g.a.c.f4;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.StringUtils;
import c.g.a.c.y1;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.hjq.widget.bar.TitleBar;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.AnalyticsConfig;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;

import java.net.Proxy;
import java.util.HashMap;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

public class MyApplication extends Application {

    private static final String rxEasyHttpTag = "RxEasyHttp";
    private static final String logTag = "MyApplication";

    /**
     * Counts DPSdk.start attempts for the whole process and is never reset. Each process therefore
     * gets at most two start attempts in total, shared by every later call to initDpSdkEntry.
     */
    private static int retryCount = 0;

    static {
        // 设置全局默认配置
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // 设置刷新头
            return new ClassicsHeader(context);
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            // 指定为经典 Footer
            return new ClassicsFooter(context).y(20);
        });
    }

    /**
     * Called from the TTAdSdk success callback in initThirdPartySdks, so DPSdk is initialised and
     * started only after that SDK reports success.
     */
    public static void initDpSdkEntry(Application application) {
        initAndStartDpSdk(application);
    }

    /**
     * 更新Authorization信息
     */
    public static void updateHeaders() {
        // Call after the token changes. When StringUtils.isEmpty(token) holds, an Authorization header set
        // earlier stays, because this method never removes one.
        HttpHeaders headers = b_2.w().s();
        String token = UserSession.getInstance().getToken();

        if (!StringUtils.isEmpty(token)) {
            headers.put("Authorization", "Bearer " + token);
        }
        // romName is rewritten on every call, whether or not a token is present.
        headers.put("romName",f4.f().d());
    }

    /**
     * 清除Authorization信息
     */
    public static void clearAuthHeader() {
        HttpHeaders headers = b_2.w().s();
        // Only the Authorization entry is removed; the other headers stay as they are.
        headers.remove("Authorization");
    }

    private static String getBaseUrl() {
        // 开发调试
        if (AppConfig.isDebugMode()) {
            // In debug mode, a non-empty JVM system property app.base.url overrides the production
            // URL. A null or empty value falls through to the fixed URL.
            String debugUrl = System.getProperty("app.base.url");
            if (debugUrl != null && !debugUrl.isEmpty()) return debugUrl;
        }
        // 生产服务
        return "https://api.example";
    }

    private static DPSdkConfig buildDpConfig() {
        // The only setting is the debug flag, which follows AppConfig.isDebugMode().
        DPSdkConfig.Builder builder = new DPSdkConfig.Builder()
                // 配置是否 debug 调试模式
                .debug(AppConfig.isDebugMode());
        return builder.build();
    }

    /**
     * Produces "<AppUtils.getAppVersionCode()>,Android,<release>,<display>,<brand>,<model>," and always ends with a
     * comma.
     */
    private static String buildUserAgent() {
        StringBuilder builder = new StringBuilder();
        builder.append(AppUtils.getAppVersionCode()).append(",Android,").append(Build.VERSION.RELEASE).append(",").append(Build.DISPLAY).append(",").append(Build.BRAND).append(",");
        builder.append(Build.MODEL).append(",");
        return builder.toString();
    }

    private static void initAndStartDpSdk(Application application) {
        // Init must come before start. Start also consumes one of the limited retryCount attempts.
        initDpSdk(application);
        startDpSdk();
    }

    public static void initDpSdk(Application application) {
        DPSdk.init(application, "SDK_Setting_5314000.json", buildDpConfig());
    }

    public static void initKsAdSdk(Context appContext) {
        KsAdSDK.init(appContext, new SdkConfig
                .Builder()
                .appId("YOUR_KS_APP_ID")
                .appName(StringUtils.getString(R.string.app_name))
                .showNotification(true) // true 展示通知栏
                .customController(new KsCustomController() {
                    // Both overrides return false, which denies the SDK the installed-package list
                    // and the MAC address.
                    @Override
                    public boolean canReadInstalledPackages() {
                        return false;
                    }

                    @Override
                    public boolean canUseMacAddress() {
                        return false;
                    }
                })
                .debug(AppConfig.isDebugMode())
                .build());
    }

    /**
     * Nothing guards against repeat calls, so each call runs every SDK initialisation again.
     * initComponents calls it once privacy is agreed.
     */
    public static void initThirdPartySdks(Application application) {
        // Start retrofit configuration
        b_2.G(application);
        OkHttpClient baseOkHttpClient = new OkHttpClient.Builder()
                .build();
        // A new header set is built here. Authorization is added only for a non-empty token, and
        // updateHeaders and clearAuthHeader adjust it later.
        HttpHeaders headers = new HttpHeaders();
        headers.put("User-Agent", buildUserAgent());
        headers.put("Channel", AnalyticsConfig.getChannel(application));
        String token = UserSession.getInstance().getToken();

        if (!StringUtils.isEmpty(token)) {
            headers.put("Authorization", "Bearer " + token);
        }
        HttpParams params = new HttpParams();
        // appVersion comes from AppConfig.getVersionCode(), while the User-Agent string uses
        // AppUtils.getAppVersionCode().
        headers.put("appVersion", String.valueOf(AppConfig.getVersionCode()));
        headers.put("ljCode", "002");
        // romName is sent only after the privacy protocol is agreed, and debug builds show its
        // value in a long toast. initComponents already checks this, so the test matters only when
        // the method is called directly.
        if (AppPrefs.isAgreePrivacyProtocol()) {
            headers.put("romName",f4.f().d());
            if (AppConfig.isDebugMode()) {
                ToastUtils.showLong("机型 = " + f4.f().d());
            }
        }


        b_2
                .w()
                .Z(baseOkHttpClient)
                //调试时，请点这里看Log
                .k(rxEasyHttpTag, AppConfig.isDebugMode())
                .b0(Proxy.NO_PROXY)
                .K(getBaseUrl())
                .c0(60000)
                .g0(60000)
                .V(10000)
                .d0(3)
                .e0(500)
                .f0(500)
                .M(new c_2())
                .N(50 * 1024 * 1024L)//设置缓存大小
                .Q(1)
                .U()
                .b(headers)
                .c(params)
                .d(GsonConverterFactory.create(new Gson()));

        // End retrofit configuration
        UmengClient.init(application, AppConfig.isDebugMode());

        CrashReport.initCrashReport(application, AppConfig.getBuildHash(), AppConfig.isDebugMode());
        InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", f4.f().d());
        config.setUriConfig(0);
        AppLog.setEncryptAndCompress(true);
        config.setAutoStart(true);
        config.setAutoStart(true);
        AppLog.init(application, config);

        AppLog.setHeaderInfo("csj_attribution", 1);

        // On failure the callback only logs the code and message, and DPSdk is never started. On
        // success it calls initDpSdkEntry.
        AdSdkHelper.init(application, new TTAdSdk.Callback() {
            @Override
            public void fail(int code, String msg) {
                y1.F(logTag, "fail:  code = " + code + " msg = " + msg);
            }

            @Override
            public void success() {
                MyApplication.initDpSdkEntry(application);
            }
        });

        // 初始化快手接口
        initKsAdSdk(application);

        HashMap<String, Boolean> featuresMap = new HashMap<>();
        featuresMap.put("hieib", false);
        GlobalSetting.setConvOptimizeInfo(featuresMap);

        GDTAdSdk.initWithoutStart(application, "YOUR_GDT_APP_ID");
        // Both listener callbacks are empty, so the result of the start is neither logged nor
        // reported.
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
            }

            @Override
            public void onStartFailed(Exception e) {
            }
        });

    }

    /**
     * Utils.init runs first because later steps use utilcode helpers such as ToastUtils and
     * StringUtils, which depend on it.
     */
    private void initComponents(Application application) {
        Utils.init(application);
        TaskManager.getInstance().resetDailyState();
        y1.y().D(false).O(false);

        // ARouter requires openLog and openDebug to be called before ARouter.init; otherwise they
        // have no effect.
        if (AppConfig.isDebugMode()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(application);

        TitleBar.setDefaultStyle(new DefaultStyle());

        StartupInit.init(application);
        // Must be initialised before the network callback below, which reads getTopActivity().
        // CheckNetAspect also reads getApplication() from this tracker.
        ActivityTracker.getInstance().init(application);

        SchemeFactoryManager.getInstance().registerFactory(new DefaultSchemeHandlerFactory());

        ConnectivityManager connectivityManager = ContextCompat.getSystemService(application, ConnectivityManager.class);
        if (connectivityManager != null) {
            // registerDefaultNetworkCallback needs API 24, so older devices get no network-loss
            // toast. The callback is never unregistered and lives as long as the process.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onLost(@NonNull Network network) {
                        Activity activity = ActivityTracker.getInstance().getTopActivity();
                        // The toast appears only when the top activity is a LifecycleOwner in the
                        // RESUMED state. With no tracked activity, or one in the background,
                        // nothing is shown.
                        if (!(activity instanceof LifecycleOwner)) {
                            return;
                        }
                        LifecycleOwner owner = (LifecycleOwner) activity;
                        if (owner.getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                            return;
                        }
                        // 无网络的时候去提示一下
                        ToastUtils.showShort(R.string.common_network_error);
                    }
                });
            }
        }
        // Before the privacy protocol is agreed, no third-party SDK or HTTP setup runs here.
        if (AppPrefs.isAgreePrivacyProtocol()) {
            //如果同意协议，则直接初始化第三方sdk
            initThirdPartySdks(application);
        }
    }

    /**
     * The retry recursion happens inside the start callback. For example, the first call sets
     * retryCount to 1 and starts; a failure calls again with 2 and starts again. A second failure
     * brings it to 3, which exceeds 2, so statsTracker.onFailure is called and no further attempt
     * is made.
     */
    private static void startDpSdk() {
        retryCount++;
        if (retryCount > 2) {
            RequestCallback tempCallback = AdSdkHelper.statsTracker;
            if (tempCallback != null) {
                tempCallback.onFailure("DPSdk init fail");
            }
            if (AppConfig.isDebugMode()) {
                y1.o(logTag, "startDPSdk init fail");
            }
            return;
        }
        DPSdk.start((isSuccess, msg) -> {
            if (AppConfig.isDebugMode()) {
                ToastUtils.showShort("startDPSdk isSuccess = " + isSuccess);
            }
            // Every result is recorded, so a failed attempt marks DPSdk as not initialised before
            // the retry.
            AdSdkHelper.setDpInitialized(isSuccess);
            if (!isSuccess) {
                startDpSdk();
            } else {
                RequestCallback tempCallback = AdSdkHelper.statsTracker;
                if (tempCallback != null) {
                    tempCallback.success();
                }
            }
        });
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * 当App创建时会调用此方法
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // initComponents runs after super.onCreate(), so the Application is fully created before
        // any SDK receives it.
        initComponents(this);
    }

    @Override
    public void onLowMemory() {
        // Forwards the system's low-memory signal to Glide so it can release its memory caches.
        super.onLowMemory();
        //noinspection ConstantConditions
        GlideUtils.getGlide(this).onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        // Passes the trim level through, so Glide trims its caches as much as the level asks.
        super.onTrimMemory(level);
        //noinspection ConstantConditions
        GlideUtils.getGlide(this).onTrimMemory(level);
    }
}
