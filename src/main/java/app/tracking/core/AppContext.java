package app.tracking.core;

/**
 * The application context a tracker works in.
 * The tracker interface only passes it around; it declares no members of its own.
 */
public interface AppContext {
}
