/*
 * Routes log calls to Android's console log and to Mars xlog files, with separate switches for the
 * console and for the file. init first builds an xlog config under the app's files directory and
 * opens xlog, then installs XlogAppender and LogPrinter into LogConfig, so file writes made
 * through LogConfig reach an appender that is already open. Each LogPrinter call goes through
 * writeLog, which reads the console flag, the tag mapping and the chunk size from LogManager.
 */
package logging

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import app.log.LogConfig
import app.log.LogManager
import logger.LogOutput
import app.log.LogWriter
import com.galrenex.basic.common.utils.AppUtils
import com.tencent.mars.xlog.Xlog

/**
 * Log工具
 * 将日志打印和写入分离
 */
object LogHelper {
    private var application: Application? = null

    /**
     * Returns msg unchanged and ignores the level and the tag.
     */
    private fun formatMessage(tagLevel: String?, tag: String?, msg: String): String {
        return msg
    }

    /**
     * Adds a line break, so "hello" is written to the file as "hello\n".
     */
    private fun formatFileMessage(tagLevel: String?, tag: String?, msg: String): String {
        return formatMessage(tagLevel, tag, msg) + lineBreak(tagLevel, tag, msg)
    }

    private fun lineBreak(tagLevel: String?, tag: String?, msg: String?): String {
        return "\n"
    }


    /**
     * Keeps the text after the last colon, then removes the dots: "com.app:push.svc" gives
     * "pushsvc", "com.app" gives "comapp", and an empty name gives "".
     */
    private fun getProcessSuffix(pidName: String): String {
        if (TextUtils.isEmpty(pidName)) return ""
        val processSuffix: String
        processSuffix = if (pidName.contains(":")) {
            val split = pidName.split(":")
            split[split.size - 1]
        } else {
            pidName
        }
        if (processSuffix.contains(".")) {
            var result = ""
            for (s in processSuffix.split(".")) {
                result += s
            }
            return result
        }
        return processSuffix
    }

    private enum class LogLevel {
        V, D, I, W, E
    }

    private fun writeLog(
        level: LogLevel,
        tag: String,
        info: String?,
        writeConsole: Boolean,
        writeFile: Boolean
    ) {
        // If the tag or the message is empty, the call is dropped for both the console and the
        // file.
        if (tag.isNullOrEmpty()) {
            return
        }
        if (info.isNullOrEmpty()) {
            return
        }
        // A tag that LogManager cannot resolve falls back to an empty tag.
        val realTag = LogManager.resolveTag(tag) ?: ""

        // println
        if (LogManager.isConsoleEnabled && writeConsole) {
            when (level) {
                LogLevel.V -> Log.v(realTag, info)
                LogLevel.D -> Log.d(realTag, info)
                LogLevel.I -> Log.i(realTag, info)
                LogLevel.W -> Log.w(realTag, info)
                LogLevel.E -> Log.e(realTag, info)
                else -> {}
            }
        }

        // File writing depends only on writeFile and not on LogManager.isConsoleEnabled, so
        // turning the console off still keeps file logs.
        if (!writeFile) {
            return
        }

        // write
        val messages = if (info.length > LogManager.bufferSize) splitMessage(level.name, realTag, info)
        else listOf(formatFileMessage(level.name, realTag, info))
        // Each entry becomes one xlog write at the caller's level, so a split message takes
        // several writes.
        for (msg in messages) {
            when (level) {
                LogLevel.V -> com.tencent.mars.xlog.Log.v(realTag, msg)
                LogLevel.D -> com.tencent.mars.xlog.Log.d(realTag, msg)
                LogLevel.I -> com.tencent.mars.xlog.Log.i(realTag, msg)
                LogLevel.W -> com.tencent.mars.xlog.Log.w(realTag, msg)
                LogLevel.E -> com.tencent.mars.xlog.Log.e(realTag, msg)
                else -> {}
            }
        }
    }

    /**
     * Cuts msg into chunks of bufferSize characters and adds the line break as a separate last
     * entry. With bufferSize 4, "abcdefghij" gives "abcd", "efgh", "ij" and "\n". msg must be
     * non-empty for list[0], which writeLog ensures, and bufferSize must be positive, or i never
     * advances.
     */
    private fun splitMessage(tagLevel: String?, tag: String?, msg: String): List<String> {
        var index = LogManager.bufferSize
        var i = 0
        val list: MutableList<String> = ArrayList()
        while (i < msg.length) {
            // Shortens the end of the last chunk so that substring stays within msg.
            if (index > msg.length) {
                index = msg.length
            }
            list.add(msg.substring(i, index))
            i += LogManager.bufferSize
            index += LogManager.bufferSize
        }

        val headMessage = formatMessage(tagLevel, tag, list[0])
        val tailMessage = lineBreak(tagLevel, tag, msg)
        // Only the first chunk is formatted and only one line break follows the last chunk, so the
        // chunks read as one line.
        list[0] = headMessage
        list.add(tailMessage)
        return list
    }

