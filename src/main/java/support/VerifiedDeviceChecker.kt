package support

import com.galrenex.app.device.deviceservice.QuecDeviceService
import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.basic.common.entity.QuecDeviceModel

/**
 * Checks a device the cloud reported as verified by loading its current data.
 */
object VerifiedDeviceChecker {
    fun verifyDevice(dk: String?, pk: String?, callback: QuecCallback<QuecDeviceModel>) {
        QuecDeviceService.getDeviceInfo(dk ?: "", pk ?: "", callback)
    }
}
