package app.model;

import app.recycler.multitype.b_2;

import java.io.Serializable;

/**
 * A followed user or a fan (follow and fan lists).
 */
public class FollowEntity implements Serializable, b_2 {
    public String followedUserId;
    public String followedUserName;
    public String followedUserAvatar;
    public String followedUserIntroduction;
    public boolean isFollowUser;

    @Override
    public int getItemType() {
        return 0;
    }
}
