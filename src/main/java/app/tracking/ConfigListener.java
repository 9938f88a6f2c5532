package app.tracking;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * ConfigListener is an interface that provides callback methods for receiving
 * data in the form of a String or JSONObject.
 */
public interface ConfigListener {

    /**
     * Called when a string is received.
     *
     * @param configString The data as a string.
     */
    void onStringReceived(@Nullable String configString);

    /**
     * Called when a JSON object is received.
     *
     * @param configJson The data as a JSONObject.
     */
    void onJsonReceived(@Nullable JSONObject configJson);
}
