/*
 * Copies the fields of a server-issued order into a WeChat PayReq, then hands it with the listener
 * to the WechatPay singleton, which sends it and reports the outcome.
 */
package com.bridato.shortvideo.pay.wechat;

import android.content.Context;

import com.bridato.shortvideo.pay.interfaces.OnRequestListener;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Pays a server-issued WeChat order; the result comes back through {@link WechatPay}.
 */
public final class WechatPayTools {
    private WechatPayTools() {
    }

    public static void wechatPayApp(Context context, String appid, String noncestr, String partnerid, String prepayid,
                                    String timestamp, String sign, String packagestr, OnRequestListener listener) {
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.packageValue = packagestr;
        req.sign = sign;
        // The singleton keeps only one listener, so a second payment started before the first
        // answers replaces the earlier listener.
        WechatPay.getInstance().pay(context, req, listener);
    }
}
