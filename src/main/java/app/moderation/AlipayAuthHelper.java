/*
 * Runs Alipay account authorization. startAuth checks the configured IDs and keys, builds and
 * signs an auth string through RsaSigner, and hands it to a background thread that blocks in the
 * SDK's AuthTask. The outcome is posted back to the UI thread and mapped to onSuccess or onFailure
 * on the caller's AuthCallback. All configuration lives in public mutable fields of the one shared
 * instance, so those fields must be set before startAuth is called.
 */
package app.moderation;

import android.app.Activity;
import android.text.TextUtils;

import app.util.StringUtils;
import app.util.ActivityUtils;

import app.common.RsaSigner;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;

public class AlipayAuthHelper {
    private static volatile AlipayAuthHelper instance;
    public String appId = "YOUR_ALIPAY_APP_ID";
    public String partnerId = "YOUR_ALIPAY_PID";
    public String pidPassword = "YOUR_TARGET_ID";
    public String privateKey = "YOUR_RSA2_PRIVATE_KEY";
    /**
     * startAuth signs with this key only when privateKey is empty; buildSignedParams never uses
     * it.
     */
    public String fallbackKey = "";
    public String signKey = "YOUR_SIGN_KEY";

    public interface AuthCallback {
        void onFailure();

        void onSuccess(String authCode);
    }

    private AlipayAuthHelper() {
    }

    public static AlipayAuthHelper getInstance() {
        if (instance == null) {
            synchronized (AlipayAuthHelper.class) {
                if (instance == null) {
                    instance = new AlipayAuthHelper();
                }
            }
        }
        return instance;
    }

    private void handleAuthResult(Map<String, String> authResult, final AuthCallback callback) {
        AuthResult resultObj = new AuthResult(authResult, true);
        // Success needs both status "9000" and code "200". Status "9000" with any other code still
        // ends in onFailure.
        if (TextUtils.equals(resultObj.getResultStatus(), "9000")
                && TextUtils.equals(resultObj.getResultCode(), "200")) {
            callback.onSuccess(resultObj.getAuthCode());
        } else {
            callback.onFailure();
        }
    }

    private void runAuth(Activity activity, String authInfo, AuthCallback callback) {
        AuthTask authTask = new AuthTask(activity);
        // authV2 blocks until the SDK returns, which is why runAuth runs on its own thread. If
        // isActivityAlive rejects the activity, the callback is never called.
        Map<String, String> authResult = authTask.authV2(authInfo, true);
        if (ActivityUtils.isActivityAlive(activity)) {
            activity.runOnUiThread(() -> handleAuthResult(authResult, callback));
        }
    }

    public void startAuth(Activity activity, AuthCallback callback) {
        if (TextUtils.isEmpty(this.partnerId) || TextUtils.isEmpty(this.appId)
                || (TextUtils.isEmpty(this.privateKey) && TextUtils.isEmpty(this.fallbackKey))
                || TextUtils.isEmpty(this.pidPassword)) {
            // Missing configuration returns without calling the callback at all.
            return;
        }

        // An empty privateKey selects the fallback path: isRsa2 is false and fallbackKey signs
        // instead.
        boolean isRsa2 = privateKey.length() > 0;
        Map<String, String> params = RsaSigner.buildAuthParams(this.partnerId, this.appId, this.pidPassword, isRsa2);
        String orderInfo = RsaSigner.buildQuery(params);
        String sign = RsaSigner.signParams(params, isRsa2 ? this.privateKey : this.fallbackKey, isRsa2);
        String authInfo = StringUtils.join(orderInfo, "&", sign);

        new Thread(()-> runAuth(activity, authInfo, callback)).start();
    }

    public String getSignKey() {
        return this.signKey;
    }

    public String buildSignedParams(String apiId, String apiSecret) {
        Map<String, String> params = StringUtils.mapOf("id", apiId, "secret", apiSecret);
        return RsaSigner.signParams(params, privateKey, true);
    }
}
