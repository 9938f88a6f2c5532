package app.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * The EventCallback interface receives tracked events with various parameters.
 */
public interface EventCallback {

    /**
     * Receives an event with detailed parameters.
     *
     * @param category The category of the event.
     * @param event The event type.
     * @param label A label to identify the event.
     * @param value A numeric value associated with the event.
     * @param subValue A secondary numeric value associated with the event.
     * @param eventData Additional data related to the event.
     */
    void trackEventDetails(@NonNull String category, @NonNull String event, String label, long value, long subValue, String eventData);

    /**
     * Handles an event with JSON data.
     *
     * @param eventName The name of the event.
     * @param eventData Additional data related to the event, provided as a JSONObject (can be null).
     */
    void onEventV3(@NonNull String eventName, @Nullable JSONObject eventData);
}
