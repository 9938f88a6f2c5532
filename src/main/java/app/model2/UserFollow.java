/*
 * Bundles a user id with a follower count and a follow flag, all set by the one constructor.
 */
package app.model2;

public class UserFollow {
    public String userId;
    public int followersCount;
    public boolean isFollow;

    public UserFollow(String userId, int followersCount, boolean isFollow) {
        this.userId = userId;
        this.followersCount = followersCount;
        this.isFollow = isFollow;
    }


}
