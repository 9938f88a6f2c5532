package app.tracking.core;

/**
 * Decides which events a tracker keeps.
 * The tracker interface only passes it around; it declares no members of its own.
 */
public interface EventFilter {
}