    /**
     * Installing these alone does not open xlog, so file writes need openXlog or init to have run.
     */
    fun setupLoggers() {
        LogConfig.logWriter = XlogAppender()
        LogConfig.printer = LogPrinter()
    }

    fun init(context: Context) {
        buildConfig(context)
        setupLoggers()
    }

    private class XlogAppender : LogWriter {
        override fun close() {
            com.tencent.mars.xlog.Log.appenderClose()
        }

        /**
         * Passes sync through to the xlog appender's flush.
         */
        override fun flush(sync: Boolean) {
            com.tencent.mars.xlog.Log.appenderFlushSync(sync)
        }

    }

    private class LogPrinter : LogOutput {
        override fun verbose(tag: String, info: String, writeConsole: Boolean, writeFile: Boolean) {
            writeLog(LogLevel.V, tag, info, writeConsole, writeFile)
        }

        override fun debug(tag: String, info: String, writeConsole: Boolean, writeFile: Boolean) {
            writeLog(LogLevel.D, tag, info, writeConsole, writeFile)
        }

        override fun info(tag: String, info: String, writeConsole: Boolean, writeFile: Boolean) {
            writeLog(LogLevel.I, tag, info, writeConsole, writeFile)
        }

        override fun warn(tag: String, info: String, writeConsole: Boolean, writeFile: Boolean) {
            writeLog(LogLevel.W, tag, info, writeConsole, writeFile)
        }

        override fun error(tag: String, info: String, writeConsole: Boolean, writeFile: Boolean) {
            writeLog(LogLevel.E, tag, info, writeConsole, writeFile)
        }
    }

    /**
     * The cast throws if applicationContext is not an Application.
     */
    fun openXlog(context: Context, config: Xlog.XLogConfig) {
        application = context.applicationContext as Application
        LogManager.logDir = config.logdir
        LogManager.cacheDir = config.cachedir // 缓存
        // 初始化Xlog
        Xlog.open(
            true,
            config.level,
            config.mode,
            config.cachedir,
            config.logdir,
            config.nameprefix,
            config.pubkey
        );
        val xlog = Xlog()
        // Sets 50 * 1024 * 1024 = 52,428,800 bytes as the maximum file size.
        xlog.setMaxFileSize(0, (50 * 1024 * 1024).toLong())
        com.tencent.mars.xlog.Log.setLogImp(xlog)
        // xlog's own console output is off, so writeLog's android.util.Log calls are the only
        // console output and lines are not printed twice.
        com.tencent.mars.xlog.Log.setConsoleLogOpen(false)
    }

    /**
     * Log files go to filesDir/xlog/log/ and the cache goes to filesDir/xlog/cache/, and the
     * finished config is passed straight to openXlog.
     */
    fun buildConfig(context: Context) {
        val logPath = context.filesDir.path + "/xlog/log/"
        // 缓存文件
        val cachePath = context.filesDir.path + "/xlog/cache/"
        // 设置相关配置
        val config = Xlog.XLogConfig()
        // 日志写入文件的等级
        config.level = 0
        config.mode = Xlog.AppednerModeAsync

        // log文件目录
        config.logdir = logPath
        // 日志名字前缀，非主进程时追加进程名后缀
        val processName = AppUtils.getProcessName(context)
        // The main process keeps the plain prefix, while a process such as "com.app:push" gets
        // LogConfig.namePrefix + "push", so each process writes to its own files.
        if (TextUtils.equals(processName, context.packageName)) {
            config.nameprefix = LogConfig.namePrefix
        } else {
            // A null process name fails the equality check above and reaches this line, where !!
            // throws.
            val suffix = getProcessSuffix(processName!!)
            config.nameprefix = LogConfig.namePrefix + suffix
        }
        config.pubkey = "f898b20d0840f0d8f796445d2456317750ef4f8d4d796e8c7b1b797b9cb02e9489ec2944cf00e5322f9af365eaa94f1bbb0e98e0adc47ba0978dfe91d9b96b7a"
        config.compressmode = Xlog.ZLIB_MODE
        config.compresslevel = 0
        // 缓存文件目录
        config.cachedir = cachePath
        config.cachedays = 0

        openXlog(context, config)
    }

    /**
     * Turns console output on or off for later writeLog calls; file writing is not affected.
     */
    fun setLogEnabled(open: Boolean) {
        LogManager.isConsoleEnabled = open
    }
}
