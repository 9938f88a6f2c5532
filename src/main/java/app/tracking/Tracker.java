package app.tracking;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.tracking.core.AppContext;
import app.tracking.core.EventFilter;
import app.tracking.core.Logger;
import app.tracking.core.NetworkState;

import app.tracking.api.callback.SendCallback;
import app.tracking.api.storage.EventStorage;
import app.tracking.api.config.ConfigStore;
import app.tracking.api.config.DataProvider;
import app.tracking.api.network.NetworkModule;
import app.tracking.api.net.NetClient;

import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.oneid.IDBindCallback;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Tracker interface provides methods for tracking events and views,
 * handling user data and configuring the tracker.
 */
public interface Tracker {

    /**
     * Returns the configuration store.
     *
     * @return The {@link ConfigStore} instance.
     */
    ConfigStore getConfigStore();

    /**
     * Adds an OAID observer.
     *
     * @param observer The OAID observer to add.
     */
    @AnyThread
    void addOaidObserver(@Nullable IOaidObserver observer);

    /**
     * Merges custom data with existing data in the tracker.
     *
     * @param data a {@link JSONObject} containing the custom data to be merged.
     */
    void mergeCustomData(JSONObject data);

    /**
     * Sends a profile update with the given data and reports to the provided callback.
     *
     * @param data The profile data as a {@link JSONObject}.
     * @param callback A callback to handle the result of the operation.
     */
    void sendProfileWithCallback(JSONObject data, SendCallback callback);

    /**
     * Sets global parameters for this tracker.
     *
     * @param params A {@link HashMap} where the key is the parameter name
     *               and the value is the parameter's value.
     */
    void setGlobalParams(HashMap<String, Object> params);

    /**
     * Sets a unique user ID for the tracker.
     *
     * @param uniqueId The unique user ID as a string.
     */
    void setUserUniqueId(@NonNull String uniqueId);

    /**
     * Sets the A/B test versions for this tracker.
     *
     * @param abTestVersions A string representing the A/B test versions.
     */
    void setAbTestVersions(String abTestVersions);

    /**
     * Marks a view as tracked.
     *
     * @param view The view to mark as tracked.
     */
    void markViewAsTracked(View view);

    /**
     * Sets the URI scheme.
     *
     * @param uriScheme The URI scheme as a string.
     */
    void setUriScheme(String uriScheme);

    /**
     * Enables or disables the tracking of events for this tracker.
     *
     * @param enabled true to enable event tracking, false to disable it.
     */
    void setEventEnabled(boolean enabled);

    /**
     * Initializes the context for the tracker.
     *
     * @param packageName The context to use.
     */
    void initializeContext(@NonNull Context packageName);

    /**
     * Sets a property for a specific view.
     *
     * @param view The view to set the property for.
     * @param propertyValue The value of the view's property as a string.
     */
    void setViewProperty(@NonNull View view, @NonNull String propertyValue);

    /**
     * Sets custom header overrides for this tracker.
     *
     * @param headerOverrides A map of header keys and values.
     */
    void setHeaderOverrides(Map<String, String> headerOverrides);

    /**
     * Returns the version name.
     *
     * @return The version name as a string.
     */
    @NonNull
    String getVersionName();

    /**
     * Returns the param provider instance.
     *
     * @return The param provider instance.
     */
    @Nullable
    ParamsProvider getParamsProvider();

    /**
     * Sets the language.
     *
     * @param language The language as a string.
     */
    void setLanguage(String language);

    /**
     * Sets header data for the tracker.
     *
     * @param headerData A JSON object containing custom header data.
     */
    void setHeaderData(JSONObject headerData);

    /**
     * Resets the current session.
     */
    void resetSession();

    /**
     * Sets a tag for the tracker with an associated name.
     *
     * @param tag The tag value.
     * @param tagName The name of the tag.
     */
    void setTag(Object tag, String tagName);

    /**
     * Sets a tag for a specific view.
     *
     * @param view The view for which the tag is being set.
     * @param tagName The name of the tag.
     */
    void setViewTag(View view, String tagName);

