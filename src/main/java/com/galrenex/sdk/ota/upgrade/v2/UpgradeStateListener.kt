/*
 * Callback contract through which OTA upgrade state changes are delivered to observers.
 */
package com.galrenex.sdk.ota.upgrade.v2

interface UpgradeStateListener {
    /**
     * 升级状态回调
     * */
    fun onStateChanged(state: OtaStatus.OtaState)
}
