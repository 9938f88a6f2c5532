package com.bridato.shortvideo.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.ui.contract.SimpleCallback;

import com.bridato.shortvideo.base.AppFragment;
import com.bridato.shortvideo.ui.fragment.HomeSmallVideoFragment;
import com.hjq.base.FragmentPagerAdapter;

/**
 * Pager adapter that forwards red-rain start and stop events from its HomeSmallVideoFragment pages
 * to one outside callback.
 */
public class HomePagerAdapter extends FragmentPagerAdapter<AppFragment> {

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
        // The wrapper is attached every time a page is instantiated, including when super hands
        // back an existing fragment.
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
}
