package app.tracking;

/**
 * User data of a tracker.
 * The tracker interface only passes it around; it declares no members of its own.
 */
public interface UserInfo {
}
