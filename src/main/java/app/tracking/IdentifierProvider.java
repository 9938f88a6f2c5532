package app.tracking;

import androidx.annotation.Nullable;

/**
 * The IdentifierProvider interface defines methods for retrieving application keys,
 * such as the app key and app secret.
 */
public interface IdentifierProvider {

    /**
     * Returns the application key.
     *
     * @return The app key as a String, may be null.
     */
    @Nullable
    String getAppKey();

    /**
     * Returns the application secret.
     *
     * @return The app secret as a String, may be null.
     */
    @Nullable
    String getAppSecret();
}
