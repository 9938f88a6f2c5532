// Part of the stand-in for the app's backend server: one request as the handlers see it (query,
// form or JSON fields, the body, the signed-in user) and the refusal they throw.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Req {

    static final int OK = 200;
    static final int UNAUTHORIZED = 401;
    static final int ACCOUNT_BLOCKED = 402;
    static final int FAILED = 500;
    static final int USER_NOT_EXIST = 100105;
    static final int ENCRYPT_ERROR = 100108;
    static final int ENERGY_LACK = 100109;
    static final int MULTI_LOGIN = 100999;

    final Store store;
    final String path;
    final Map<String, String> params = new HashMap<>();
    /** the JSON body, when the request sent one */
    final JsonObject json;
    final String token;

    Req(Store store, String path, String query, String contentType, byte[] body, String authorization) {
        this.store = store;
        this.path = path;
        parseForm(query, params);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JsonObject parsed = null;
        if ((contentType != null && contentType.contains("json")) || text.startsWith("{")) {
            try {
                parsed = Store.GSON.fromJson(text, JsonObject.class);
            } catch (Exception ignored) {
                // not JSON after all
            }
        }
        json = parsed;
        if (json != null) {
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                JsonElement v = e.getValue();
                params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else if (contentType == null || !contentType.startsWith("multipart/")) {
            parseForm(text, params);
        }
        String t = authorization == null ? "" : authorization.trim();
        if (t.regionMatches(true, 0, "Bearer ", 0, 7)) {
            t = t.substring(7).trim();
        }
        token = t;
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    int intP(String name, int fallback) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The user the Authorization token belongs to, or null when the request carries none that is current. */
    Store.User userOrNull() {
        if (token.isEmpty()) return null;
        String id = store.tokens.get(token);
        Store.User u = id == null ? null : store.users.get(id);
        return u != null && token.equals(u.token) && !u.blocked ? u : null;
    }

    /** The signed-in user; refuses with the ErrorCode the token's state calls for. */
    Store.User user() {
        if (token.isEmpty()) throw new Fail(UNAUTHORIZED, "请先登录");
        String id = store.tokens.get(token);
        if (id == null) throw new Fail(UNAUTHORIZED, "登录已失效，请重新登录");
        Store.User u = store.users.get(id);
        if (u == null) throw new Fail(USER_NOT_EXIST, "用户不存在");
        if (u.blocked) throw new Fail(ACCOUNT_BLOCKED, "账号已被封禁");
        if (!token.equals(u.token)) throw new Fail(MULTI_LOGIN, "账号已在其他设备登录");
        return u;
    }

    /** Reads the sign-key ciphertext in the named field (PayUtils.encrypt on the app side). */
    String payDecrypted(String field) {
        String plain = store.crypto.payDecrypt(p(field));
        if (plain == null) throw new Fail(ENCRYPT_ERROR, "数据校验失败");
        return plain;
    }

    /** Reads the publish-key ciphertext in "encrypt" with any key this server issued (or the app's sign-key fallback). */
    JsonObject keyDecrypted() {
        String data = p("encrypt");
        List<String> keys = store.publishKeys;
        for (int i = keys.size() - 1; i >= 0; i--) {
            String plain = Crypto.keyDecrypt(keys.get(i), data);
            if (plain != null) return Store.GSON.fromJson(plain, JsonObject.class);
        }
        String plain = store.crypto.payDecrypt(data);
        if (plain != null) {
            try {
                return Store.GSON.fromJson(plain, JsonObject.class);
            } catch (Exception ignored) {
                // not an object
            }
        }
        throw new Fail(ENCRYPT_ERROR, "密钥已失效，请重试");
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A refusal: the handler's answer becomes {code, message}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message, null, false, false);
            this.code = code;
        }
    }
}
