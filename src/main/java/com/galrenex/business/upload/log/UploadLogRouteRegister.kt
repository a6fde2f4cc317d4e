/*
 * Registers the upload-log service class under a string key when the app lifecycle starts, then
 * starts the background log cleanup; the memory and terminate callbacks do nothing.
 */
package com.galrenex.business.upload.log

import android.content.Context
import com.hm.iou.lifecycle.annotation.AppLifecycle
import lifecycle.AppLifecycleCallback
import registry.RnServiceRegistry

@AppLifecycle
class UploadLogRouteRegister : AppLifecycleCallback {

    private fun init(context: Context) {
        RnServiceRegistry.getInstance().register("QUEC_UPLOAD_LOG_UPLOAD_SERVICE", UploadLogServiceImpl::class.java)

        UploadLogUtils.checkLogFiles()
    }

    override fun onCreate(context: Context) {
        init(context)
    }

    override fun getPriority(): Int {
        return 5
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun onTerminate() {
    }
}
