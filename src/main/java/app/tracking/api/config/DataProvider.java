package app.tracking.api.config;

/**
 * Data source of one tracker domain.
 * The tracker interface only passes it around; it declares no members of its own.
 */
public interface DataProvider {
}
