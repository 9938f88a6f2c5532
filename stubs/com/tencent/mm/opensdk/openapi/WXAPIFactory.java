// Stand-in for the WeChat OpenSDK factory (com.tencent.mm.opensdk.openapi.WXAPIFactory), not served by any registry.
// The API plays the WeChat app's part: WeChat counts as installed when the package com.tencent.mm is installed;
// a mini-program request brings WeChat (its launch activity) to the front with the program's name and path;
// a PayReq is answered like WeChat does, by starting the app's <package>.wxapi.WXPayEntryActivity with the
// response, whose handleIntent hands it to the handler. The answer is unpaid (errCode -2, cancelled) unless a test
// set the next errCode.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public final class WXAPIFactory {
    private static final int UNPAID = -2;
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
    private static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";
    private static volatile int nextPayErrCode = UNPAID;

    private WXAPIFactory() {
    }

    /** For tests: the errCode the next payment answers (0 = paid); used once. */
    public static void setNextPayErrCode(int errCode) {
        nextPayErrCode = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static final class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!isWXAppInstalled()) {
                return false;
            }
            if (req instanceof PayReq) {
                int errCode = nextPayErrCode;
                nextPayErrCode = UNPAID;
                Intent intent = new Intent();
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_ERR_CODE, errCode);
                intent.putExtra(EXTRA_ERR_STR, errCode == 0 ? "" : "用户取消");
                intent.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
                context.startActivity(intent);
            } else if (req instanceof WXLaunchMiniProgram.Req) {
                // WeChat comes to the front at the mini program the request names.
                Intent wechat = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                if (wechat == null) {
                    return false;
                }
                WXLaunchMiniProgram.Req launch = (WXLaunchMiniProgram.Req) req;
                wechat.putExtra("userName", launch.userName);
                wechat.putExtra("path", launch.path);
                wechat.putExtra("miniprogramType", launch.miniprogramType);
                wechat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(wechat);
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, UNPAID);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            handler.onResp(resp);
            return true;
        }
    }
}
