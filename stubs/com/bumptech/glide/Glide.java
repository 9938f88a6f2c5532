// Stand-in for Glide (com.bumptech.glide.Glide): the served AAR lacks the obfuscated names the app calls
// (c.h.a.*). Holds what requests share: a memory cache of decoded bitmaps, a disk cache of downloaded files in
// the app's cache dir, the background threads that load, and which request each ImageView is showing.
package com.bumptech.glide;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Glide {

    private static volatile Glide glide;

    private final Context context;
    private final LruCache<String, Bitmap> memoryCache;
    private final File diskCacheDir;
    private final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread thread = new Thread(r, "glide-source");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<ImageView, Object> viewRequests = new WeakHashMap<>();

    private Glide(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        int maxKb = (int) Math.min(Runtime.getRuntime().maxMemory() / 1024 / 8, Integer.MAX_VALUE);
        this.memoryCache = new LruCache<String, Bitmap>(Math.max(maxKb, 1024)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(value.getByteCount() / 1024, 1);
            }
        };
        this.diskCacheDir = new File(this.context.getCacheDir(), "image_manager_disk_cache");
    }

    @NonNull
    public static Glide get(@NonNull Context context) {
        if (glide == null) {
            synchronized (Glide.class) {
                if (glide == null) {
                    glide = new Glide(context);
                }
            }
        }
        return glide;
    }

    @NonNull
    public static RequestManager with(@NonNull Context context) {
        return new RequestManager(get(context), context);
    }

    Context getContext() {
        return context;
    }

    LruCache<String, Bitmap> getMemoryCache() {
        return memoryCache;
    }

    File getDiskCacheDir() {
        return diskCacheDir;
    }

    ExecutorService getExecutor() {
        return executor;
    }

    Handler getMainHandler() {
        return mainHandler;
    }

    /** The request now shown by the view; a load whose request is no longer current is dropped. */
    synchronized void setViewRequest(ImageView view, Object request) {
        viewRequests.put(view, request);
    }

    synchronized boolean isViewRequest(ImageView view, Object request) {
        return viewRequests.get(view) == request;
    }

    public void clearMemory() {
        memoryCache.evictAll();
    }

    /** Deletes the downloaded files; call off the main thread. */
    public void clearDiskCache() {
        File[] files = diskCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
    }

    public void onLowMemory() {
        clearMemory();
    }

    public void onTrimMemory(int level) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            clearMemory();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            memoryCache.trimToSize(memoryCache.maxSize() / 2);
        }
    }
}
