package com.galrenex.business.scan.code.utils;

import android.content.Context;
import android.net.Uri;

/** The file path behind a picture's uri: a plain or file:// path as it is, a content uri copied into the cache. */
public final class UriPathUtils {
    private UriPathUtils() {
    }

    public static String getPath(Context context, Uri uri) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return ContentUriCopier.INSTANCE.copyUriToFile(context, uri).getPath();
    }
}
