// Part of the stand-in for the app's backend server: the /user paths (logins and tokens, account
// binding, profile, follows and fans).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class UserRoutes {

    private final Store s;

    UserRoutes(Store s) {
        this.s = s;
    }

    /** Finds or makes the user of a login identity and hands out a new token (older tokens then answer MULTI_LOGIN). */
    private JsonObject login(String identity, String name, String avatar) {
        String id = s.identities.get(identity);
        Store.User u = id == null ? null : s.users.get(id);
        if (u != null && u.blocked) {
            throw new Req.Fail(Req.ACCOUNT_BLOCKED, "账号已被封禁");
        }
        if (u == null) {
            u = s.newUser(identity, name, avatar);
        }
        s.issueToken(u);
        JsonObject view = s.userView(u, u);
        // the new-user gift is reported once, with the first login
        u.rewardGold = 0;
        return view;
    }

    Object loginByDeviceId(Req r) {
        String device = r.p("deviceId");
        if (device.isEmpty()) device = r.p("");
        if (device.isEmpty()) device = "device";
        return login("dev:" + device, "", "");
    }

    Object loginByWX(Req r) {
        JsonObject o = Store.GSON.fromJson(r.payDecrypted("encrypt"), JsonObject.class);
        String openId = Req.str(o, "openId");
        if (openId.isEmpty()) throw new Req.Fail(Req.FAILED, "微信登录失败");
        JsonObject view = login("wx:" + openId, Req.str(o, "name"), Req.str(o, "avatar"));
        Store.User u = s.users.get(view.get("userId").getAsString());
        u.wxOpenId = openId;
        view.addProperty("wxOpenId", openId);
        return view;
    }

    Object loginByQQ(Req r) {
        JsonObject o = Store.GSON.fromJson(r.payDecrypted("encrypt"), JsonObject.class);
        String openId = Req.str(o, "openId");
        if (openId.isEmpty()) throw new Req.Fail(Req.FAILED, "QQ登录失败");
        JsonObject view = login("qq:" + openId, Req.str(o, "name"), Req.str(o, "avatar"));
        Store.User u = s.users.get(view.get("userId").getAsString());
        u.qqOpenid = openId;
        view.addProperty("qqOpenid", openId);
        return view;
    }

    /** The Alipay user id an auth code stands for. */
    private static String aliUserId(String authCode) {
        // Unlike Alipay, which gives a user id only when the server exchanges the auth code
        // through its OAuth token API, this stub makes the id itself: "2088" followed by the first
        // 12 characters of Crypto.md5Hex of the code. No call to Alipay is made, so any non-empty
        // code is accepted, and the same code always yields the same id and so the same login
        // identity.
        return "2088" + Crypto.md5Hex(authCode).substring(0, 12);
    }

    Object loginByALI(Req r) {
        String code = r.p("authCode");
        if (code.isEmpty()) throw new Req.Fail(Req.FAILED, "支付宝登录失败");
        String ali = aliUserId(code);
        JsonObject view = login("ali:" + ali, "", "");
        Store.User u = s.users.get(view.get("userId").getAsString());
        u.aliUserId = ali;
        view.addProperty("aliUserId", ali);
        return view;
    }

    private void bind(Store.User u, String identity) {
        String owner = s.identities.get(identity);
        if (owner != null && !owner.equals(u.id)) {
            throw new Req.Fail(Req.FAILED, "该账号已绑定其他用户");
        }
        s.identities.put(identity, u.id);
    }

    Object authWX(Req r) {
        Store.User u = r.user();
        u.wxOpenId = bindOpenId(r, u, "wx:");
        return "绑定成功";
    }

    Object authQQ(Req r) {
        Store.User u = r.user();
        u.qqOpenid = bindOpenId(r, u, "qq:");
        return "绑定成功";
    }

    /** Binds the request's open id of one platform to the user; returns it. */
    private String bindOpenId(Req r, Store.User u, String platform) {
        String openId = r.p("openId");
        if (openId.isEmpty()) throw new Req.Fail(Req.FAILED, "授权失败");
        bind(u, platform + openId);
        return openId;
    }

    Object authALI(Req r) {
        Store.User u = r.user();
        String code = r.p("authCode");
        if (code.isEmpty()) throw new Req.Fail(Req.FAILED, "授权失败");
        String ali = aliUserId(code);
        bind(u, "ali:" + ali);
        u.aliUserId = ali;
        return ali;
    }

    Object updateUser(Req r) {
        Store.User u = r.user();
        if (!s.sensitiveIn(r.p("userName") + "&" + r.p("introduction")).isEmpty()) {
            throw new Req.Fail(Req.FAILED, "昵称或简介包含敏感词");
        }
        if (r.params.containsKey("userName") && !r.p("userName").trim().isEmpty()) u.name = r.p("userName").trim();
        if (r.params.containsKey("userAvatar")) u.avatar = s.fileUrl(r.p("userAvatar"));
        if (r.params.containsKey("introduction")) u.intro = r.p("introduction");
        if (r.params.containsKey("sex")) u.sex = r.intP("sex", u.sex);
        if (r.params.containsKey("birthday")) u.birthday = r.p("birthday");
        if (r.params.containsKey("province")) u.province = r.p("province");
        if (r.params.containsKey("city")) u.city = r.p("city");
        return "保存成功";
    }

    Object getUserById(Req r) {
        String id = r.p("userId");
        if (id.isEmpty()) {
            Store.User me = r.user();
            return s.userView(me, me);
        }
        Store.User u = s.users.get(id);
        if (u == null) throw new Req.Fail(Req.USER_NOT_EXIST, "用户不存在");
        return s.userView(u, r.userOrNull());
    }

    private Store.User target(Req r, Store.User me) {
        Store.User other = s.users.get(r.p("followUserId"));
        if (other == null) throw new Req.Fail(Req.FAILED, "用户不存在");
        if (other == me) throw new Req.Fail(Req.FAILED, "不能关注自己");
        return other;
    }

    Object followUser(Req r) {
        Store.User me = r.user();
        Store.User other = target(r, me);
        // No message: the app lists new fans in the fans list (message center "粉丝" row), not as messages.
        me.follows.add(other.id);
        return "关注成功";
    }

    Object cancelFollowUser(Req r) {
        Store.User me = r.user();
        Store.User other = target(r, me);
        me.follows.remove(other.id);
        return "已取消关注";
    }

    Object isFollowedUser(Req r) {
        Store.User me = r.user();
        return me.follows.contains(r.p("followUserId"));
    }

    private JsonObject followEntity(Store.User u, boolean following) {
        JsonObject o = new JsonObject();
        o.addProperty("followedUserId", u.id);
        o.addProperty("followedUserName", u.name);
        o.addProperty("followedUserAvatar", u.avatar);
        o.addProperty("followedUserIntroduction", u.intro);
        o.addProperty("isFollowUser", following);
        return o;
    }

    private static JsonObject listData(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    Object getFollowUserList(Req r) {
        Store.User me = r.user();
        List<Store.User> all = new ArrayList<>();
        for (String id : me.follows) {
            Store.User u = s.users.get(id);
            if (u != null) all.add(u);
        }
        JsonArray a = new JsonArray();
        for (Store.User u : Store.page(all, r.intP("pageNum", 1), r.intP("pageSize", s.rule("pageSize")))) {
            a.add(followEntity(u, true));
        }
        return listData(a);
    }

    Object getFanList(Req r) {
        Store.User me = r.user();
        JsonArray a = new JsonArray();
        for (Store.User u : Store.page(s.fansOf(me), r.intP("pageNum", 1), r.intP("pageSize", s.rule("pageSize")))) {
            a.add(followEntity(u, me.follows.contains(u.id)));
        }
        return listData(a);
    }

    Object getMineTabList(Req r) {
        return s.seed.getAsJsonArray("mineTabs");
    }

    /** Closes the account: its token stops working and its logins are refused with ACCOUNT_BLOCKED. */
    Object blockedUser(Req r) {
        Store.User me = r.user();
        me.blocked = true;
        return "操作成功";
    }
}
