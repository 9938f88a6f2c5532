package app.share;

import java.util.Map;

/**
 * Obfuscated name of {@link ShareListener}: the sign-in (auth) callback and its data.
 */
public interface f_2 {

    /**
     * Sign-in callback: x0 = succeeded with the account data, d = started, f = cancelled,
     * a = failed. {@link ShareListener.ShareListenerHolder} is the readable form.
     */
    interface d_2 {
        void x0(c_2 platform, b_2 data);

        void d(c_2 platform);

        void f(c_2 platform);

        void a(c_2 platform, Throwable throwable);
    }

    /**
     * The account a sign-in returns: a = avatar, b = open id, c = name, d = union id (the WeChat
     * id), e = sex. {@link ShareListener.AuthData} adds the readable getters.
     */
    class b_2 {
        protected final String openId;
        protected final String unionId;
        protected final String accessToken;
        protected final String expireTime;
        protected final String name;
        protected final String avatar;
        protected final String sex;

        /** Reads the Umeng platform-info map (openid, unionid, accessToken, expiration, name, iconurl, gender). */
        public b_2(Map<String, String> data) {
            openId = data.get("openid");
            unionId = data.get("unionid");
            accessToken = data.get("accessToken");
            expireTime = data.get("expiration");
            name = data.get("name");
            avatar = data.get("iconurl");
            sex = data.get("gender");
        }

        public String a() {
            return avatar;
        }

        public String b() {
            return openId;
        }

        public String c() {
            return name;
        }

        public String d() {
            return unionId;
        }

        public String e() {
            return sex;
        }
    }
}
