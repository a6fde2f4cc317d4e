package app.log

import com.galrenex.basic.common.base.QuecBaseApp
import logger.LogOutput

/**
 * Where Logger's lines go. LogHelper installs the file writer and the printer; until then Logger
 * prints to android.util.Log.
 */
object LogConfig {
    /** Tag for lines logged without one. */
    var defaultTag: String = "QuecLog"

    /** Flushed and closed by LogManager. */
    var logWriter: LogWriter? = null

    /** Receives every line Logger writes. */
    var printer: LogOutput? = null

    /** Log file name prefix, the package name unless set; files are named <prefix>_yyyyMMdd.xlog. */
    var namePrefix: String = ""
        get() = field.ifEmpty { QuecBaseApp.getInstance().packageName }
}
