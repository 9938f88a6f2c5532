package app.tracking;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * The SessionCallback interface defines callback methods for time updates,
 * completion and received data.
 */
public interface SessionCallback {

    /**
     * Called when the time is updated.
     *
     * @param remainingTime The remaining time.
     */
    void onTimeUpdated(long remainingTime);

    /**
     * Called when finished.
     */
    void onFinished();

    /**
     * Called when the data is ready.
     *
     * @param data The data in JSONObject format, may be null.
     */
    void onDataReady(@Nullable JSONObject data);
}
