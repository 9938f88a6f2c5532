package core.util;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a given transformation, key and IV; the cipher text travels as Base64 (no line breaks).
 * A transformation that pairs the CTS mode with a padding ("AES/CTS/PKCS5Padding") is not offered by
 * the JDK or Conscrypt; on Android it comes from BouncyCastle, which then runs a padded plain CBC
 * cipher, so the same "AES/CBC/PKCS5Padding" is used where the provider lacks it.
 * Any failure gives empty output ("" / an empty array) rather than an exception.
 */
public class CryptoUtils {

    public static String aesEncrypt(byte[] data, byte[] iv, String transformation, byte[] key) {
        try {
            Cipher cipher = cipher(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (GeneralSecurityException | RuntimeException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static byte[] aesDecrypt(String data, byte[] iv, String transformation, byte[] key) {
        try {
            Cipher cipher = cipher(transformation);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
        } catch (GeneralSecurityException | RuntimeException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    private static Cipher cipher(String transformation) throws NoSuchAlgorithmException, NoSuchPaddingException {
        try {
            return Cipher.getInstance(transformation);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            String[] parts = transformation.split("/");
            if (parts.length == 3 && "CTS".equalsIgnoreCase(parts[1]) && !"NoPadding".equalsIgnoreCase(parts[2])) {
                return Cipher.getInstance(parts[0] + "/CBC/" + parts[2]);
            }
            throw e;
        }
    }
}
