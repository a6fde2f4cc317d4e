// Stand-in for Tencent Mars xlog's Log (the library is not served): hands lines to the Xlog file
// writer and, while the console is open, to android.util.Log.
package com.tencent.mars.xlog;

public class Log {
    private static Xlog logImp;
    private static boolean consoleLogOpen = true;

    public static void setLogImp(Xlog imp) {
        logImp = imp;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    /**
     * isSync is ignored here and every call flushes the file writer at once, whereas Mars flushes
     * in the background when isSync is false.
     */
    public static void appenderFlushSync(boolean isSync) {
        if (logImp != null) {
            logImp.flush();
        }
    }

    public static void appenderClose() {
        if (logImp != null) {
            logImp.close();
        }
    }

    public static void v(String tag, String msg) {
        write(0, tag, msg);
        if (consoleLogOpen) {
            android.util.Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        write(1, tag, msg);
        if (consoleLogOpen) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        write(2, tag, msg);
        if (consoleLogOpen) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        write(3, tag, msg);
        if (consoleLogOpen) {
            android.util.Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        write(4, tag, msg);
        if (consoleLogOpen) {
            android.util.Log.e(tag, msg);
        }
    }

    private static void write(int level, String tag, String msg) {
        if (logImp != null) {
            logImp.write(level, tag, msg);
        }
    }
}
