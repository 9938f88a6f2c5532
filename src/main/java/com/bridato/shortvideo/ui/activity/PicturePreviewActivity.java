/*
 * Full-screen preview of one image. initData loads the value J returns for "mediaUrl" through
 * GlideUtils into a PhotoView. Either a tap outside the photo or the back icon leaves the screen,
 * and createImmersionBar adds b_2.FLAG_HIDE_NAVIGATION_BAR to the bar the superclass builds.
 */
package com.bridato.shortvideo.ui.activity;

import android.view.View;

import androidx.annotation.NonNull;

import app.glide.GlideUtils;
import c.q.a.b_2;
import c.q.a.j_2;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.luck.picture.lib.photoview.PhotoView;

/**
 * description ：图库预览
 */
public class PicturePreviewActivity extends AppActivity {

    private PhotoView photoView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_preview;
    }


    @Override
    public void initView() {
        photoView = findViewById(R.id.photo_view);
        // Taps outside the photo go through onBackPressed, like the system back key, while iv_back
        // calls finish directly.
        photoView.setOnOutsidePhotoTapListener(imageView -> onBackPressed());
        setOnClickListener(R.id.iv_back);
    }

    @Override
    public void initData() {
        GlideUtils.withFragmentActivity(this).q(J("mediaUrl")).l1(photoView);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @NonNull
    @Override
    public j_2 createImmersionBar() {
        return super.createImmersionBar().W0(b_2.FLAG_HIDE_NAVIGATION_BAR);
    }
}
