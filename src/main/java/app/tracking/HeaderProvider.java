package app.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * The HeaderProvider interface provides headers for a logging mode.
 */
public interface HeaderProvider {

    /**
     * Returns a HashMap of headers for the logging mode.
     *
     * @param logMode The logging mode for which headers are being requested.
     * @return A HashMap containing the headers as key-value pairs, or null.
     */
    @Nullable
    HashMap<String, String> getHeaders(@NonNull LogMode logMode);
}
