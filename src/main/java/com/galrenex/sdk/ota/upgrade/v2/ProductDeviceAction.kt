/*
 * Defers an OTA info lookup: invoking this no-argument function asks QuecOtaManager for the info
 * of the stored product and device keys.
 */
package com.galrenex.sdk.ota.upgrade.v2

import com.galrenex.basic.common.entity.QuecCallback
import com.galrenex.sdk.ota.upgrade.entry.QuecOtaInfo

internal class ProductDeviceAction(
    private val productKey: String,
    private val deviceKey: String,
    private val callback: QuecCallback<QuecOtaInfo>
) : () -> Unit {
    override fun invoke() {
        QuecOtaManager.queryOtaInfo(productKey, deviceKey, callback)
    }
}
