// Stand-in for the hjq BaseActivity (com.hjq.base), not served by any registry; serves the real and the obfuscated names.
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import org.aspectj.lang.JoinPoint;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;

/**
 * Activity base: sets the layout of getLayoutId(), then runs initView() and initData().
 * Obfuscated names: G0 = initLayout, C0 = getContentView, n0 = the activity itself, J/G = intent
 * extra getString/getInt, F = setOnClickListener(ids), j0 = postDelayed, P = hideKeyboard.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /** Shared main-thread handler; every post carries this activity as token. */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** Pending result callbacks by request code. */
    private SparseArray<OnActivityCallback> activityCallbacks;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        G0();
        initView();
        initData();
    }

    /** Lays out the activity (obfuscated name of initLayout). */
    public void G0() {
        initLayout();
    }

    /** Sets the content layout; a click on blank content hides the soft keyboard. */
    public void initLayout() {
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            ViewGroup content = C0();
            if (content != null) {
                content.setOnClickListener(v -> P(getCurrentFocus()));
            }
        }
    }

    /** The android.R.id.content container. */
    public ViewGroup C0() {
        return findViewById(Window.ID_ANDROID_CONTENT);
    }

    public Activity n0() {
        return this;
    }

    public Activity getActivity() {
        return n0();
    }

    public Context getContext() {
        return this;
    }

    /** String extra of the launching intent, or null. */
    @Nullable
    public String J(String name) {
        Bundle bundle = getIntent().getExtras();
        return bundle == null ? null : bundle.getString(name);
    }

    @Nullable
    /** The real name of J: a String extra of the starting intent. */
    public String getString(String name) {
        return J(name);
    }

    public String getStringExtra(String name) {
        return J(name);
    }

    @Nullable
    public String getStringParam(String name) {
        return J(name);
    }

    @Nullable
    public String getIntentString(String name) {
        return J(name);
    }

    /** Int extra of the launching intent, or 0. */
    public int G(String name) {
        Bundle bundle = getIntent().getExtras();
        return bundle == null ? 0 : bundle.getInt(name, 0);
    }

    public int getIntExtra(String name) {
        return G(name);
    }

    /** Boolean extra of the launching intent, or false. */
    public boolean getBooleanExtra(String name) {
        Bundle bundle = getIntent().getExtras();
        return bundle != null && bundle.getBoolean(name, false);
    }

    /** Serializable or Parcelable extra of the launching intent, or null. */
    @SuppressWarnings("deprecation")
    @Nullable
    public Object getObjectParam(String name) {
        Bundle bundle = getIntent().getExtras();
        return bundle == null ? null : bundle.get(name);
    }

    /** Routes clicks of the views with these ids to onClick(View). */
    public void F(@IdRes int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    public void setOnClickListener(@IdRes int... ids) {
        F(ids);
    }

    public void setOnClickListeners(@IdRes int... ids) {
        F(ids);
    }

    public void setClickListeners(@IdRes int... ids) {
        F(ids);
    }

    public void setClickIds(@IdRes int... ids) {
        F(ids);
    }

    @Override
    public void onClick(View view) {
    }

    /** Runs the task on the main thread after the delay; dropped when the activity is destroyed. */
    public boolean j0(Runnable runnable, long delayMillis) {
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        return HANDLER.postAtTime(runnable, this, SystemClock.uptimeMillis() + delayMillis);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return j0(runnable, delayMillis);
    }

    public boolean runDelayed(Runnable runnable, long delayMillis) {
        return j0(runnable, delayMillis);
    }

    /** Runs the task on the main thread once the current work (such as onCreate) is done. */
    public boolean runWhenReady(Runnable runnable) {
        return j0(runnable, 0);
    }

    /** Runs the task on the main thread: at once when called there, otherwise posted. */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            j0(runnable, 0);
        }
    }

    /** Hides the soft keyboard shown for this view. */
    public void P(@Nullable View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Body of a woven method: calls the method on the target with the arguments and returns its
     * result.
     */
    public static Object J0(BaseActivity activity, Method method, Object target, Object[] args, JoinPoint joinPoint) {
        try {
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        startActivityForResult(intent, null, callback);
    }

    public void startActivityForResult(Intent intent, @Nullable Bundle options, OnActivityCallback callback) {
        if (activityCallbacks == null) {
            activityCallbacks = new SparseArray<>(1);
        }
        // Request codes must fit in the low 16 bits.
        int requestCode = new Random().nextInt((int) Math.pow(2, 16));
        activityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        OnActivityCallback callback;
        if (activityCallbacks != null && (callback = activityCallbacks.get(requestCode)) != null) {
            callback.onActivityResult(resultCode, data);
            activityCallbacks.remove(requestCode);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HANDLER.removeCallbacksAndMessages(this);
    }

    public interface OnActivityCallback {
        void onActivityResult(int resultCode, @Nullable Intent data);
    }
}
