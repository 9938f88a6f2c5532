/*
 * Exposes four static native methods implemented in the "adcrypto" library, which the static block
 * loads when the class is first initialized; if loading fails, that first use throws and none of
 * these methods can run.
 */
package com.bridato.shortvideo.utils;

import android.content.Context;

public class EncryptionUtil {

    static {
        System.loadLibrary("adcrypto");
    }

    public static native String generateGoldSign(Context context, String secretKey, String betweenString1, String betweenString2, String betweenString3, String betweenString4, String betweenString5);

    public static native String generateRandomSign(String secretKey);

    public static native String generateBinaryEncrypt(String text);

    public static native String generateBinaryDecrypt(String text);
}
