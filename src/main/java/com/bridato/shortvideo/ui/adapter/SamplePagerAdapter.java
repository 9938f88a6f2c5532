/*
 * Supplies a ViewPager with a variable number of pages, each a new centre-cropped image view that
 * loads the same fixed banner image. The page count starts at 5, or at the constructor value, and
 * addPage and removePage change it and then call notifyDataSetChanged. instantiateItem returns the
 * view itself, which is why isViewFromObject compares by identity and destroyItem can cast the
 * object back to a View.
 */
package com.bridato.shortvideo.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import app.glide.GlideUtils;

import java.util.Random;

public class SamplePagerAdapter extends PagerAdapter {

    private final Random random = new Random();
    private int count = 5;

    public SamplePagerAdapter() {
    }

    public SamplePagerAdapter(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new AppCompatImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        GlideUtils.withContext(container.getContext())
                .load("https://static.example/dati/banner_01.webp").centerCrop()
                .into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void addPage() {
        count++;
        notifyDataSetChanged();
    }

    /**
     * Floors count at zero so that repeated removals never report a negative size.
     */
    public void removePage() {
        count--;
        count = Math.max(count, 0);
        notifyDataSetChanged();
    }
}
