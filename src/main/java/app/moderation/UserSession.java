/*
 * Keeps the signed-in user as a JSON string in AppPrefs and rebuilds a UserInfo from it on every
 * read, so each getter reflects the latest saved value and nothing is cached in memory. login
 * saves the user, signs in to analytics, refreshes request headers and posts a RewardInfo event;
 * logout clears the stored string, signs off analytics, clears the auth header and posts a
 * LogoutEvent.
 */
package app.moderation;

import app.net.json.JsonParser;
import app.model.UserInfo;
import app.model2.LogoutEvent;
import app.model2.RewardInfo;
import app.prefs.AppPrefs;

import com.blankj.utilcode.util.StringUtils;

import com.bridato.shortvideo.MyApplication;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class UserSession {
    private static volatile UserSession instance;

    private UserSession() {
        // Private constructor to prevent instance creation
    }

    public static UserSession getInstance() {
        // Same double-checked locking as the other singletons: the field is volatile and the
        // second null test runs under the class lock.
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public void clearUserSession() {
        // An empty string is what getUser treats as no user, so it then answers with a blank
        // UserInfo.
        AppPrefs.setUserInfo("");
    }

    public void logout() {
        clearUserSession();
        MobclickAgent.onProfileSignOff();
        MyApplication.clearAuthHeader();
        EventBus.getDefault().post(new LogoutEvent());
    }

    public String getInviteCode() {
        UserInfo user = getUser();
        return user == null ? "" : user.inviteCode;
    }

    public String getToken() {
        UserInfo user = getUser();
        return user == null ? null : user.getToken();
    }

    public UserInfo getUser() {
        // Empty storage or a parse failure yields a fresh UserInfo instead of null, so the null
        // checks below do not reveal a logged-out state; isLoggedIn relies on the token for that.
        String userInfo = AppPrefs.getUserInfo();
        if (!StringUtils.isEmpty(userInfo)) {
            try {
                return JsonParser.parseObject(userInfo, UserInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new UserInfo();
    }

    public String getUserAvatar() {
        String avatar = "";
        UserInfo user = getUser();
        if (user != null && user.userAvatar != null) {
            avatar = user.userAvatar;
        }
        return avatar;
    }

    public String getUserId() {
        String userId = "";
        UserInfo user = getUser();
        if (user != null && user.userId != null) {
            userId = user.userId;
        }
        return userId;
    }

    public boolean isLoggedIn() {
        // Logged in means the stored user carries a non-empty token.
        return !StringUtils.isEmpty(getToken());
    }

    public void saveUser(UserInfo user) {
        // Null is ignored and any stored user stays in place.
        if (user == null) {
            return;
        }
        AppPrefs.setUserInfo(JsonParser.toJson2(user));
    }

    public void login(UserInfo user) {
        if (user == null) {
            return;
        }
        // Saved first, so any getUser call made during the following steps already sees the new
        // user.
        saveUser(user);
        MobclickAgent.onProfileSignIn(user.userId);
        MyApplication.updateHeaders();
        EventBus.getDefault().post(new RewardInfo(user.getRewardGold()));
    }
}
