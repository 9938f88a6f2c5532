/*
 * Acts as a second account against the backend by posting forms over plain HTTP, apart from the
 * app's own network layer. Either constructor fixes id, name and token once: one signs in through
 * /user/loginByDeviceId with a device id, the other copies the app's current session user. Every
 * request then goes through the private call, which builds its URL from the app.base.url system
 * property.
 */
package com.bridato.shortvideo.ui.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import app.model.UserInfo;
import app.moderation.UserSession;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** A person using the app on another device, acting on the backend stand-in. */
final class OtherUser {

    final String id;
    final String name;
    /**
     * Sent as a Bearer header on each later call; null only while the sign-in request itself is
     * made.
     */
    private final String token;

    /** Signs in on a device of its own. */
    OtherUser(String device) {
        JsonObject user = call("/user/loginByDeviceId", null, "deviceId=" + device).getAsJsonObject("data");
        id = user.get("userId").getAsString();
        name = user.get("userName").getAsString();
        token = user.get("token").getAsString();
    }

    private OtherUser(UserInfo user) {
        id = user.userId;
        name = user.userName;
        token = user.token;
    }

    /** The account signed in on this device, acting from another screen. */
    static OtherUser signedIn() {
        // Lets a test act as the signed-in account without going through the app's screens.
        return new OtherUser(UserSession.getInstance().getUser());
    }

    void follow(String userId) {
        call("/user/followUser", token, "followUserId=" + userId);
    }

    /** The answer's data. */
    JsonElement call(String path, String form) {
        return call(path, token, form).get("data");
    }

    private static JsonObject call(String path, String token, String form) {
        Request.Builder request = new Request.Builder().url(System.getProperty("app.base.url") + path)
                .post(RequestBody.create(MediaType.get("application/x-www-form-urlencoded"), form));
        // With a null token, as in the sign-in constructor, the request carries no Authorization
        // header.
        if (token != null) request.header("Authorization", "Bearer " + token);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject answer = com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject();
            // Any answer whose code is not 200, like any I/O failure below, ends the test with an
            // AssertionError naming the path.
            if (answer.get("code").getAsInt() != 200) throw new AssertionError(path + ": " + answer);
            return answer;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