    /**
     * Sets the events that should be blocked from being tracked.
     *
     * @param blockedEvents An array of event names to block.
     */
    void setBlockedEvents(String[] blockedEvents);

    /**
     * Sets a custom provider for additional parameters.
     *
     * @param paramsProvider The custom provider for parameters.
     */
    void setParamsProvider(ParamsProvider paramsProvider);

    /**
     * Checks if debug mode is on.
     *
     * @return true if in debug mode, false otherwise.
     */
    @Deprecated
    boolean isDebugMode();

    /**
     * Sets the sub-channel.
     *
     * @param subChannel The channel name as a string.
     */
    void setChannel(@NonNull String subChannel);

    /**
     * Determines whether a specific class is ignored by the tracker.
     *
     * @param clazz The class to check.
     * @return true if the class is ignored, false otherwise.
     */
    boolean isClassIgnored(Class<?> clazz);

    /**
     * Sends a request with the given parameters.
     *
     * @param context The application context.
     * @param requestParams The request parameters as a map (key-value pairs).
     * @param isPost Whether the request is a POST request.
     * @param logMode The logging mode for the request.
     */
    void sendRequest(Context context, Map<String, String> requestParams, boolean isPost, LogMode logMode);

    /**
     * Retrieves user information from the tracker.
     *
     * @return A {@link UserInfo} object, or null if not available.
     */
    @Nullable
    UserInfo getUserInfo();

    /**
     * Sets the list of allowed keys.
     *
     * @param allowedKeys A list of allowed keys.
     * @param allowAll Whether to allow all keys.
     */
    void setAllowedKeys(List<String> allowedKeys, boolean allowAll);

    /**
     * Sets the host.
     *
     * @param host The host.
     */
    void setHost(@NonNull String host);

    /**
     * Returns the model name of the device.
     *
     * @return The device model name as a string.
     */
    @NonNull
    String getDeviceModel();

    /**
     * Checks if a view has already been tracked.
     *
     * @param view The view to check.
     * @return true if the view has been tracked, false otherwise.
     */
    boolean isViewTracked(View view);

    /**
     * Starts the tracking process with the given context.
     *
     * @param context The application context.
     */
    void startAppLog(@NonNull Context context);

    /**
     * Sets the user's profile information.
     *
     * @param profileData A JSON object containing the user's profile data.
     */
    void setUserProfile(JSONObject profileData);

    /**
     * Checks if the tracking is currently active.
     *
     * @return true if tracking is running, false otherwise.
     */
    boolean isRunning();

    /**
     * Retrieves a data provider for a specific domain.
     *
     * @param domain The domain name.
     * @return A {@link DataProvider} instance for the domain.
     */
    DataProvider getDataProvider(@NonNull String domain);

    /**
     * Enables or disables logging for the tracker.
     *
     * @param logEnabled true to enable logging, false to disable it.
     */
    void setLogEnabled(boolean logEnabled);

    /**
     * Tracks a view event with additional custom data.
     *
     * @param view The view being tracked.
     * @param customData The additional custom data as a JSON object.
     */
    void trackViewEvent(View view, JSONObject customData);

    /**
     * Initializes the tracker with the provided configuration and activity.
     *
     * @param context The application context.
     * @param config The tracker configuration.
     * @param activity The current activity.
     */
    void initWithActivity(@NonNull Context context, @NonNull InitConfig config, Activity activity);

    /**
     * Returns the version of the app being tracked.
     *
     * @return The app version as a string.
     */
    @NonNull
    String getAppVersion();

    /**
     * Sets the log level for the tracker.
     *
     * @param logLevel The log level.
     */
    void setLogLevel(int logLevel);

    /**
     * Returns custom data from the tracker.
     *
     * @return A {@link JSONObject} containing custom data.
     */
    @NonNull
    JSONObject getCustomHeaderData();

    /**
     * Sets the encryption configuration.
     *
     * @param encryptionKey The configuration.
     */
    void setEncryptionConfig(UserInfo encryptionKey);

