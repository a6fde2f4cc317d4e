/*
 * After a short wait, this queries a connected device with a version command. It parses the TTLV
 * reply into a VersionInfo, stores it under the channel id in channelInfoMap and logs it.
 */
package com.galrenex.sdk.iot.channel.kit.chanel

import com.galrenex.basic.common.utils.ttlv.model.TTLVData
import com.galrenex.sdk.iot.channel.kit.model.BleChannelInfo as VersionInfo
import com.galrenex.sdk.iot.channel.kit.model.BleVersionInfo as VersionItem
import device.command.DeviceCommander
import kotlinx.coroutines.delay
import app.ble.TtlvUtils

internal object GetVersionCoroutine {
    suspend fun run(client: DeviceCommander, channelId: String) {
        // The connection check comes after the 300 ms delay, so a client that disconnected in the
        // meantime sends no query.
        delay(300)
        if (client.isConnected().not()) { return }
        // version query command
        val versionResult = client.sendData(28736)
        // If field 1 is absent from the reply, nothing is stored and any earlier entry for this
        // channel stays.
        val configList = TtlvUtils.findDataById(versionResult.payloads, 1) as List<TTLVData<*>>?
        configList?.let {
            QuecBleChannelManagerEx.channelInfoMap[channelId] = VersionInfo(
                it.map { config ->
                    VersionItem(
                        TtlvUtils.getString(config, 1) ?: "",
                        TtlvUtils.getString(config, 2) ?: "",
                        (TtlvUtils.getDataValue(config, 3) as Long?)?.toInt() ?: 0,
                    )
                },
                TtlvUtils.getStringFromList(versionResult.payloads, 2) ?: "",
                (TtlvUtils.findDataById(versionResult.payloads, 3) as Long?)?.toInt() ?: 0,
            )
            QuecBleChannelManagerEx.log("get version: ${QuecBleChannelManagerEx.channelInfoMap[channelId]}")
        }
    }
}
