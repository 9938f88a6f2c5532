package app.tracking.api.network;

/**
 * The tracker's network layer.
 * The tracker interface only passes it around; it declares no members of its own.
 */
public interface NetworkModule {
}
