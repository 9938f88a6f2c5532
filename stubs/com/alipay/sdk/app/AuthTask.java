// Stand-in for the Alipay auth SDK (com.alipay.sdk.app.AuthTask), not served by any registry:
// every auth is granted with a plain test auth code.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    /** The auth code every stand-in auth grants. */
    public static final String TEST_AUTH_CODE = "test_auth_code";

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&auth_code=" + TEST_AUTH_CODE + "&user_id=2088000000000000");
        result.put("memo", "");
        return result;
    }
}
