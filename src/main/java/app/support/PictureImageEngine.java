/*
 * Lazily made single instance that the picker uses to load images into its ImageViews through
 * GlideUtils.
 */
package app.support;

import android.content.Context;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;

import app.glide.GlideUtils;

/**
 * Image engine of the picture picker: shows picker images through Glide.
 */
public final class PictureImageEngine implements ImageEngine {

    /**
     * volatile lets the double check in getInstance see a fully built instance without locking
     * each call.
     */
    private static volatile PictureImageEngine instance;

    private PictureImageEngine() {
    }

    public static PictureImageEngine getInstance() {
        if (instance == null) {
            synchronized (PictureImageEngine.class) {
                if (instance == null) {
                    instance = new PictureImageEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Same instance as getInstance.
     */
    public static PictureImageEngine create() {
        return getInstance();
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        GlideUtils.withContext(context).load(url).into(imageView);
    }
}
