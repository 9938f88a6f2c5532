package app.tracking;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * The JsonCallback interface handles a JSON result.
 */
@Deprecated
public interface JsonCallback {

    /**
     * Called when a JSON result is received.
     *
     * @param jsonResult The resulting JSON object to be processed.
     */
    void onResult(@NonNull JSONObject jsonResult);
}
