package app.common;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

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
}
