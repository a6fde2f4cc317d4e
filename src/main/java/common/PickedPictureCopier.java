/*
 * Copies the content behind a picked Uri into a new file in the cache directory and returns that
 * file. It returns null when opening, reading or writing throws an IOException.
 */
package common;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a picked picture (a content Uri) into the app's cache, so it can be uploaded as a file. */
public final class PickedPictureCopier {
    private PickedPictureCopier() {
    }

    public static File copyUriToFile(Context context, Uri uri) {
        // getName keeps only the part after the last slash, so "a/b.jpg" gives "b.jpg" and the
        // file lands directly in the cache directory.
        String name = uri.getLastPathSegment() == null ? "picked" : new File(uri.getLastPathSegment()).getName();
        // The timestamp keeps repeated picks with the same name apart.
        File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // If the resolver returns a null stream, the loop never runs, and the empty file is
            // still returned.
            while (in != null && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }
}
