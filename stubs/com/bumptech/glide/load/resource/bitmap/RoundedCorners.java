// Stand-in for Glide's RoundedCorners (obfuscated name c.h.a.r.r.d.e0 extends it): rounds the corners of the
// image by a radius in pixels.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

public class RoundedCorners extends BitmapTransformation {

    private final int roundingRadius;

    public RoundedCorners(int roundingRadius) {
        // Any radius is accepted, zero and negative included, whereas Glide's RoundedCorners
        // throws an IllegalArgumentException unless the radius is above zero.
        this.roundingRadius = roundingRadius;
    }

    @NonNull
    @Override
    public Bitmap transform(@NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap out = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, out.getWidth(), out.getHeight());
        new Canvas(out).drawRoundRect(rect, roundingRadius, roundingRadius, paint);
        return out;
    }

    @NonNull
    @Override
    public String getId() {
        return "RoundedCorners(" + roundingRadius + ")";
    }
}
