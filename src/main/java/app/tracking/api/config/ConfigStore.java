package app.tracking.api.config;

/**
 * Where a tracker keeps its configuration.
 * The tracker interface only passes it around; it declares no members of its own.
 */
public interface ConfigStore {
}
