/*
 * Pages the home screen's fragments in a pager. Each HomeSmallVideoFragment gets a forwarding
 * callback, so the red-rain listener can be set or swapped at any time. The red-rain start and
 * stop events then reach whatever listener is current. After a rebuild from saved state,
 * startUpdate removes the stale restored fragments once, so only the pages passed to setFragments
 * stay in the pager's container.
 */
package com.bridato.shortvideo.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.contract.SimpleCallback;

import com.bridato.shortvideo.base.AppFragment;
import com.bridato.shortvideo.ui.fragment.HomeSmallVideoFragment;
import com.hjq.base.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter<AppFragment> {

    /**
     * Null means red-rain events from the pages are dropped.
     */
    private SimpleCallback redRainListener;

    public HomePagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public HomePagerAdapter(Fragment fragment) {
        super(fragment);
    }

    public HomePagerAdapter(@NonNull FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The callback is set on every instantiation, whether super returned a new fragment or one
        // it already held.
        Object object = super.instantiateItem(container, position);
        if (object instanceof HomeSmallVideoFragment) {
            ((HomeSmallVideoFragment) object).setRedRainListener(new SimpleCallback() {
                @Override
                public void onStart() {
                    if (redRainListener != null) {
                        redRainListener.onStart();
                    }
                }

                @Override
                public void onStop() {
                    if (redRainListener != null) {
                        redRainListener.onStop();
                    }
                }
            });
        }
        return object;
    }

    public void setRedRainListener(SimpleCallback redRainListener) {
        this.redRainListener = redRainListener;
    }

    /** Set when the activity is rebuilt from saved state (MainActivity passes its flag before setFragments). */
    private boolean rebuilt;

    public void setRebuilt(boolean rebuilt) {
        this.rebuilt = rebuilt;
    }

    /** The pages, in tab order, without titles. */
    public void setFragments(AppFragment[] fragments) {
        for (AppFragment fragment : fragments) {
            b(fragment, null);
        }
    }

    /**
     * After a rebuild the fragment manager has restored the old pages into the pager; they are
     * removed once, so the pages given to setFragments are the ones shown.
     */
    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
        // If the context is not a FragmentActivity, the flag stays set and the check repeats on
        // the next startUpdate.
        if (rebuilt && container.getContext() instanceof FragmentActivity) {
            // Cleared before the cleanup runs, so it happens only once per rebuild.
            rebuilt = false;
            FragmentManager manager = ((FragmentActivity) container.getContext()).getSupportFragmentManager();
            List<Fragment> pages = new ArrayList<>();
            // Collects the current pages for an identity check against what the fragment manager
            // holds.
            for (int i = 0; i < getCount(); i++) {
                pages.add(getItem(i));
            }
            FragmentTransaction transaction = manager.beginTransaction();
            for (Fragment fragment : manager.getFragments()) {
                // Only fragments hosted in this pager's container are candidates. Fragments in
                // other containers, and the current pages, are kept.
                if (fragment.getId() == container.getId() && !pages.contains(fragment)) {
                    transaction.remove(fragment);
                }
            }
            // Runs synchronously, so the removals finish before the pager goes on to instantiate
            // items. Allowing state loss keeps it from throwing if state has already been saved.
            transaction.commitNowAllowingStateLoss();
        }
    }
}
