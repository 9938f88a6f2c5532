// Stand-in for Glide's BitmapTransformation: a transformation of decoded bitmaps.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;

public abstract class BitmapTransformation implements Transformation<Bitmap> {

    @NonNull
    @Override
    public String getId() {
        return getClass().getName();
    }
}
