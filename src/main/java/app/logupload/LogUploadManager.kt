/*
 * Forwards log-upload calls to an implementation looked up in RnServiceRegistry under a fixed key
 * and caches it once found. While no implementation is registered, every call does nothing.
 */
package app.logupload

import android.content.Context
import registry.RnServiceRegistry

object LogUploadManager : LogUploadService {
    private var cachedService: LogUploadService? = null

    /**
     * A null lookup is stored too, but the elvis queries the registry again next call, so a later
     * registration is still picked up.
     */
    private fun getService(context: Context): LogUploadService? {
        return cachedService ?: (RnServiceRegistry.getInstance()
            .getService(context, "QUEC_UPLOAD_LOG_UPLOAD_SERVICE") as LogUploadService?)
            .also { cachedService = it }
    }

    override fun uploadLogToDir(context: Context, customDir: String, time: Long, showLoading: Boolean) {
        getService(context)?.uploadLogToDir(context, customDir, time, showLoading)
    }

    override fun uploadLog(context: Context, time: Long, showLoading: Boolean) {
        getService(context)?.uploadLog(context, time, showLoading)
    }

    override fun cancelUpload(context: Context) {
        getService(context)?.cancelUpload(context)
    }
}
