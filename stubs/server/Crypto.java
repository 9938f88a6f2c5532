// Part of the stand-in for the app's backend server: the server's side of the app's request and
// answer encryption (sign-key AES, publish-key AES, the "binary" text codec), with JDK crypto only.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Crypto {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String ALNUM = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";

    private final byte[] signKey;
    private final byte[] salt;

    Crypto(String signKey, String salt) {
        this.signKey = signKey.getBytes(StandardCharsets.UTF_8);
        this.salt = salt.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The app asks for "AES/CTS/PKCS5Padding", which (as in BouncyCastle, and in the app's CryptoUtils
     * where the provider lacks it) is a padded plain CBC cipher: AES/CBC/PKCS5Padding, key = sign
     * key, IV = salt, Base64 text.
     */
    private Cipher payCipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(signKey, "AES"), new IvParameterSpec(salt));
        return c;
    }

    /** Counterpart of the app's PayUtils.decrypt. */
    String payEncrypt(String text) {
        try {
            return Base64.getEncoder().encodeToString(payCipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("sign-key encryption failed", e);
        }
    }

    /** Counterpart of the app's PayUtils.encrypt. Returns null when the text is not sign-key ciphertext. */
    String payDecrypt(String data) {
        byte[] raw = decodeBase64(data);
        if (raw == null || raw.length == 0) {
            return null;
        }
        try {
            String text = strictUtf8(payCipher(Cipher.DECRYPT_MODE).doFinal(raw));
            return text != null && isPlainText(text) ? text : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Counterpart of the app's publish-key encryption (AesUtil.encrypt(AesUtil.toKey(key), json)):
     * AES/ECB/PKCS5Padding with the key text's UTF-8 bytes, Base64 text. Only a JSON object counts
     * as opened. Returns null when this key does not open it.
     */
    static String keyDecrypt(String key, String data) {
        byte[] raw = decodeBase64(data);
        if (raw == null || raw.length == 0) {
            return null;
        }
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            String text = strictUtf8(c.doFinal(raw));
            return text != null && isJsonObject(text) ? text : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Stands for the app's "binary" text codec (EncryptionUtil.generateBinaryEncrypt): Base64 of the UTF-8 text. */
    static String binaryEncode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Reverse of binaryEncode; text that is not in that form comes back unchanged. */
    static String binaryDecode(String text) {
        byte[] raw = decodeBase64(text);
        String decoded = raw == null ? null : strictUtf8(raw);
        return decoded == null ? text : decoded;
    }

    static String randomKey(int length) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) {
            b.append(ALNUM.charAt(RANDOM.nextInt(ALNUM.length())));
        }
        return b.toString();
    }

    static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5Hex(String text) {
        StringBuilder b = new StringBuilder();
        for (byte x : md5(text.getBytes(StandardCharsets.UTF_8))) {
            b.append(String.format("%02x", x));
        }
        return b.toString();
    }

    private static byte[] decodeBase64(String s) {
        if (s == null) return null;
        String t = s.trim().replace("\n", "").replace("\r", "").replace(' ', '+');
        try {
            return Base64.getDecoder().decode(t);
        } catch (IllegalArgumentException e) {
            try {
                return Base64.getUrlDecoder().decode(t);
            } catch (IllegalArgumentException e2) {
                return null;
            }
        }
    }

    private static String strictUtf8(byte[] raw) {
        try {
            return StandardCharsets.UTF_8.newDecoder()
                    .onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(raw)).toString();
        } catch (CharacterCodingException e) {
            return null;
        }
    }

    private static boolean isPlainText(String text) {
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch < 0x20 && ch != '\n' && ch != '\r' && ch != '\t') return false;
        }
        return !text.isEmpty();
    }

    private static boolean isJsonObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject();
        } catch (Exception e) {
            return false;
        }
    }
}
