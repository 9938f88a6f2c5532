/*
 * Static helpers. One checks whether any activity handles the Alipay URI scheme; the other two
 * encrypt and decrypt strings with AES in CTS mode, using the key and salt from AppConfig.
 */
package app.moderation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import core.util.CryptoUtils;

import app.support.AppConfig;

import java.nio.charset.StandardCharsets;

public class PayUtils {

    public static boolean isAlipayInstalled(Context context) {
        Uri alipayUri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, alipayUri);
        // resolveActivity returns null when no installed activity handles the intent, which makes
        // the result false.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    public static String decrypt(String data) {
        String aesKey = AppConfig.getSignKey();
        byte[] result = CryptoUtils.aesDecrypt(data, AppConfig.getSaltValue().getBytes(StandardCharsets.UTF_8),
                "AES/CTS/PKCS5Padding", aesKey.getBytes(StandardCharsets.UTF_8));
        // Decodes with the platform default charset, whereas encrypt encodes its input as UTF-8.
        return new String(result);
    }

    public static String encrypt(String data) {
        String aesKey = AppConfig.getSignKey();
        return CryptoUtils.aesEncrypt(data.getBytes(StandardCharsets.UTF_8), AppConfig.getSaltValue().getBytes(StandardCharsets.UTF_8),
                "AES/CTS/PKCS5Padding", aesKey.getBytes(StandardCharsets.UTF_8));
    }
}
