/*
 * Downloads a URL into a local file by splitting it into byte ranges that are fetched in parallel.
 * download resolves the target path and hands it to startMultiThreadDownload. On a background
 * thread, that method reads the content length, pre-sizes the file, starts one DownloadThread per
 * range and joins them all. Each thread writes its range at its own offset in the same file and
 * adds to a shared AtomicLong used for progress. Callbacks are invoked from the background and
 * worker threads, not the main thread.
 */
package com.galrenex.basic.common.utils;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;

import storage.paths.StoragePaths;

public class FileDownloader {
    private static FileDownloader instance;

    private void startMultiThreadDownload(String fileUrlStr, String filePath, Integer threadCount, Long blockSize, DownloadCallback listener) {
        // 在后台线程执行下载
        ThreadUtils.runInBackground(() -> {
            File file = null;
            try {
                // 创建URL
                URL fileUrl = new URL(fileUrlStr);
                // 获取文件的大小
                HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
                conn.setRequestMethod("GET");
                // This first request is used only to learn the total size in bytes, and it is
                // disconnected before any range is fetched.
                int fileSize = conn.getContentLength();
                conn.disconnect();

                // 创建目标文件
                file = FileUtils.getFileByPath(filePath);
                if (!FileUtils.isFileExists(file)) {
                    if (!FileUtils.createFile(filePath)) {
                        throw new Exception("create file failed!");
                    }
                }
                // Setting the length up front lets every thread seek to its start offset and write
                // on its own.
                RandomAccessFile raf = new RandomAccessFile(file, "rw");
                try {
                    raf.setLength(fileSize);
                } finally {
                    raf.close();
                }

                // 计算每个线程需要下载的字节数量
                int actualThreadCount;
                // download always passes a non-null thread count and a null block size, so on that
                // path the count is used as given and the block size is derived from it.
                if (threadCount != null) {
                    actualThreadCount = threadCount;
                } else if (blockSize != null && blockSize > 0) {
                    actualThreadCount = (int) Math.ceil((double) fileSize / blockSize);
                } else {
                    actualThreadCount = 4;
                }
                // Worked example: a 10-byte file with 4 threads gives a block of ceil(10/4) = 3,
                // so the ranges are 0-2, 3-5, 6-8 and 9-9. Math.min cuts the last range at the end
                // of the file.
                int actualBlockSize = (blockSize == null || blockSize <= 0) ?
                        (int) Math.ceil((double) fileSize / actualThreadCount) : blockSize.intValue();

                DownloadThread[] threads = new DownloadThread[actualThreadCount];
                AtomicLong downloadedBytes = new AtomicLong(0);

                // 为每个线程创建下载任务
                for (int i = 0; i < actualThreadCount; i++) {
                    int startPos = i * actualBlockSize;
                    int endPos = Math.min(fileSize, startPos + actualBlockSize) - 1;
                    threads[i] = new DownloadThread(fileUrl, file, startPos, endPos, downloadedBytes, fileSize, listener);
                    threads[i].start();
                }

                // Waiting for every thread before checking errors means success is reported only
                // after all ranges are written.
                for (int i = 0; i < actualThreadCount; i++) {
                    threads[i].join();
                }

                // Threads are checked in order, so the exception of the first failed range is the
                // one passed to onFailure.
                for (int i = 0; i < actualThreadCount; i++) {
                    if (threads[i].getException() != null) {
                        throw threads[i].getException();
                    }
                }
                if (listener != null) {
                    listener.onSuccess(file);
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onFailure(e);
                }
            }
        });
    }

    /**
     * Fetches one inclusive byte range and writes it at the matching file offset. Any IOException
     * is kept so the coordinator can rethrow it after join.
     */
    private class DownloadThread extends Thread {
        private final URL url;
        private final File file;
        private final int startPos;
        private final int endPos;
        private final AtomicLong downloaded;
        private final int totalLength;
        private final DownloadCallback listener;
        /**
         * This thread writes the field and the coordinator reads it after join, which makes the
         * value visible to the joining thread.
         */
        private IOException exception;

        public DownloadThread(URL url, File file, int startPos, int endPos, AtomicLong downloaded, int totalLength, DownloadCallback listener) {
            this.url = url;
            this.file = file;
            this.startPos = startPos;
            this.endPos = endPos;
            this.downloaded = downloaded;
            this.totalLength = totalLength;
            this.listener = listener;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            BufferedInputStream bis = null;
            RandomAccessFile raf = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                // HTTP ranges are inclusive, which matches endPos being one less than the start of
                // the next block.
                conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
                bis = new BufferedInputStream(conn.getInputStream());
                if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    // The server ignored the Range header and sent the whole file: skip to this
                    // thread's range.
                    long toSkip = startPos;
                    // skip may return 0 before the end of the stream, so a single byte is read to
                    // tell a stall from a truncated body.
                    while (toSkip > 0) {
                        long skipped = bis.skip(toSkip);
                        if (skipped <= 0) {
                            if (bis.read() == -1) throw new IOException("Truncated download");
                            skipped = 1;
                        }
                        toSkip -= skipped;
                    }
                }
                raf = new RandomAccessFile(file, "rw");
                raf.seek(startPos);
                byte[] buffer = new byte[4096];
                int len;
                // Reads are capped at the bytes still owed, so a full-file response does not spill
                // past endPos into the next thread's range.
                long remaining = endPos - startPos + 1L;
                while (remaining > 0 && (len = bis.read(buffer, 0, (int) Math.min(buffer.length, remaining))) != -1) {
                    remaining -= len;
                    raf.write(buffer, 0, len);
                    downloaded.addAndGet(len);
                    if (listener != null) {
                        // The fraction runs from 0 to 1 of the total size. With several threads
                        // running, calls arrive concurrently and their values may interleave.
                        float percent = (float) downloaded.get() / totalLength;
                        listener.onProgress(percent);
                    }
                }
                raf.close();
                bis.close();
                conn.disconnect();
            } catch (IOException e) {
                exception = e;
            } finally {
                try {
                    if (raf != null) {
                        raf.close();
                    }
                } catch (IOException ignored) {
                }
                try {
                    if (bis != null) {
                        bis.close();
                    }
                } catch (IOException ignored) {
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        public IOException getException() {
            return exception;
        }
    }

    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    /**
     * An empty directory falls back to the panel directory from StoragePaths, and an empty file
     * name falls back to the name FileUtils derives from the URL.
     */
    public void download(String url, String dirPath, String fileName, int threadCount, DownloadCallback callback) {
        String dir;
        if (TextUtils.isEmpty(dirPath)) {
            dir = StoragePaths.INSTANCE.getPanelDir();
        } else {
            dir = dirPath;
        }
        String name;
        if (TextUtils.isEmpty(fileName)) {
            name = FileUtils.getFileName(url);
        } else {
            name = fileName;
        }
        String filePath = FileUtils.joinPath(dir, name);
        startMultiThreadDownload(url, filePath, threadCount, null, callback);
    }

    public interface DownloadCallback {
        void onSuccess(File file);

        void onFailure(Exception e);

        void onProgress(float progress);
    }
}
