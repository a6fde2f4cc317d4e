/*
 * Clears the BLE update state for the given OTA infos, then runs the callback on the main thread
 * once clearing returns.
 */
package com.galrenex.sdk.ota.upgrade.v2

import com.galrenex.basic.common.utils.ThreadUtils
import com.galrenex.sdk.ota.upgrade.entry.QuecOtaInfo

internal class ClearBleUpdateStateJob(
    private val list: List<QuecOtaInfo>,
    private val callback: () -> Unit
) {
    suspend fun run() {
        QuecOtaManager.clearBleUpdateState(list)
        ThreadUtils.runOnMainThread { callback() }
    }
}