    /**
     * Returns the callback for handling JSON objects from the tracker.
     *
     * @return A {@link JsonCallback} instance.
     */
    JsonCallback getEventCallback();

    /**
     * Initializes the tracker with the provided configuration.
     *
     * @param context The application context.
     * @param config The tracker configuration.
     */
    void initialize(@NonNull Context context, @NonNull InitConfig config);

    /**
     * Returns the sub-channel name.
     *
     * @return The sub-channel name as a string.
     */
    @NonNull
    String getChannelName();

    /**
     * Returns the name of the SDK.
     *
     * @return The SDK name as a string.
     */
    String getSdkName();

    /**
     * Sets user information.
     *
     * @param userId The user ID.
     * @param userName The user name.
     */
    void setUserInfo(@Nullable String userId, @Nullable String userName);

    /**
     * Sets a tag with additional data for the tracker.
     *
     * @param tag The tag value.
     * @param tagData The additional data associated with the tag.
     */
    void setTagWithData(Object tag, JSONObject tagData);

    /**
     * Adds an event sink.
     *
     * @param eventSink The event sink to add.
     */
    void addEventSink(EventSink eventSink);

    /**
     * Sets a custom header provider.
     *
     * @param headerProvider The header provider.
     */
    void setHeaderProvider(HeaderProvider headerProvider);

    /**
     * Checks if the tracker has been initialized.
     *
     * @return true if initialized, false otherwise.
     */
    boolean isInitialized();

    /**
     * Sets a custom name for a view.
     *
     * @param view The view to set the name for.
     * @param viewName The custom name for the view.
     */
    void setViewTagName(@NonNull View view, @NonNull String viewName);

    /**
     * Sets the user ID.
     *
     * @param newUserId The new user ID.
     */
    void setUserId(@NonNull String newUserId);

    /**
     * Sets a custom parameter.
     *
     * @param paramName The parameter name.
     * @param paramValue The parameter value.
     */
    void setCustomParam(@NonNull String paramName, @NonNull String paramValue);

    /**
     * Sends an event and reports to the callback.
     *
     * @param eventData The event data.
     * @param callback The callback to handle the result.
     */
    void sendEventWithCallback(JSONObject eventData, SendCallback callback);

    /**
     * Returns the logger instance.
     *
     * @return The logger instance.
     */
    Logger getLogHelper();

    /**
     * Sets the application context.
     *
     * @param applicationContext The application context.
     */
    void setApplicationContext(@NonNull AppContext applicationContext);

    /**
     * Sets an account.
     *
     * @param account The account to associate with the tracker.
     */
    void setAccount(Account account);

    /**
     * Sets the user session.
     *
     * @param sessionId The session ID.
     */
    void setUserSession(@Nullable String sessionId);

    /**
     * Returns the current user ID.
     *
     * @return The user ID as a string.
     */
    @NonNull
    String getUserId();

    /**
     * Enables or disables personalized tracking.
     *
     * @param personalized true to enable personalized tracking, false to disable it.
     */
    void setPersonalizedEnabled(boolean personalized);

    /**
     * Returns the package name associated with the tracker.
     *
     * @return The package name as a string.
     */
    @NonNull
    String getPackageName();

    /**
     * Sets extra data.
     *
     * @param extraData The extra data as an object.
     */
    void setExtraData(Object extraData);

    /**
     * Tracks an impression for a specific view.
     *
     * @param view The view to track the impression for.
     */
    void trackViewImpression(View view);

    /**
     * Adds a data observer.
     *
     * @param observer The data observer to add.
     */
    void addDataObserver(IDataObserver observer);

    /**
     * Adds one or more classes to the ignored list.
     *
     * @param classes The classes to ignore.
     */
    void addIgnoredClasses(Class<?>... classes);

    /**
     * Resumes tracking with the given context.
     *
     * @param context The application context.
     */
    void resumeTracking(@NonNull Context context);

    /**
     * Sets a tracking key for the tracker.
     *
     * @param trackingKey The tracking key.
     */
    void setTrackingKey(String trackingKey);

