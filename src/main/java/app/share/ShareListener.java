package app.share;

import android.util.Log;

import java.util.Map;

/**
 * Sign-in (auth) callback and its data; readable form of {@link f_2}.
 */
public interface ShareListener extends f_2 {

    /**
     * Readable sign-in callback. UmengClient calls the obfuscated methods of {@link f_2.d_2};
     * here they hand on to the readable ones, so an implementer overrides only the readable
     * methods it needs.
     */
    interface ShareListenerHolder extends f_2.d_2 {
        @Override
        default void x0(c_2 platform, f_2.b_2 data) {
            onSucceed(platform, (AuthData) data);
        }

        @Override
        default void d(c_2 platform) {
            onStart(platform);
        }

        @Override
        default void f(c_2 platform) {
            onCancel(platform);
        }

        @Override
        default void a(c_2 platform, Throwable throwable) {
            onError(platform, throwable);
        }

        /** The sign-in started. */
        default void onStart(SharePlatform platform) {
            onComplete(platform);
        }

        /** Same moment as {@link #onStart}, under the name some screens use. */
        default void onComplete(SharePlatform platform) {
            PlatformCallbackStubs.onPlatformComplete(this, platform);
        }

        default void onSucceed(SharePlatform platform, AuthData data) {
            onAuthComplete(platform, (AuthResult) data);
        }

        /** Same result as {@link #onSucceed}, under the name some screens use. */
        default void onAuthComplete(SharePlatform platform, AuthResult data) {
        }

        default void onCancel(SharePlatform platform) {
        }

        default void onError(SharePlatform platform, Throwable throwable) {
            Log.w("UmengClient", "sign-in failed", throwable);
        }
    }

    /** Readable form of {@link f_2.b_2}. */
    class AuthData extends f_2.b_2 {
        public AuthData(Map<String, String> data) {
            super(data);
        }

        public String getOpenId() {
            return openId;
        }

        public String getUnionId() {
            return unionId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public String getNickname() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /** The same data under the name the account screen uses; sign-ins deliver this type. */
    class AuthResult extends AuthData {
        public AuthResult(Map<String, String> data) {
            super(data);
        }
    }
}
