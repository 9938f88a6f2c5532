package app.tracking.api.callback;

/**
 * Callback for a tracker send (profile or event data).
 * The tracker interface only passes it around; it declares no members of its own.
 */
public interface SendCallback {
}
