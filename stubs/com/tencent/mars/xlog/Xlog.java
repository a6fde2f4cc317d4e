// Stand-in for Tencent Mars xlog's Xlog (the library is not served): writes plain-text log files
// <logdir>/<nameprefix>_yyyyMMdd.xlog instead of Mars' compressed, encrypted ones.
package com.tencent.mars.xlog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog {
    public static final int AppednerModeAsync = 0;
    public static final int ZLIB_MODE = 0;

    private static final String LEVELS = "VDIWE";

    private static int openLevel;
    private static int openMode;
    private static String openLogDir;
    private static String openPrefix;

    public static class XLogConfig {
        public int level;
        public int mode;
        public String logdir;
        public String nameprefix;
        public String pubkey;
        public int compressmode;
        public int compresslevel;
        public String cachedir;
        public int cachedays;
    }

    /** Sets where and from which level lines are written; the key and cache dir are not used. */
    public static void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir,
                            String nameprefix, String pubkey) {
        openLevel = level;
        openMode = mode;
        openLogDir = logDir;
        openPrefix = nameprefix;
        new File(logDir).mkdirs();
    }

    private long maxFileSize;
    private Writer writer;
    private String fileDay;
    private long fileSize;

    /** Past this size a day's file is continued in <prefix>_yyyyMMdd_1.xlog, _2 and so on. */
    public void setMaxFileSize(long logInstancePtr, long maxSize) {
        // logInstancePtr is ignored, so the size applies to this Xlog object's writer rather than
        // to a chosen Mars log instance.
        maxFileSize = maxSize;
    }

    synchronized void write(int level, String tag, String msg) {
        if (openLogDir == null || level < openLevel) {
            return;
        }
        Date now = new Date();
        String line = "[" + LEVELS.charAt(level) + "]["
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + "]["
                + tag + "]" + msg;
        if (!line.endsWith("\n")) {
            line += "\n";
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        try {
            if (writer == null || !day.equals(fileDay) || (maxFileSize > 0 && fileSize >= maxFileSize)) {
                close();
                String base = openPrefix + "_" + day;
                File target = new File(openLogDir, base + ".xlog");
                for (int i = 1; maxFileSize > 0 && target.length() >= maxFileSize; i++) {
                    target = new File(openLogDir, base + "_" + i + ".xlog");
                }
                writer = new BufferedWriter(new FileWriter(target, true));
                fileDay = day;
                fileSize = target.length();
            }
            writer.write(line);
            fileSize += line.length();
            if (openMode != AppednerModeAsync) {
                writer.flush();
            }
        } catch (IOException e) {
            android.util.Log.e("Xlog", "write failed", e);
        }
    }

    synchronized void flush() {
        if (writer == null) {
            return;
        }
        try {
            writer.flush();
        } catch (IOException e) {
            android.util.Log.e("Xlog", "flush failed", e);
        }
    }

    synchronized void close() {
        if (writer == null) {
            return;
        }
        try {
            writer.close();
        } catch (IOException e) {
            android.util.Log.e("Xlog", "close failed", e);
        }
        writer = null;
    }
}
