/*
 * Shows the discovery screen as a full-screen page with the system bars hidden through
 * ImmersionBar. Its content is a single HomeListFragment, created with the value 2 and placed into
 * fl_container during initView. The fragment also observes its own lifecycle and logs each
 * lifecycle event.
 */
package com.bridato.shortvideo.ui.fragment;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import c.g.a.c.r1;
import c.g.a.c.y1;
import c.q.a.BarHide;
import c.q.a.ImmersionBar;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppFragment;

/**
 * 发现页面
 */
public class FindFragment extends AppFragment implements LifecycleEventObserver {

    private static final String TAG = "FindFragment";
    private HomeListFragment homeListFragment;

    public static FindFragment newInstance() {
        FindFragment fragment = new FindFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return true;
    }

    @NonNull
    @Override
    public ImmersionBar createImmersionBar() {
        // Starts from the base class's bar settings and adds hiding of the bars.
        return super.createImmersionBar().hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    public void initData() {
        y1.m(TAG, "initData");
    }

    @Override
    public void initView() {
        y1.m(TAG, "initView");
        // Registers itself as a lifecycle observer; onDestroy removes it again.
        getLifecycle().addObserver(this);
        // The null check stops a repeated initView from creating a second list.
        if (homeListFragment == null) {
            homeListFragment = HomeListFragment.newInstance(2);
            r1.a(getChildFragmentManager(), homeListFragment, R.id.fl_container);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Only logs the event; no state changes here.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        y1.o(TAG, "onStateChanged = " + event);
    }
}
