/*
 * Configures and starts the TTAdSdk ad library and hands out its TTAdManager. init funnels into
 * initOnce, which builds a TTAdConfig and calls TTAdSdk.init and then start only while the static
 * initialized flag is false, and then sets that flag. getAdManager runs the same path lazily, with
 * no-op callbacks, if nothing has initialized yet. setInitialized can clear the flag, so the next
 * init runs init and start again. The dp flag is only stored and read here.
 */
package app.ads;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import app.ui.contract.RequestCallback;
import app.support.AppConfig;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.qq.e.R;

public class AdSdkHelper {
    private static boolean initialized;
    public static RequestCallback statsTracker;
    private static boolean dpInitialized;

    /**
     * The custom controller reports that location use is off. Debug follows AppConfig and
     * mediation is on. The mediation config gets the app id from AppConfig and whether the package
     * checked just below is installed.
     */
    private static TTAdConfig buildConfig(Context context) {
        boolean wxInstalled = AppUtils.isAppInstalled("com.tencent.mm");
        return new TTAdConfig.Builder().appId("YOUR_PANGLE_APP_ID").appName(StringUtils.getString(R.string.app_name)).titleBarTheme(1)
                .allowShowNotify(true).customController(new TTCustomController() {
                    @Override
                    public boolean alist() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }
                }).debug(AppConfig.isDebugMode()).directDownloadNetworkType(4, 6, 5).supportMultiProcess(false).useMediation(true)
                .setMediationConfig(new MediationConfig.Builder().setWxInstalled(wxInstalled).setWxAppId(AppConfig.getWechatAppId()).build())
                .build();
    }

    /**
     * The flag is set as soon as start has been called, whatever the callback reports later. A
     * fail result therefore allows no second attempt unless setInitialized(false) is called first.
     */
    private static void initOnce(Context context, TTAdSdk.Callback callback) {
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context));
            TTAdSdk.start(callback);
            initialized = true;
        }
    }

    /**
     * If not yet initialized, this initializes against Utils.getApp() when an application is
     * available. With no application, debug builds throw; other builds fall through and still ask
     * TTAdSdk for its manager.
     */
    public static TTAdManager getAdManager() {
        if (!initialized) {
            if (Utils.getApp() != null) {
                init(Utils.getApp(), new TTAdSdk.Callback() {
                    @Override
                    public void fail(int code, String msg) {

                    }

                    @Override
                    public void success() {

                    }
                });
            } else {
                if (AppConfig.isDebugMode()) {
                    throw new RuntimeException("TTAdSdk is not init, please check.");
                }
            }
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, TTAdSdk.Callback callback) {
        initOnce(context, callback);


    }

    public static boolean isDpInitialized() {
        return dpInitialized;
    }

    public static void setInitialized(boolean sInit) {
        initialized = sInit;
    }

    public static void setDpInitialized(boolean sInitDPSDK) {
        dpInitialized = sInitDPSDK;
    }
}
