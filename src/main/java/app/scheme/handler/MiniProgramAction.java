/*
 * Launches a WeChat mini program named by the appId and path query parameters, using the WeChat
 * open SDK. handleScheme collects the parameters and only continues when appId is non-empty.
 * launchMiniProgram then checks that WeChat is installed and sends a launch request for the
 * release build of that program.
 */
package app.scheme.handler;

import android.net.Uri;

import app.scheme.SchemeHandler;
import app.support.AppConfig;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MiniProgramAction implements SchemeHandler {

    private Uri uri;

    public MiniProgramAction(Uri uri) {
        this.uri = uri;
    }

    private void launchMiniProgram(String appId, String path) {
        final IWXAPI api = WXAPIFactory.createWXAPI(ActivityUtils.getTopActivity(), AppConfig.getWechatAppId());
        // Without WeChat installed, a toast is shown and no request is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort(ActivityUtils.getTopActivity().getString(R.string.wx_un_install));
            return;
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // The SDK's userName field carries the mini program id taken from appId.
        req.userName = appId;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    @Override
    public void handleScheme(int originScene, int schemeType) {
        // path may stay empty; only appId decides whether anything is launched.
        String appId = "", path = "";
        if (uri != null && uri.getQueryParameterNames() != null) {
            if (this.uri.getQueryParameterNames().contains("appId")) {
                appId = this.uri.getQueryParameter("appId");
            }
            if (this.uri.getQueryParameterNames().contains("path")) {
                path = this.uri.getQueryParameter("path");
            }
        }
        if (!StringUtils.isEmpty(appId)) {
            launchMiniProgram(appId, path);
        }
    }
}
