/*
 * onStartCompress copies the source list and runs compress for each URI on one new thread, posting
 * every result to the main thread. compress skips small files, reads only the image bounds to pick
 * a power-of-two sample size, decodes at that size, scales exactly to the edge cap and writes the
 * JPEG; any failed step returns null.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Compress engine of the picture picker: on a background thread, each picked image larger than
 * {@link #IGNORE_BELOW_BYTES} is scaled so its long edge is at most {@link #MAX_EDGE} pixels and saved as a
 * JPEG in the app's cache; smaller ones are kept as they are (reported with a null path). Each source is
 * reported to the callback on the main thread.
 */
public final class ImageCompressEngine implements CompressFileEngine {

    /**
     * Long-edge cap in pixels: it picks the sample size and is the exact scale target.
     */
    private static final int MAX_EDGE = 1280;
    private static final int QUALITY = 80;
    /**
     * 100 KiB (102400 bytes); only file URIs have a known size, so other URIs never pass this
     * test.
     */
    private static final long IGNORE_BELOW_BYTES = 100 * 1024;

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        // The background thread keeps the application context when there is one, not the passed
        // context.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Handler main = new Handler(Looper.getMainLooper());
        // Copying the list keeps later changes to the caller's list out of the loop.
        final ArrayList<Uri> uris = new ArrayList<>(source);
        new Thread(() -> {
            for (Uri uri : uris) {
                String result;
                try {
                    result = compress(appContext, uri);
                } catch (IOException | RuntimeException e) {
                    // A failure on one image reports null for it and the loop goes on.
                    result = null;
                }
                final String key = uri.toString();
                final String compressed = result;
                // One post per source, keyed by its URI string, in source order.
                main.post(() -> call.onCallback(key, compressed));
            }
        }, "image-compress").start();
    }

    private static String compress(Context context, Uri uri) throws IOException {
        long size = length(context, uri);
        if (size >= 0 && size < IGNORE_BELOW_BYTES) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        // Non-positive bounds mean the stream did not decode as an image.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Example: 4000x3000 gives 4000/2=2000≥1280 so sample 2, then 4000/4=1000<1280 stops; the
        // decode is about 2000x1500.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_EDGE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            return null;
        }
        int longEdge = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longEdge > MAX_EDGE) {
            // Continuing the example: scale 1280/2000=0.64 gives 1280x960.
            float scale = (float) MAX_EDGE / longEdge;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        File dir = new File(context.getCacheDir(), "compress");
        // The cache subfolder is made on first use; if it cannot be made, null.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // Time plus URI hash keeps files from repeated picks apart.
        File out = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        }
        return out.getAbsolutePath();
    }

    private static long length(Context context, Uri uri) {
        // A missing file has length 0, below the threshold, so it is reported with null.
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath()).length();
        }
        return -1;
    }
}
