// Stand-in for the Alipay pay SDK (com.alipay.sdk.app.PayTask), not served by any registry:
// a payment answers "6001" (cancelled by the user) unless a test set the next result status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String UNPAID = "6001";
    private static volatile String nextResultStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    /** For tests: the result status the next payment answers (e.g. "9000"); used once. */
    public static void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = nextResultStatus;
        nextResultStatus = UNPAID;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}" : "");
        result.put("memo", "9000".equals(status) ? "" : "用户取消");
        return result;
    }
}
