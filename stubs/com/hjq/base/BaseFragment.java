// Stand-in for the hjq BaseFragment (com.hjq.base), not served by any registry; serves the real and the obfuscated names.
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Fragment base: inflates the layout of x0() (= getLayoutId()), then, once the view exists, runs
 * onInitialize(), which runs bindViews() (= initView() = y0()) and setupViews() (= initData() =
 * z0()). A subclass overrides any name of each chain; each default calls the next name, so the
 * readable names of a subclass run before the obfuscated ones of its base (BaseListFragment loads
 * in z0, after a subclass's initView/initData has read its arguments).
 * p0 = the attached activity, A0 = whether the view has been initialised.
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment implements View.OnClickListener {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private A activity;
    private View rootView;
    private boolean loaded;

    @LayoutRes
    public int getLayoutId() {
        return 0;
    }

    public void initView() {
        y0();
    }

    public void initData() {
        z0();
    }

    @LayoutRes
    public int x0() {
        return getLayoutId();
    }

    public void y0() {
    }

    public void z0() {
    }

    public void bindViews() {
        initView();
    }

    public void setupViews() {
        initData();
    }

    /** Initialises the new view: bindViews(), then setupViews(). */
    public void onInitialize() {
        bindViews();
        setupViews();
    }

    /** Called each time the fragment resumes. */
    public void onFragmentResume() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (requireActivity() instanceof BaseActivity) {
            activity = (A) requireActivity();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        loaded = false;
        if (x0() <= 0) {
            return null;
        }
        rootView = inflater.inflate(x0(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!loaded) {
            loaded = true;
            onInitialize();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HANDLER.removeCallbacksAndMessages(this);
        loaded = false;
        rootView = null;
    }

    /** Whether initView/initData have run for the current view. */
    public boolean A0() {
        return loaded;
    }

    /** The activity this fragment is attached to, or null. */
    public A p0() {
        return activity;
    }

    public A getAttachActivity() {
        return p0();
    }

    public A getHostActivity() {
        return p0();
    }

    public A getAppContext() {
        return p0();
    }

    // ---- arguments ----

    @Nullable
    public String getStringArgument(String name) {
        Bundle arguments = getArguments();
        return arguments == null ? null : arguments.getString(name);
    }

    public int getInt(String name) {
        return getInt(name, 0);
    }

    public int getInt(String name, int defaultValue) {
        Bundle arguments = getArguments();
        return arguments == null ? defaultValue : arguments.getInt(name, defaultValue);
    }

    public int getIntArgument(String name) {
        return getInt(name, 0);
    }

    public boolean getBoolean(String name) {
        Bundle arguments = getArguments();
        return arguments != null && arguments.getBoolean(name, false);
    }

    @ColorInt
    public int getColor(@ColorRes int id) {
        return ContextCompat.getColor(requireContext(), id);
    }

    /** Finishes the host activity. */
    public void finish() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    // ---- clicks ----

    @Override
    public void onClick(View view) {
    }

    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    public void setOnClickListeners(@IdRes int... ids) {
        setOnClickListener(ids);
    }

    public void setClickListeners(@IdRes int... ids) {
        setOnClickListener(ids);
    }

    // ---- main thread ----

    /** Runs the task on the main thread; dropped when the view is destroyed. */
    public boolean post(Runnable runnable) {
        return postDelayed(runnable, 0);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        return HANDLER.postAtTime(runnable, this, SystemClock.uptimeMillis() + delayMillis);
    }

    @Nullable
    public <V extends View> V findViewById(@IdRes int id) {
        View view = rootView != null ? rootView : getView();
        return view == null ? null : view.findViewById(id);
    }

    public void startActivityForResult(Class<? extends Activity> clazz, BaseActivity.OnActivityCallback callback) {
        activity.startActivityForResult(new Intent(activity, clazz), null, callback);
    }
}
