package app.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Signs text with an RSA private key and returns the Base64 signature. Every failure is folded
 * into a null return.
 */
public class RsaSigner {
    private static final String KEY_ALGORITHM = "RSA";
    private static final String SIGN_ALGORITHM_SHA1 = "SHA1WithRSA";
    private static final String SIGN_ALGORITHM_SHA256 = "SHA256WithRSA";
    private static final String CHARSET = "UTF-8";

    /**
     * Signs content with a Base64-encoded PKCS#8 RSA private key.
     *
     * @param rsa2 true for SHA256WithRSA, false for SHA1WithRSA
     * @return the Base64-encoded signature, or null on failure
     */
    public static String sign(String content, String privateKeySrc, boolean rsa2) {
        try {
            // The key must be Base64 of a PKCS#8 blob. A PKCS#1 key fails in generatePrivate,
            // which makes the method return null.
            byte[] decode = Base64Codec.decode(privateKeySrc);
            PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(decode);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            PrivateKey privateKey = keyFactory.generatePrivate(pkcs8EncodedKeySpec);


            Signature signature = Signature.getInstance(getSignAlgorithm(rsa2));

            signature.initSign(privateKey);

            // The verifier must hash the same UTF-8 bytes. A null content throws here, and that
            // also ends in null.
            signature.update(content.getBytes(CHARSET));

            byte[] signed = signature.sign();

            return Base64Codec.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String getSignAlgorithm(boolean rsa2) {
        if (rsa2) {
            return SIGN_ALGORITHM_SHA256;
        } else {
            return SIGN_ALGORITHM_SHA1;
        }
    }

    /**
     * The parameters of an Alipay account-authorisation request (Alipay open API
     * "alipay.open.auth.sdk.code.get"), for buildQuery and signParams.
     */
    public static Map<String, String> buildAuthParams(String pid, String appId, String targetId, boolean rsa2) {
        Map<String, String> params = new HashMap<>();
        params.put("apiname", "com.alipay.account.auth");
        params.put("method", "alipay.open.auth.sdk.code.get");
        params.put("app_id", appId);
        params.put("app_name", "mc");
        params.put("biz_type", "openservice");
        params.put("pid", pid);
        params.put("product_id", "APP_FAST_LOGIN");
        params.put("scope", "kuaijie");
        params.put("target_id", targetId);
        params.put("auth_type", "AUTHACCOUNT");
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        return params;
    }

    /** The parameters as "key=value&..." in key order, values URL-encoded (UTF-8). */
    public static String buildQuery(Map<String, String> params) {
        return joinSorted(params, true);
    }

    /**
     * Signs the parameters ("key=value&..." in key order, values as they are) and returns
     * "sign=" followed by the URL-encoded signature, ready to append to buildQuery's result.
     */
    public static String signParams(Map<String, String> params, String privateKey, boolean rsa2) {
        String signature = sign(joinSorted(params, false), privateKey, rsa2);
        return "sign=" + encode(signature == null ? "" : signature);
    }

    private static String joinSorted(Map<String, String> params, boolean encodeValues) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            String value = params.get(key);
            builder.append(key).append('=').append(encodeValues ? encode(value) : value);
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, CHARSET);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
