package com.galrenex.sdk.smart.config.client

import device.command.DeviceCommander
import com.galrenex.sdk.smart.config.bean.ConfigErrorCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import app.log.Logger

/**
 * Polls the wifi configuration result every 300 ms.
 * Returns 0 when the device reported success, null when it reported failure,
 * and Unit when the scope is no longer active.
 */
internal suspend fun CoroutineScope.configWifiRetry(client: RunNetConfigDeviceClient, commander: DeviceCommander): Any? {
    // Unit means cancelled; 0 means success and null means failure.
    if (!isActive) return Unit
    delay(300)
    while (true) {
        if (client.wifiConfigResult != null) {
            return if (client.wifiConfigResult == true) 0 else null
        }
        // If the BLE link drops, polling stops with an error instead of waiting forever.
        if (!commander.isConnected()) {
            Logger.logWithTag("RunNetConfigDeviceClient", "ble disconnect")
            throw ConfigErrorCode(ConfigErrorCode.ErrorCode.Common)
        }
        if (!isActive) return Unit
        // Polling checks the result, the link and cancellation every 300 ms.
        delay(300)
    }
}
