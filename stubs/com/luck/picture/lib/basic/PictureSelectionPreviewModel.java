// Stand-in for PictureSelector's external preview, not served by any registry: a full-screen dialog paging
// through the images (shown by the image engine), with a delete action (reported to the listener), a long
// press reported as a download request, and a tap outside the picture to close.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.ArrayList;

public class PictureSelectionPreviewModel {

    private final Activity activity;
    private ImageEngine imageEngine;
    private boolean fullScreen;
    private OnExternalPreviewEventListener listener;

    PictureSelectionPreviewModel(Activity activity) {
        this.activity = activity;
    }

    public PictureSelectionPreviewModel setImageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public PictureSelectionPreviewModel isPreviewFullScreenMode(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public PictureSelectionPreviewModel setExternalPreviewEventListener(OnExternalPreviewEventListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Shows a Dialog over the calling activity instead of starting a new Activity as
     * PictureSelector does, so the preview closes with that activity and adds no entry to the back
     * stack.
     */
    public void startActivityPreview(int currentPosition, boolean isDisplayDelete, ArrayList<LocalMedia> list) {
        if (list == null || list.isEmpty() || activity.isFinishing()) {
            return;
        }
        final ArrayList<LocalMedia> items = new ArrayList<>(list);
        final Dialog dialog = new Dialog(activity, fullScreen
                ? android.R.style.Theme_Black_NoTitleBar_Fullscreen : android.R.style.Theme_Black_NoTitleBar);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        final ViewPager pager = new ViewPager(activity);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView indexView = new TextView(activity);
        indexView.setTextColor(Color.WHITE);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        indexView.setPadding(padding, padding, padding, padding);
        root.addView(indexView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        final PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                LocalMedia media = items.get(position);
                if (imageEngine != null) {
                    imageEngine.loadImage(container.getContext(), media.getAvailablePath(), photoView);
                }
                photoView.setOnOutsidePhotoTapListener(v -> dialog.dismiss());
                photoView.setOnClickListener(v -> dialog.dismiss());
                photoView.setOnLongClickListener(v -> listener != null
                        && listener.onLongPressDownload(v.getContext(), media));
                container.addView(photoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return photoView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }
        };
        pager.setAdapter(adapter);
        final Runnable updateIndex = () -> indexView.setText((pager.getCurrentItem() + 1) + "/" + items.size());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex.run();
            }
        });
        pager.setCurrentItem(Math.max(0, Math.min(currentPosition, items.size() - 1)), false);
        updateIndex.run();

        if (isDisplayDelete) {
            TextView deleteView = new TextView(activity);
            deleteView.setText("\u2715");
            deleteView.setTextColor(Color.WHITE);
            deleteView.setTextSize(20);
            deleteView.setPadding(padding, padding, padding, padding);
            deleteView.setOnClickListener(v -> {
                int position = pager.getCurrentItem();
                if (listener != null) {
                    listener.onPreviewDelete(position);
                }
                items.remove(position);
                if (items.isEmpty()) {
                    dialog.dismiss();
                } else {
                    adapter.notifyDataSetChanged();
                    updateIndex.run();
                }
            });
            root.addView(deleteView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        dialog.setContentView(root);
        dialog.show();
    }
}