    /**
     * Sets the global context.
     *
     * @param globalContext The global context.
     */
    void setGlobalContext(JSONObject globalContext);

    /**
     * Returns the session token.
     *
     * @return The session token as a string.
     */
    @NonNull
    String getSessionToken();

    /**
     * Flushes pending data.
     */
    void flush();

    /**
     * Stops the tracking process.
     */
    void stopTracking();

    /**
     * Checks if auto-tracking is enabled.
     *
     * @return true if auto-tracking is enabled, false otherwise.
     */
    boolean isAutoTrackEnabled();

    /**
     * Returns the user agent string.
     *
     * @return The user agent as a string.
     */
    @NonNull
    String getUserAgent();

    /**
     * Returns the aid.
     *
     * @return The aid as a string.
     */
    @Deprecated
    String getAid();

    /**
     * Returns the application context, if set.
     *
     * @return The application context, or null.
     */
    @Nullable
    AppContext getAppContext();

    /**
     * Returns the app ID.
     *
     * @return The app ID as a string.
     */
    @NonNull
    String getAppId();

    /**
     * Returns the context.
     *
     * @return The context.
     */
    Context getContext();

    /**
     * Returns the device ID.
     *
     * @return The device ID as a string.
     */
    @NonNull
    String getDid();

    /**
     * Returns the header.
     *
     * @return The header as a JSON object, or null.
     */
    @Nullable
    JSONObject getHeader();

    /**
     * Returns the network client.
     *
     * @return The {@link NetClient} instance.
     */
    @NonNull
    NetClient getNetClient();

    /**
     * Returns the SDK version.
     *
     * @return The SDK version as a string.
     */
    @NonNull
    String getSdkVersion();

    /**
     * Returns the session ID.
     *
     * @return The session ID as a string.
     */
    @NonNull
    String getSessionId();

    /**
     * Sets the event prefix.
     *
     * @param eventPrefix The event prefix.
     */
    void setEventPrefix(@NonNull String eventPrefix);

    /**
     * Tracks an event with a bundle of additional data.
     *
     * @param eventName The event name.
     * @param eventData The additional event data as a bundle.
     * @param priority The priority of the event.
     */
    void trackEventWithBundle(@NonNull String eventName, @Nullable Bundle eventData, int priority);

    /**
     * Returns the network module associated with the tracker.
     *
     * @return The network module instance.
     */
    NetworkModule getNetworkModule();

    /**
     * Sets a user ID number.
     *
     * @param userIdNumber The user ID number.
     */
    void setUserIdNumber(Long userIdNumber);

    /**
     * Retrieves a custom value based on a key.
     *
     * @param key The key of the custom value.
     * @param defaultValue The default value.
     * @param <T> The type of the custom value.
     * @return The custom value, or null.
     */
    @Nullable
    <T> T getCustomValue(String key, T defaultValue);

    /**
     * Retrieves properties of a specific view.
     *
     * @param view The view to get properties from.
     * @return A JSONObject containing the view's properties.
     */
    JSONObject getViewProperties(View view);

    /**
     * Tracks event data.
     *
     * @param eventName The event name.
     * @param eventData The event data as a {@link JSONObject}.
     */
    void trackEventData(String eventName, JSONObject eventData);

    /**
     * Fetches the user ID.
     *
     * @param context The application context.
     * @param dataKey The data key to fetch.
     * @param autoGenerate Whether to auto-generate the value.
     * @param logMode The log mode for the fetch operation.
     * @return The fetched user ID as a string.
     */
    String fetchUserId(Context context, String dataKey, boolean autoGenerate, LogMode logMode);

    /**
     * Clears cached event data.
     */
    void clearEventCache();

    /**
     * Sets the location (latitude, longitude, and label) for the tracker.
     *
     * @param latitude The latitude value.
     * @param longitude The longitude value.
     * @param locationLabel The label for the location.
     */
    void setLocation(float latitude, float longitude, String locationLabel);

    /**
     * Returns the number of sessions.
     *
     * @return The number of sessions as an integer.
     */
    int getSessionCount();

