// Stand-in for Glide's CircleCrop: centre-crops to a square and keeps the inscribed circle.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

public class CircleCrop extends BitmapTransformation {

    @NonNull
    @Override
    public Bitmap transform(@NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Sizes of zero or less take the bitmap's own size here; Glide throws for them, except its
        // original-size marker.
        int size = Math.min(outWidth > 0 ? outWidth : toTransform.getWidth(),
                outHeight > 0 ? outHeight : toTransform.getHeight());
        Bitmap square = CenterCrop.centerCrop(toTransform, size, size);
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = size / 2f;
        new Canvas(out).drawCircle(radius, radius, radius, paint);
        return out;
    }
}
