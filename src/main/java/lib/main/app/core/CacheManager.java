/*
 * Walks the two cache directories recursively: sizeOf adds up file lengths, clearDir deletes depth
 * first, and formatSize turns the byte total into text. A null external cache directory, as
 * getExternalCacheDir can return, counts as zero bytes and is skipped when clearing.
 */
package lib.main.app.core;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache: the internal and external cache directories. Reports their total size as text
 * (e.g. "1.25MB") and empties them.
 */
public final class CacheManager {

    private CacheManager() {
    }

    public static String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return formatSize(size);
    }

    /** Deletes everything inside the cache directories (the directories stay). */
    public static void clearCache(Context context) {
        clearDir(context.getCacheDir());
        clearDir(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        // listFiles gives null when the directory cannot be read; such a directory counts as zero.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void clearDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Emptied first, because a directory holding files cannot be deleted; a child that
            // fails to delete keeps its directory in place.
            if (child.isDirectory()) {
                clearDir(child);
            }
            child.delete();
        }
    }

    /**
     * Picks the first unit under 1024 with two decimals: 512 gives "512B", and 1310720 bytes are
     * 1280 KB, so "1.25MB"; Locale.US keeps the decimal point a dot.
     */
    static String formatSize(long bytes) {
        if (bytes < 1024L) {
            return bytes + "B";
        }
        double kb = bytes / 1024d;
        if (kb < 1024d) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024d;
        if (mb < 1024d) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024d);
    }
}
