// Part of the stand-in for the app's backend server: the file store behind POST /upload
// (multipart form or raw body) and GET /file/<key>, in place of the cloud storage the app used.
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class Uploads {

    private Uploads() {
    }

    /** Stores the uploaded bytes under the form's "key" field or a new key; answers {"key", "hash"}. */
    static JsonObject store(Store store, String contentType, byte[] body) {
        byte[] data = body;
        String type = contentType;
        String key = "";
        if (contentType != null && contentType.startsWith("multipart/") && contentType.contains("boundary=")) {
            String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).trim();
            if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
            int semi = boundary.indexOf(';');
            if (semi >= 0) boundary = boundary.substring(0, semi);
            // ISO-8859-1 maps each byte to one char, so offsets in the text are offsets in the body.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String delimiter = "--" + boundary;
            int pos = text.indexOf(delimiter);
            data = null;
            while (pos >= 0) {
                int headStart = pos + delimiter.length();
                if (text.startsWith("--", headStart)) break;
                int headEnd = text.indexOf("\r\n\r\n", headStart);
                if (headEnd < 0) break;
                int next = text.indexOf("\r\n" + delimiter, headEnd + 4);
                if (next < 0) break;
                String head = text.substring(headStart, headEnd);
                String name = attribute(head, "name");
                if (head.contains("filename=")) {
                    data = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
                    type = header(head, "content-type");
                } else if ("key".equals(name)) {
                    key = new String(body, headEnd + 4, next - headEnd - 4, StandardCharsets.UTF_8).trim();
                }
                pos = next + 2;
            }
            if (data == null) data = new byte[0];
        }
        if (key.isEmpty()) {
            key = "upload/" + System.currentTimeMillis() + "_" + Crypto.randomKey(8);
        }
        store.files.put(key, data);
        store.fileTypes.put(key, type == null || type.isEmpty() ? "application/octet-stream" : type);
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        StringBuilder hash = new StringBuilder();
        for (byte b : Crypto.md5(data)) hash.append(String.format("%02x", b));
        o.addProperty("hash", hash.toString());
        return o;
    }

    private static String attribute(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) i = head.indexOf(";" + name + "=\"");
        if (i < 0) return "";
        int start = i + name.length() + 3;
        int end = head.indexOf('"', start);
        return end < 0 ? "" : head.substring(start, end);
    }

    private static String header(String head, String name) {
        for (String line : head.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return "";
    }
}