    /**
     * Sets the session timeout.
     *
     * @param sessionTimeout The timeout.
     */
    void setSessionTimeout(long sessionTimeout);

    /**
     * Retrieves custom parameters associated with this tracker.
     *
     * @return A map of custom parameters.
     */
    Map<String, String> getCustomParams();

    /**
     * Adds an event filter.
     *
     * @param eventFilter The event filter to be added.
     */
    void addEventFilter(EventFilter eventFilter);

    /**
     * Sets a custom attribute with a given key and value.
     *
     * @param key The attribute key.
     * @param value The attribute value.
     */
    void setCustomAttribute(String key, Object value);

    /**
     * Retrieves the current network state.
     *
     * @return The network state as a {@link NetworkState} object, or null if not available.
     */
    @Nullable
    NetworkState getNetworkState();

    /**
     * Adds classes to be blocked by the tracker.
     *
     * @param blockedClasses The classes to block.
     */
    void addBlockedClasses(Class<?>... blockedClasses);

    /**
     * Removes a data observer from the tracker.
     *
     * @param dataObserver The data observer to remove.
     */
    void removeDataObserver(IDataObserver dataObserver);

    /**
     * Enables or disables debug logging for the tracker.
     *
     * @param enableDebugLogging true to enable debug logging, false to disable it.
     */
    @Deprecated
    void setDebugLogging(boolean enableDebugLogging);

    /**
     * Sends a request for the given id and reports to the callback.
     *
     * @param sessionId The id used for the request.
     * @param callback The callback to receive the response.
     */
    void requestWithCallback(int sessionId, SessionCallback callback);

    /**
     * Checks if encryption is enabled for this tracker.
     *
     * @return true if encryption is enabled, false otherwise.
     */
    boolean isEncryptionEnabled();

    /**
     * Requests permission from the given activity.
     *
     * @param activity The activity requesting permission.
     * @param requestCode The request code.
     */
    void requestPermission(@NonNull Activity activity, int requestCode);

    /**
     * Retrieves a custom value of the specified type.
     *
     * @param key The key for the custom value.
     * @param defaultValue The default value.
     * @param valueType The expected type of the value.
     * @param <T> The type of the value.
     * @return The custom value as type T.
     */
    <T> T getCustomValueAs(String key, T defaultValue, Class<T> valueType);

    /**
     * Checks if a session is currently active.
     *
     * @return true if a session is active, false otherwise.
     */
    boolean isSessionActive();

    /**
     * Handles an event with the given event name and payload.
     *
     * @param eventName The name of the event to track.
     * @param eventPayload The event payload as a JSON object.
     */
    void onEventV3(@NonNull String eventName, @Nullable JSONObject eventPayload);

    /**
     * Returns the storage for event data.
     *
     * @return The {@link EventStorage} instance.
     */
    EventStorage getCacheStore();

    /**
     * Removes an event sink from the tracker.
     *
     * @param eventSink The event sink to remove.
     */
    void removeEventSink(EventSink eventSink);

    /**
     * Tracks a view with additional data.
     *
     * @param view The view to track.
     * @param viewData The additional data associated with the view.
     */
    void trackViewWithData(View view, JSONObject viewData);

    /**
     * Checks if tracking is enabled.
     *
     * @return true if tracking is enabled, false otherwise.
     */
    boolean isTrackingEnabled();

    /**
     * Sets the device model name.
     *
     * @param deviceModel The device model name.
     */
    void setDeviceModelName(String deviceModel);

    /**
     * Tracks a dialog.
     *
     * @param dialog The dialog to track.
     * @param dialogName The name of the dialog.
     */
    void trackDialog(Dialog dialog, String dialogName);

    /**
     * Adds a legacy callback for handling JSON objects.
     *
     * @param legacyCallback The legacy callback.
     */
    void addLegacyCallback(JsonCallback legacyCallback);

    /**
     * Checks if the tracker is ready.
     *
     * @return true if the tracker is ready, false otherwise.
     */
    boolean isReady();

