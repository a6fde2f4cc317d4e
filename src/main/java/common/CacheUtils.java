/*
 * Measures and empties the app's internal and external cache directories. getCacheSize adds up
 * both trees recursively and formats the total for display. clearCache deletes what the
 * directories hold but keeps the directories themselves.
 */
package common;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/** The size of the app's cache folders, and clearing them. */
public final class CacheUtils {
    private CacheUtils() {
    }

    public static String getCacheSize(Context context) {
        // getExternalCacheDir can return null when shared storage is not available; sizeOf counts
        // that case as 0.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    public static void clearCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null on an I/O error, and that case adds nothing to the total.
        if (children != null) for (File child : children) size += sizeOf(child);
        return size;
    }

    /** Deletes what is inside dir; dir itself stays. */
    private static void delete(File dir) {
        if (dir == null) return;
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // A directory's contents go first, since File.delete fails on a directory that is not
            // empty.
            if (child.isDirectory()) delete(child);
            child.delete();
        }
    }
}
