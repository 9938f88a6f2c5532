// Stand-in for Glide's RequestBuilder: the served AAR lacks the obfuscated names the app calls (c.h.a.*).
// Loads an image from a URL (downloaded with HttpURLConnection on a background thread and kept in the disk
// cache), a file path, a content/resource Uri or a resource id; decodes it near the target size, applies the
// requested transforms (centre crop, circle crop, rounded corners, ...) and shows it in an ImageView (or hands
// it to a target), with the placeholder while loading and the error drawable on failure.
// Obfuscated members: q = load, j = circleCrop, x0 = placeholder, y = error, K0 = transform, w0 = override,
// l1 = into(ImageView), i1 = into(target).
package com.bumptech.glide;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class RequestBuilder<T> {

    private final Glide glide;
    private final Context context;
    private final Class<T> resourceClass;
    private Object model;
    private int placeholderId;
    private int errorId;
    private int overrideWidth;
    private int overrideHeight;
    private float thumbnailMultiplier;
    private final List<Transformation<Bitmap>> transformations = new ArrayList<>();

    RequestBuilder(Glide glide, Context context, Class<T> resourceClass) {
        this.glide = glide;
        this.context = context;
        this.resourceClass = resourceClass;
    }

    @NonNull
    public RequestBuilder<T> load(@Nullable Object model) {
        this.model = model;
        return this;
    }

    @NonNull
    public RequestBuilder<T> q(@Nullable Object model) {
        return load(model);
    }

    @NonNull
    public RequestBuilder<T> placeholder(@DrawableRes int resourceId) {
        this.placeholderId = resourceId;
        return this;
    }

    @NonNull
    public RequestBuilder<T> x0(@DrawableRes int resourceId) {
        return placeholder(resourceId);
    }

    @NonNull
    public RequestBuilder<T> error(@DrawableRes int resourceId) {
        this.errorId = resourceId;
        return this;
    }

    @NonNull
    public RequestBuilder<T> y(@DrawableRes int resourceId) {
        return error(resourceId);
    }

    @NonNull
    public RequestBuilder<T> override(int width, int height) {
        this.overrideWidth = width;
        this.overrideHeight = height;
        return this;
    }

    @NonNull
    public RequestBuilder<T> w0(int width, int height) {
        return override(width, height);
    }

    /** The full image replaces what is shown when it is ready; no smaller first pass is decoded. */
    @NonNull
    public RequestBuilder<T> thumbnail(float sizeMultiplier) {
        this.thumbnailMultiplier = sizeMultiplier;
        return this;
    }

    @NonNull
    public RequestBuilder<T> centerCrop() {
        return transform(new CenterCrop());
    }

    @NonNull
    public RequestBuilder<T> circleCrop() {
        return transform(new CircleCrop());
    }

    @NonNull
    public RequestBuilder<T> j() {
        return circleCrop();
    }

    /** Replaces the transforms with these, applied in order. */
    @SafeVarargs
    @NonNull
    public final RequestBuilder<T> transform(@NonNull Transformation<Bitmap>... transforms) {
        transformations.clear();
        for (Transformation<Bitmap> transformation : transforms) {
            transformations.add(transformation);
        }
        return this;
    }

    @SafeVarargs
    @NonNull
    public final RequestBuilder<T> transforms(@NonNull Transformation<Bitmap>... transforms) {
        return transform(new MultiTransformation<>(transforms));
    }

    @NonNull
    public RequestBuilder<T> K0(@NonNull Transformation<Bitmap> transform) {
        return transform(transform);
    }

    /** Loads into the caches without showing the image anywhere. */
    public void preload() {
        // Decodes at the screen size, or at the override where one is set, whereas Glide's
        // preload() with no size loads the original size; the result is kept only under that
        // size's memory-cache key.
        final int[] size = screenSize();
        glide.getExecutor().execute(() -> {
            try {
                decode(size[0], size[1]);
            } catch (Exception ignored) {
                // nothing waits for a preload
            }
        });
    }

    public ImageView l1(@NonNull ImageView view) {
        return into(view);
    }

    @NonNull
    public ImageView into(@NonNull final ImageView view) {
        final Object request = new Object();
        glide.setViewRequest(view, request);
        Bitmap cached = null;
        // Only the override, the view and its layout params decide the size, and no transformation
        // is picked from the view's scale type, whereas Glide adds a centre crop or fit centre
        // from it when none is set.
        int[] size = viewSize(view);
        if (model != null && size != null) {
            cached = glide.getMemoryCache().get(cacheKey(size[0], size[1]));
        }
        if (cached != null) {
            view.setImageDrawable(new BitmapDrawable(view.getResources(), cached));
            return view;
        }
        view.setImageDrawable(drawable(placeholderId));
        if (model == null || "".equals(model)) {
            view.setImageDrawable(errorId != 0 ? drawable(errorId) : drawable(placeholderId));
            return view;
        }
        if (size == null) {
            // not laid out yet: wait for the view's size
            view.post(() -> {
                if (glide.isViewRequest(view, request)) {
                    int[] laidOut = viewSize(view);
                    start(view, request, laidOut != null ? laidOut : screenSize());
                }
            });
        } else {
            start(view, request, size);
        }
        return view;
    }

    private void start(final ImageView view, final Object request, final int[] size) {
        glide.getExecutor().execute(() -> {
            Bitmap bitmap;
            try {
                bitmap = decode(size[0], size[1]);
            } catch (Exception | OutOfMemoryError e) {
                bitmap = null;
            }
            final Bitmap result = bitmap;
            glide.getMainHandler().post(() -> {
                if (!glide.isViewRequest(view, request)) {
                    return;
                }
                if (result != null) {
                    view.setImageDrawable(new BitmapDrawable(view.getResources(), result));
                } else if (errorId != 0) {
                    view.setImageDrawable(drawable(errorId));
                }
            });
        });
    }

    /** Loads into a target, which receives the resource on the main thread. */
    @NonNull
    public <Y extends c.h.a.v.m.n<T>> Y i1(@NonNull final Y target) {
        final int width = overrideWidth > 0 ? overrideWidth : target.getWidth() > 0 ? target.getWidth() : screenSize()[0];
        final int height = overrideHeight > 0 ? overrideHeight : target.getHeight() > 0 ? target.getHeight() : screenSize()[1];
        glide.getExecutor().execute(() -> {
            Bitmap bitmap;
            try {
                bitmap = decode(width, height);
            } catch (Exception | OutOfMemoryError e) {
                bitmap = null;
            }
            // A failed or null decode gives the target no call at all, whereas Glide reports the
            // failure to its target; no placeholder is handed to the target either.
            if (bitmap == null) {
                return;
            }
            final Object resource = resourceClass == Bitmap.class
                    ? bitmap : new BitmapDrawable(context.getResources(), bitmap);
            glide.getMainHandler().post(() -> target.j(resourceClass.cast(resource), null));
        });
        return target;
    }

    @Nullable
    private Drawable drawable(int resourceId) {
        if (resourceId == 0) {
            return null;
        }
        try {
            return ContextCompat.getDrawable(context, resourceId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    @Nullable
    private int[] viewSize(ImageView view) {
        int width = overrideWidth;
        int height = overrideHeight;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width <= 0) {
            width = view.getWidth() > 0 ? view.getWidth() : params != null && params.width > 0 ? params.width : 0;
        }
        if (height <= 0) {
            height = view.getHeight() > 0 ? view.getHeight() : params != null && params.height > 0 ? params.height : 0;
        }
        if (width > 0 && height > 0) {
            return new int[]{width, height};
        }
        if (view.isLaidOut()) {
            int[] screen = screenSize();
            return new int[]{width > 0 ? width : screen[0], height > 0 ? height : screen[1]};
        }
        return null;
    }

    private int[] screenSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{
                overrideWidth > 0 ? overrideWidth : metrics.widthPixels,
                overrideHeight > 0 ? overrideHeight : metrics.heightPixels};
    }

    private String cacheKey(int width, int height) {
        StringBuilder key = new StringBuilder(String.valueOf(model)).append('|').append(width).append('x').append(height);
        for (Transformation<Bitmap> transformation : transformations) {
            key.append('|').append(transformation.getId());
        }
        return key.toString();
    }

    /** Runs on a background thread: fetches, decodes near the size, transforms and caches the bitmap. */
    @Nullable
    private Bitmap decode(int width, int height) throws IOException {
        String key = cacheKey(width, height);
        Bitmap cached = glide.getMemoryCache().get(key);
        if (cached != null) {
            return cached;
        }
        Bitmap bitmap;
        if (model instanceof Integer) {
            bitmap = decodeResource((Integer) model, width, height);
        } else {
            byte[] bytes = fetch();
            bitmap = bytes == null ? null : decodeBytes(bytes, width, height);
        }
        if (bitmap == null) {
            return null;
        }
        for (Transformation<Bitmap> transformation : transformations) {
            bitmap = transformation.transform(bitmap, width, height);
        }
        glide.getMemoryCache().put(key, bitmap);
        return bitmap;
    }

    @Nullable
    private Bitmap decodeResource(int resourceId, int width, int height) {
        Drawable drawable = drawable(resourceId);
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Nullable
    private byte[] fetch() throws IOException {
        if (model instanceof File) {
            return readFile((File) model);
        }
        if (model instanceof Uri) {
            return readUri((Uri) model);
        }
        String source = String.valueOf(model);
        if (source.startsWith("http://") || source.startsWith("https://")) {
            return download(source);
        }
        if (source.startsWith("content://") || source.startsWith("android.resource://") || source.startsWith("file://")) {
            return readUri(Uri.parse(source));
        }
        return readFile(new File(source));
    }

    private byte[] readUri(Uri uri) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            return readAll(in);
        }
    }

    private static byte[] readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        }
    }

    /** Downloads once into the disk cache; later loads read the cached file. */
    private byte[] download(String url) throws IOException {
        File dir = glide.getDiskCacheDir();
        File cached = new File(dir, md5(url));
        if (cached.isFile() && cached.length() > 0) {
            return readFile(cached);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setInstanceFollowRedirects(true);
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            byte[] bytes;
            try (InputStream in = connection.getInputStream()) {
                bytes = readAll(in);
            }
            if (dir.isDirectory() || dir.mkdirs()) {
                File temp = new File(dir, cached.getName() + ".tmp");
                try (OutputStream out = new FileOutputStream(temp)) {
                    out.write(bytes);
                }
                if (!temp.renameTo(cached)) {
                    //noinspection ResultOfMethodCallIgnored
                    temp.delete();
                }
            }
            return bytes;
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Nullable
    private static Bitmap decodeBytes(byte[] bytes, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int sample = 1;
        if (width > 0 && height > 0 && options.outWidth > 0 && options.outHeight > 0) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    private static String md5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return Integer.toHexString(value.hashCode());
        }
    }
}
