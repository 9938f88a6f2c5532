// Stand-in for Glide's RequestManager: starts and clears requests. q = load(String), u = asBitmap.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RequestManager {

    private final Glide glide;
    private final Context context;

    RequestManager(Glide glide, Context context) {
        this.glide = glide;
        this.context = context;
    }

    @NonNull
    public RequestBuilder<Drawable> load(@Nullable String url) {
        return new RequestBuilder<>(glide, context, Drawable.class).load(url);
    }

    @NonNull
    public RequestBuilder<Drawable> load(@Nullable @DrawableRes Integer resourceId) {
        return new RequestBuilder<>(glide, context, Drawable.class).load(resourceId);
    }

    @NonNull
    public RequestBuilder<Drawable> q(@Nullable String url) {
        return load(url);
    }

    @NonNull
    public RequestBuilder<Bitmap> u() {
        return new RequestBuilder<>(glide, context, Bitmap.class);
    }

    /** Drops the view's pending load and empties it. */
    public void clear(@NonNull ImageView view) {
        // A decode that is already running keeps going and its result is only dropped on delivery,
        // whereas Glide cancels the request itself.
        glide.setViewRequest(view, null);
        view.setImageDrawable(null);
    }
}
