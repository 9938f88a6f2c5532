// Stand-in for Blankj utilcode EncryptUtils under its obfuscated name c.g.a.c.n1, served by no Java registry:
// V = MD5 of the UTF-8 text as upper-case hex ("" for null or empty text).
package c.g.a.c;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class n1 {

    private n1() {
    }

    public static String V(String data) {
        if (data == null || data.isEmpty()) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02X", b & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
