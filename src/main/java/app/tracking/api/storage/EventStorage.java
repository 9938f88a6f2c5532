package app.tracking.api.storage;

/**
 * Storage of tracked events not yet sent.
 * The tracker interface only passes it around; it declares no members of its own.
 */
public interface EventStorage {
}
