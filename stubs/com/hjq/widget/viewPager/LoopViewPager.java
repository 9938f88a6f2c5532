// Stand-in for the loop view pager of the hjq widget library (com.hjq.widget.viewPager), not served by any registry.
package com.hjq.widget.viewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager whose pages wrap around: a copy of the last page sits before the first and a copy of
 * the first after the last, and landing on a copy jumps to the real page. getAdapter,
 * getCurrentItem, setCurrentItem and page listeners all use real positions.
 */
public class LoopViewPager extends ViewPager {

    @Nullable
    private PagerAdapter realAdapter;
    private final Map<OnPageChangeListener, OnPageChangeListener> wrappedListeners = new HashMap<>();

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        super.addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != SCROLL_STATE_IDLE || realAdapter == null) {
                    return;
                }
                int count = realAdapter.getCount();
                int inner = LoopViewPager.super.getCurrentItem();
                if (count > 1 && (inner == 0 || inner == count + 1)) {
                    LoopViewPager.super.setCurrentItem(toInner(toReal(inner)), false);
                }
            }
        });
    }

    public LoopViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private int toReal(int inner) {
        int count = realAdapter == null ? 0 : realAdapter.getCount();
        if (count <= 1) {
            return inner;
        }
        return ((inner - 1) % count + count) % count;
    }

    private int toInner(int real) {
        int count = realAdapter == null ? 0 : realAdapter.getCount();
        return count <= 1 ? real : real + 1;
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        realAdapter = adapter;
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
        if (adapter != null) {
            super.setCurrentItem(toInner(0), false);
        }
    }

    @Nullable
    @Override
    public PagerAdapter getAdapter() {
        return realAdapter;
    }

    @Override
    public int getCurrentItem() {
        return toReal(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(toInner(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(toInner(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        OnPageChangeListener wrapped = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(toReal(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(toReal(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        wrappedListeners.put(listener, wrapped);
        super.addOnPageChangeListener(wrapped);
    }

    @Override
    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        OnPageChangeListener wrapped = wrappedListeners.remove(listener);
        super.removeOnPageChangeListener(wrapped != null ? wrapped : listener);
    }

    /** Adds the two boundary copies around the real adapter's pages. */
    private final class LoopAdapter extends PagerAdapter {

        private final PagerAdapter adapter;

        LoopAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new android.database.DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            int count = adapter.getCount();
            return count <= 1 ? count : count + 2;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return adapter.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            adapter.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
