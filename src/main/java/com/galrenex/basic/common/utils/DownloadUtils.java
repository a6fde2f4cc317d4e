/*
 * Starts a new thread for each download, which streams the URL's response body into a file under
 * the given directory. The callback then runs on the activity's UI thread with the file or the
 * exception.
 */
package com.galrenex.basic.common.utils;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import download.DownloadCallback;

/** Downloads a file into a folder on a worker thread and answers on the main thread. */
public class DownloadUtils {
    private static final DownloadUtils INSTANCE = new DownloadUtils();

    public static DownloadUtils getInstance() {
        return INSTANCE;
    }

    public void download(Activity activity, String url, String dir, String name, DownloadCallback callback) {
        new Thread(() -> {
            try {
                File folder = new File(dir);
                // The result of mkdirs is not checked; a missing folder shows up as an exception
                // when the file is opened.
                folder.mkdirs();
                File file = new File(folder, name);
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Both streams are closed when the copy ends or fails, and the connection is
                // disconnected in the finally block after them.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                } finally {
                    connection.disconnect();
                }
                activity.runOnUiThread(() -> callback.onSuccess(file));
            } catch (Exception e) {
                // Any exception, including an HTTP error thrown by getInputStream, reaches
                // onFailure on the UI thread.
                activity.runOnUiThread(() -> callback.onFailure(e));
            }
        }, "download").start();
    }
}
