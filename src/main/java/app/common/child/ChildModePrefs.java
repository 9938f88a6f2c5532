package app.common.child;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bridato.shortvideo.tracker.ActivityTracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Children mode: a parent password, a daily usage limit and the hours in which the app may be used.
 * State lives in its own SharedPreferences file: on/off, the password, and today's usage time
 * (reset when the date changes). AppActivity reports resume/pause so foreground time is counted
 * while children mode is on; MainActivity asks {@link #isChildModeAllowed} on resume and locks the
 * app behind the password when the day's time is used up or the hour is outside the allowed range.
 */
public class ChildModePrefs {

    private static final String PREFS_NAME = "child_mode";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_USAGE_DAY = "usage_day";
    private static final String KEY_USAGE_MILLIS = "usage_millis";

    /** Use is allowed from ALLOWED_START_HOUR:00 until ALLOWED_END_HOUR:00. */
    public static final int ALLOWED_START_HOUR = 6;
    public static final int ALLOWED_END_HOUR = 22;
    /** Daily limit until startChildModeLock sets one. */
    public static final long DEFAULT_LIMIT_MINUTES = 40L;

    private static final ChildModePrefs INSTANCE = new ChildModePrefs();

    private Context appContext;
    private long dailyLimitMillis = DEFAULT_LIMIT_MINUTES * 60_000L;
    /** Set after the parent entered the password at the time lock; lasts until the app task ends. */
    private boolean delayedUnlocked;
    /** elapsedRealtime of the last resume still being counted, or 0. */
    private long resumedAt;

    private ChildModePrefs() {
    }

    public static ChildModePrefs getInstance() {
        return INSTANCE;
    }

    /** Turns children mode on with the parent's password. */
    public void openChildMode(Context context, String password) {
        prefs(context).edit()
                .putBoolean(KEY_ENABLED, true)
                .putString(KEY_PASSWORD, password)
                .apply();
        delayedUnlocked = false;
    }

    /** Turns children mode off (the password is kept until the next openChildMode). */
    public void closeChildMode(Context context) {
        prefs(context).edit().putBoolean(KEY_ENABLED, false).apply();
        delayedUnlocked = false;
    }

    public boolean isChildMode() {
        SharedPreferences prefs = prefs(null);
        return prefs != null && prefs.getBoolean(KEY_ENABLED, false);
    }

    /** True when the password matches the one set with openChildMode. */
    public boolean verifyPassword(Context context, String password) {
        SharedPreferences prefs = prefs(context);
        String saved = prefs == null ? null : prefs.getString(KEY_PASSWORD, null);
        return !TextUtils.isEmpty(saved) && saved.equals(password);
    }

    public void setDelayedUnlocked(boolean unlocked) {
        this.delayedUnlocked = unlocked;
    }

    /** Starts the daily time lock with a limit of {@code limitMinutes} minutes of use per day. */
    public void startChildModeLock(Context context, long limitMinutes) {
        prefs(context);
        this.dailyLimitMillis = limitMinutes * 60_000L;
    }

    /**
     * False only when children mode is on, the lock was not lifted with the password, and either
     * the hour is outside the allowed range or today's use has reached the limit.
     */
    public boolean isChildModeAllowed(Context context) {
        prefs(context);
        if (!isChildMode() || delayedUnlocked) {
            return true;
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour < ALLOWED_START_HOUR || hour >= ALLOWED_END_HOUR) {
            return false;
        }
        return getTodayUsageMillis() < dailyLimitMillis;
    }

    /** Today's counted foreground time, including the running stretch. */
    public long getTodayUsageMillis() {
        SharedPreferences prefs = prefs(null);
        long saved = 0L;
        if (prefs != null && today().equals(prefs.getString(KEY_USAGE_DAY, ""))) {
            saved = prefs.getLong(KEY_USAGE_MILLIS, 0L);
        }
        if (resumedAt > 0L) {
            saved += SystemClock.elapsedRealtime() - resumedAt;
        }
        return saved;
    }

    public void onActivityResumed(long elapsedRealtime) {
        resumedAt = elapsedRealtime;
    }

    public void onActivityPaused() {
        if (resumedAt == 0L) {
            return;
        }
        long stretch = SystemClock.elapsedRealtime() - resumedAt;
        resumedAt = 0L;
        SharedPreferences prefs = prefs(null);
        if (prefs == null || !prefs.getBoolean(KEY_ENABLED, false) || stretch <= 0L) {
            return;
        }
        String day = today();
        long used = day.equals(prefs.getString(KEY_USAGE_DAY, "")) ? prefs.getLong(KEY_USAGE_MILLIS, 0L) : 0L;
        prefs.edit().putString(KEY_USAGE_DAY, day).putLong(KEY_USAGE_MILLIS, used + stretch).apply();
    }

    /** When the task's root activity finishes the app session ends, and so does a password unlock. */
    public void onActivityDestroyed(Activity activity) {
        if (activity != null && activity.isTaskRoot() && activity.isFinishing()) {
            delayedUnlocked = false;
        }
    }

    private SharedPreferences prefs(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (appContext == null) {
            appContext = ActivityTracker.getInstance().getApplication();
        }
        return appContext == null ? null : appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
