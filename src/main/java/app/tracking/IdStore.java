package app.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The {@code IdStore} interface defines methods for storing and retrieving an ID.
 */
public interface IdStore {

    /**
     * Retrieves the currently stored ID.
     *
     * @return The stored ID as a {@link String}, or null.
     */
    @Nullable
    String getStoredId();

    /**
     * Sets the ID to be stored.
     *
     * @param value The ID to store, must not be null.
     */
    void setStoredId(@NonNull String value);
}
