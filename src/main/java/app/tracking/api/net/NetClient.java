package app.tracking.api.net;

/**
 * The tracker's HTTP client.
 * The tracker interface only passes it around; it declares no members of its own.
 */
public interface NetClient {
}
