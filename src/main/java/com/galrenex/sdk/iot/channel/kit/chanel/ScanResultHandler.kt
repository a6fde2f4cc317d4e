/*
 * Callback invoked for each scanned BLE device. It logs scan progress at most every three seconds
 * and logs each device once. It records only devices waiting to connect in scanResultMap, and
 * starts a connection check when none is running.
 */
package com.galrenex.sdk.iot.channel.kit.chanel

import app.ble.BleDevice
import com.galrenex.basic.common.utils.HexUtils
import kotlin.jvm.internal.Ref

/**
 * scanTime is shared by reference, so the time of the last progress log persists across calls.
 */
internal class ScanResultHandler(private val scanTime: Ref.LongRef): (BleDevice) -> Unit {
    private val bleChannelManager = QuecBleChannelManagerEx
    override fun invoke(result: BleDevice) {
        val currentTime = System.currentTimeMillis()
        val diff = currentTime - scanTime.element
        // log the scan progress at most every 3 seconds
        if (diff < 0 || diff > 3000) {
            scanTime.element = System.currentTimeMillis()
            bleChannelManager.log("scan... find device: ${QuecBleChannelManagerEx.scanResultMap.size}")
        }

        val logKey = "${result.name}_${HexUtils.bytesToHexString(result.scanRecord)}"
        bleChannelManager.logOnce(
            logKey,
            "find device: ${result.mac} , ${result.deviceMode} , ${HexUtils.bytesToHexString(result.scanRecord)}"
        )

        if (!QuecBleChannelManagerEx.waitConnectMap.containsKey(result.channelId)) {
            bleChannelManager.logOnce(logKey, "非目标连接设备")
            return
        }
        QuecBleChannelManagerEx.scanResultMap[result.channelId] = result

        if (!QuecBleChannelManagerEx.connectChecking) {
            bleChannelManager.checkConnect()
        }
    }
}
