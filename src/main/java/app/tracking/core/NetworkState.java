package app.tracking.core;

/**
 * The network state a tracker reports.
 * The tracker interface only passes it around; it declares no members of its own.
 */
public interface NetworkState {
}
