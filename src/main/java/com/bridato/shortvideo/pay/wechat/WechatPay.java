package com.bridato.shortvideo.pay.wechat;

import android.content.Context;

import com.bridato.shortvideo.pay.interfaces.OnRequestListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * One WeChat payment at a time. pay sends the order to WeChat; WeChat answers through
 * WXPayEntryActivity, which hands the errCode to onResp, and the listener then gets
 * (errCode, message): 0 paid, -2 cancelled, anything else failed. A listener that cannot be
 * reached (WeChat missing, request refused) gets -1.
 */
public class WechatPay {
    private static final int PAY_OK = 0;
    private static final int PAY_FAILED = -1;
    private static final int PAY_CANCEL = -2;

    private static WechatPay instance;

    private OnRequestListener listener;

    private WechatPay() {
    }

    public static synchronized WechatPay getInstance() {
        if (instance == null) {
            instance = new WechatPay();
        }
        return instance;
    }

    /** Drops the pending listener, so a late answer reaches no destroyed screen. */
    public static synchronized void detach() {
        if (instance != null) {
            instance.listener = null;
        }
    }

    void pay(Context context, PayReq req, OnRequestListener requestListener) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        if (!api.isWXAppInstalled()) {
            if (requestListener != null) {
                requestListener.onCallback(PAY_FAILED, "未安装微信或微信版本过低");
            }
            return;
        }
        listener = requestListener;
        if (!api.sendReq(req)) {
            listener = null;
            if (requestListener != null) {
                requestListener.onCallback(PAY_FAILED, "微信支付请求失败");
            }
        }
    }

    public void onResp(int errCode) {
        OnRequestListener l = listener;
        listener = null;
        if (l == null) {
            return;
        }
        if (errCode == PAY_OK) {
            l.onCallback(PAY_OK, "支付成功");
        } else if (errCode == PAY_CANCEL) {
            l.onCallback(PAY_CANCEL, "支付取消");
        } else {
            l.onCallback(errCode, "支付失败");
        }
    }
}
