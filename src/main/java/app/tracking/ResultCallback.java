package app.tracking;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * The ResultCallback interface defines callback methods for the outcome
 * of an operation, each optionally receiving a JSONObject.
 */
public interface ResultCallback {

    /**
     * Called when an operation succeeds.
     *
     * @param result The result data in JSONObject format, may be null.
     */
    void onSuccess(@Nullable JSONObject result);

    /**
     * Called when an operation fails.
     *
     * @param error The error data in JSONObject format, may be null.
     */
    void onFailure(@Nullable JSONObject error);

    /**
     * Called when an operation is completed.
     *
     * @param response The response data in JSONObject format, may be null.
     */
    void onComplete(@Nullable JSONObject response);
}
