package logger

/**
 * Log line sink: prints to the console and/or writes to the log file.
 */
interface LogOutput {
    fun verbose(tag: String, info: String, writeConsole: Boolean, writeFile: Boolean)

    fun debug(tag: String, info: String, writeConsole: Boolean, writeFile: Boolean)

    fun info(tag: String, info: String, writeConsole: Boolean, writeFile: Boolean)

    fun warn(tag: String, info: String, writeConsole: Boolean, writeFile: Boolean)

    fun error(tag: String, info: String, writeConsole: Boolean, writeFile: Boolean)
}