    /**
     * Adds an event callback.
     *
     * @param eventCallback The event callback to add.
     */
    void addEventCallback(EventCallback eventCallback);

    /**
     * Adds an event callback together with a result callback.
     *
     * @param eventCallback The callback for handling event details.
     * @param resultCallback The callback for handling results.
     */
    void sendEventWithFeedback(EventCallback eventCallback, ResultCallback resultCallback);

    /**
     * Tracks an activity.
     *
     * @param activity The activity to track.
     * @param activityData The additional data associated with the activity.
     */
    void trackActivity(Activity activity, JSONObject activityData);

    /**
     * Tracks an event with bundle data.
     *
     * @param eventName The name of the event.
     * @param eventBundle The bundle containing the event data.
     */
    void trackBundleEvent(@NonNull String eventName, @Nullable Bundle eventBundle);

    /**
     * Starts tracking.
     */
    void start();

    /**
     * Retrieves the initialization configuration.
     *
     * @return The initialization configuration, or null if not available.
     */
    @Nullable
    InitConfig getInitConfig();

    /**
     * Checks if the tracker has started.
     *
     * @return true if the tracker has started, false otherwise.
     */
    boolean isStarted();

    /**
     * Sets user cookie data.
     *
     * @param enableCookies true to enable cookies, false to disable them.
     * @param cookieValue The value to be used for the cookie.
     */
    void setUserCookie(boolean enableCookies, String cookieValue);

    /**
     * Handles deep link data.
     *
     * @param deepLinkUri The deep link URI.
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws JSONException
     */
    void handleDeepLink(Uri deepLinkUri) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException;

    /**
     * Tracks when an activity is resumed.
     *
     * @param activity The activity being resumed.
     */
    void trackActivityResume(Activity activity);

    /**
     * Sets session-related data.
     *
     * @param sessionData The session data as a JSON object.
     */
    void setSessionData(JSONObject sessionData);

    /**
     * Tracks an event with a given payload.
     *
     * @param eventName The name of the event.
     * @param eventPayload The event payload as a JSON object.
     */
    void trackEventPayload(@NonNull String eventName, @Nullable JSONObject eventPayload);

    /**
     * Tracks an event with a specified priority.
     *
     * @param eventName The name of the event.
     * @param eventData The event data as a JSON object.
     * @param priority The priority of the event.
     */
    void trackEventWithPriority(@NonNull String eventName, @Nullable JSONObject eventData, int priority);

    /**
     * Removes an OAID observer.
     *
     * @param dataObserver The OAID observer to remove.
     */
    void removeOaidObserver(@Nullable IOaidObserver dataObserver);

    /**
     * Clears user-related data.
     */
    void clearUserData();

    /**
     * Binds a user identity using provided identity data and callback.
     *
     * @param identityData The identity data to bind.
     * @param callback The callback for handling the result of the bind operation.
     */
    void bindIdentity(Map<String, String> identityData, IDBindCallback callback);

    /**
     * Pauses tracking.
     */
    void pauseTracking();

    /**
     * Sets user profile data.
     *
     * @param profileData The profile data as a JSON object.
     */
    void setUserProfileData(JSONObject profileData);

    /**
     * Sets the event storage.
     *
     * @param eventStorage The event storage instance.
     */
    void setEventStorage(EventStorage eventStorage);

    /**
     * Sets the configuration store.
     *
     * @param identifierStore The configuration store instance.
     */
    void setConfigStore(ConfigStore identifierStore);

    /**
     * Sets the referrer for the tracker.
     *
     * @param referrer The referrer string.
     */
    void setReferrer(@NonNull String referrer);

    /**
     * Removes an event callback.
     *
     * @param eventCallback The event callback to remove.
     */
    void removeEventCallback(EventCallback eventCallback);

    /**
     * Removes an event callback together with a result callback.
     *
     * @param callback The event callback to remove.
     * @param callbackDetails The result callback.
     */
    void removeEventCallbackWithFeedback(EventCallback callback, ResultCallback callbackDetails);
}
