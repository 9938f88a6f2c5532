package app.tracking.core;

/**
 * A tracker's log output.
 * The tracker interface only passes it around; it declares no members of its own.
 */
public interface Logger {
}
