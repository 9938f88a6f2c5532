package com.bridato.shortvideo.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.bridato.shortvideo.pay.interfaces.OnRequestListener;

import java.util.Map;

/**
 * Pays a server-signed Alipay order. PayTask blocks until the user is done, so it runs on a
 * worker thread; the listener gets (resultStatus, message) on the main thread: 9000 paid,
 * 6001 cancelled, anything else failed.
 */
public final class AliPayTools {
    private AliPayTools() {
    }

    public static void aliPay(Activity activity, String orderInfo, OnRequestListener listener) {
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            int status;
            try {
                status = Integer.parseInt(result.get("resultStatus"));
            } catch (NumberFormatException e) {
                status = -1;
            }
            final int state = status;
            final String message = state == 9000 ? "支付成功" : state == 6001 ? "支付取消" : "支付失败";
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onCallback(state, message);
                }
            });
        }).start();
    }
}
