package app.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * The EventSink interface defines callback methods for
 * event-related operations.
 */
public interface EventSink {

    /**
     * Called when an event is recorded.
     *
     * @param eventId The identifier of the event.
     * @param eventName The name or type of the event.
     * @param eventData The data associated with the event in JSONObject format, may be null.
     */
    void onEventRecorded(long eventId, @NonNull String eventName, @Nullable JSONObject eventData);

    /**
     * Called when an event is updated.
     *
     * @param eventId The identifier of the event.
     * @param eventName The name or type of the event.
     * @param eventData The data associated with the event in JSONObject format, may be null.
     */
    void onEventUpdated(long eventId, @NonNull String eventName, @Nullable JSONObject eventData);

    /**
     * Called when an event is removed.
     *
     * @param eventId The identifier of the event.
     * @param eventName The name or type of the event.
     */
    void onEventRemoved(long eventId, @NonNull String eventName);
}
