/*
 * Declares the contract for Bluetooth OTA firmware upgrades: a failure listener, registration and
 * removal of state listeners, the error kinds an upgrade can end with, and a product and device
 * key pair.
 */
package ota

import com.galrenex.sdk.ota.upgrade.v2.OtaMarker
import com.galrenex.sdk.ota.upgrade.v2.UpgradeStateListener

interface BleOtaController {
    enum class OtaErrorType {
        COMMON, // 通用错误
        FILE_DOWNLOAD_FAIL,// 下载更新包失败
        NOT_CONNECT,// 蓝牙设备未连接
        NO_FILE_PATH,// 设备无需要的固件包
        FILE_CHECK_FAIL,// 安装包校验失败
        DEVICE_REFUSE,// 设备拒绝升级
        DEVICE_CANCELLED,// 设备取消升级
        DEVICE_FAIL,// 设备升级失败
        TIMEOUT // 升级超时
    }

    fun setBleOtaFailListener(listener: OtaMarker)

    fun addStateListener(listener: UpgradeStateListener)
    fun removeStateListener(listener: UpgradeStateListener)

    data class Info(
        val pk: String, // 产品product key
        val dk: String // 设备device key
    )
}
