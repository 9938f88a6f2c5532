package app.tracking;

import androidx.annotation.Nullable;

import app.tracking.core.TrackerRegistry;
import app.tracking.core.Utils;

/**
 * Factory class for obtaining {@link Tracker} instances for application IDs.
 */
public final class TrackerFactory {

    /**
     * Returns the {@link Tracker} instance for the given app ID.
     *
     * @param appId The application ID for the tracker.
     * @return The {@link Tracker} instance, or {@code null} if the appId is empty.
     */
    @Nullable
    public static Tracker createTracker(String appId) {
        // An empty app ID returns null without asking the registry, so callers must check the
        // result before using it.
        if (Utils.TextUtils2.isEmpty(appId)) {
            return null;
        }
        return TrackerRegistry.getTracker(appId);
    }
}
