package app.tracking.core;

import app.tracking.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The trackers by application id. TrackerFactory looks them up here.
 */
public final class TrackerRegistry {

    private static final Map<String, Tracker> TRACKERS = new HashMap<>();

    private TrackerRegistry() {
    }

    public static synchronized void register(String appId, Tracker tracker) {
        TRACKERS.put(appId, tracker);
    }

    /** The tracker registered for the app id, or null. */
    public static synchronized Tracker getTracker(String appId) {
        return TRACKERS.get(appId);
    }
}
