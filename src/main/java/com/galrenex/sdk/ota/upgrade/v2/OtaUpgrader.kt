package com.galrenex.sdk.ota.upgrade.v2

import com.galrenex.sdk.ota.upgrade.entry.QuecOtaInfo

/**
 * OTA 升级具体接口
 *
 * 用以进行 OTA 升级的不同实现
 */
interface OtaUpgrader {
    var info: QuecOtaInfo
    val state: OtaStatus.OtaState

    fun start()

    fun stop()

    fun release()

    /**
     * The upgrader reports its state changes through this listener.
     */
    fun setListener(listener: UpgradeStateListener)

    /**
     * 是否启用 OTA 升级
     * @param enabled true：启用，false：禁用
     */
    fun setEnabled(enabled: Boolean)
}
