package com.bridato.shortvideo.tracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of the app's live activities, fed by Application.ActivityLifecycleCallbacks. Keeps the
 * application, the activities in creation order and the most recently resumed (top) activity.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private Application application;
    private Activity topActivity;
    /** Activities between onStart and onStop. */
    private int startedCount;
    /** Live activities in creation order, keyed by class name and identity hash. */
    private final Map<String, Activity> activitySet = new LinkedHashMap<>();

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        if (this.application == application) {
            return;
        }
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this);
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return application;
    }

    /** The activity resumed last, or failing that the newest live one; null if there is none. */
    @Nullable
    public Activity getTopActivity() {
        if (topActivity != null) {
            return topActivity;
        }
        List<Activity> list = new ArrayList<>(activitySet.values());
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** True while at least one of the app's activities is started (visible). */
    public boolean isAppForeground() {
        return startedCount > 0;
    }

    /** A read-only view of the live activities, oldest first. */
    public Map<String, Activity> getActivitySet() {
        return Collections.unmodifiableMap(activitySet);
    }

    private static String keyOf(Activity activity) {
        return activity.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(activity));
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        activitySet.put(keyOf(activity), activity);
        topActivity = activity;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        topActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        activitySet.remove(keyOf(activity));
        if (topActivity == activity) {
            topActivity = null;
        }
    }
}
