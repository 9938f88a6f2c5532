package app.model;

import java.io.Serializable;

/**
 * A user: the logged-in user (login answer, stored by UserSession, with its token and the gold of a
 * first-login reward) or another user's profile.
 */
public class UserInfo implements Serializable {
    public String userId;
    public String userName;
    public String userAvatar;
    public String introduction;
    public int sex;
    public String birthday;
    public String province;
    public String city;
    public String inviteCode;
    public boolean isFollow;
    public int followersCount;
    public int followUsersCount;
    public int articleCount;
    public String wxOpenId;
    public String qqOpenid;
    public String aliUserId;
    public String token;
    public int rewardGold;

    public String getToken() {
        return token;
    }

    public int getRewardGold() {
        return rewardGold;
    }
}
