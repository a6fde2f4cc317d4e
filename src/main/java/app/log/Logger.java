/*
 * Every public method is an alias that fixes a level and a tag, or the default tag, then calls one
 * private write. The throwable overloads first turn the exception into its stack-trace text. write
 * maps a null tag to the default and a null message to "null". It sends the line to the printer at
 * that level, or to android.util.Log when no printer is installed.
 */
package app.log;

import android.util.Log;

import logger.LogOutput;

/**
 * The app's logger. Each line goes to the printer that LogHelper installs in LogConfig (console
 * and log file); before that it goes to android.util.Log. Calls without a tag use
 * LogConfig.defaultTag.
 */
public final class Logger {
    /**
     * These values only select a branch in write. ERROR and any unlisted value both take the error
     * branch.
     */
    private static final int VERBOSE = 0;
    private static final int DEBUG = 1;
    private static final int INFO = 2;
    private static final int WARN = 3;
    private static final int ERROR = 4;

    private Logger() {
    }

    private static void write(int level, String tag, String msg) {
        String realTag = tag == null ? LogConfig.INSTANCE.getDefaultTag() : tag;
        String text = String.valueOf(msg);
        LogOutput printer = LogConfig.INSTANCE.getPrinter();
        // The printer is read on every call, so installing or clearing it takes effect from the
        // next line.
        if (printer != null) {
            switch (level) {
                case VERBOSE: printer.verbose(realTag, text, true, true); break;
                case DEBUG: printer.debug(realTag, text, true, true); break;
                case INFO: printer.info(realTag, text, true, true); break;
                case WARN: printer.warn(realTag, text, true, true); break;
                default: printer.error(realTag, text, true, true); break;
            }
            // Returning here sends each line to one destination only, never to both the printer
            // and Log.
            return;
        }
        switch (level) {
            case VERBOSE: Log.v(realTag, text); break;
            case DEBUG: Log.d(realTag, text); break;
            case INFO: Log.i(realTag, text); break;
            case WARN: Log.w(realTag, text); break;
            default: Log.e(realTag, text); break;
        }
    }

    /**
     * Log.getStackTraceString turns a null throwable into an empty string, so the call still logs
     * a line.
     */
    private static void write(int level, String tag, Throwable t) {
        write(level, tag, Log.getStackTraceString(t));
    }

    /**
     * Read at call time, so a changed LogConfig.defaultTag applies to the next untagged call.
     */
    private static String defaultTag() {
        return LogConfig.INSTANCE.getDefaultTag();
    }

    // verbose

    public static void v(String tag, String msg) {
        write(VERBOSE, tag, msg);
    }

    /**
     * There is no one-argument v, so trace is the untagged verbose call.
     */
    public static void trace(String msg) {
        write(VERBOSE, defaultTag(), msg);
    }

    // debug

    public static void d(String msg) {
        write(DEBUG, defaultTag(), msg);
    }

    public static void d(String tag, String msg) {
        write(DEBUG, tag, msg);
    }

    public static void debug(String msg) {
        write(DEBUG, defaultTag(), msg);
    }

    public static void debug(String tag, String msg) {
        write(DEBUG, tag, msg);
    }

    /**
     * log and logWithTag write at debug level, not info.
     */
    public static void log(String msg) {
        write(DEBUG, defaultTag(), msg);
    }

    public static void log(String tag, String msg) {
        write(DEBUG, tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        write(DEBUG, tag, msg);
    }

    // info

    public static void i(String msg) {
        write(INFO, defaultTag(), msg);
    }

    public static void i(String tag, String msg) {
        write(INFO, tag, msg);
    }

    public static void iT(String tag, String msg) {
        write(INFO, tag, msg);
    }

    public static void info(String msg) {
        write(INFO, defaultTag(), msg);
    }

    public static void info(String tag, String msg) {
        write(INFO, tag, msg);
    }

    public static void infoDefault(String msg) {
        write(INFO, defaultTag(), msg);
    }

    /**
     * print writes at info level with the default tag.
     */
    public static void print(String msg) {
        write(INFO, defaultTag(), msg);
    }

    // warn

    public static void w(String tag, String msg) {
        write(WARN, tag, msg);
    }

    public static void warn(String msg) {
        write(WARN, defaultTag(), msg);
    }

    public static void warn(String tag, String msg) {
        write(WARN, tag, msg);
    }

    // error

    public static void e(String msg) {
        write(ERROR, defaultTag(), msg);
    }

    public static void e(String tag, String msg) {
        write(ERROR, tag, msg);
    }

    /**
     * The throwable overloads of e, error, logError, exception, logException and printException
     * all log the stack-trace text at error level.
     */
    public static void e(String tag, Throwable t) {
        write(ERROR, tag, t);
    }

    public static void error(String msg) {
        write(ERROR, defaultTag(), msg);
    }

    public static void error(String tag, String msg) {
        write(ERROR, tag, msg);
    }

    public static void error(String tag, Throwable t) {
        write(ERROR, tag, t);
    }

    public static void logError(String msg) {
        write(ERROR, defaultTag(), msg);
    }

    public static void logError(String tag, Throwable t) {
        write(ERROR, tag, t);
    }

    public static void exception(Throwable t) {
        write(ERROR, defaultTag(), t);
    }

    public static void exception(String tag, Throwable t) {
        write(ERROR, tag, t);
    }

    public static void logException(String tag, Throwable t) {
        write(ERROR, tag, t);
    }

    public static void printException(String tag, Throwable t) {
        write(ERROR, tag, t);
    }
}
