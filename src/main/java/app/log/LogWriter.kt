/*
 * Sink that LogManager tells to flush, either synchronously or not, and to close.
 */
package app.log

interface LogWriter {
    fun flush(sync: Boolean)

    fun close()
}
