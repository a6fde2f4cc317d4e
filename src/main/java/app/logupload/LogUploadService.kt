/*
 * Contract for uploading logs, optionally into a custom directory, and cancelling an upload; it
 * extends ConnectStateListener.
 */
package app.logupload

import android.content.Context
import service.ConnectStateListener

interface LogUploadService : ConnectStateListener {
    fun uploadLogToDir(context: Context, customDir: String, time: Long, showLoading: Boolean)
    fun uploadLog(context: Context, time: Long, showLoading: Boolean)
    fun cancelUpload(context: Context)
}
