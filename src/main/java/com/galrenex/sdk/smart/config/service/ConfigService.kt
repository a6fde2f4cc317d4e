package com.galrenex.sdk.smart.config.service

import com.galrenex.basic.common.entity.QuecDeviceModel
import com.galrenex.basic.common.scope.QuecScope
import com.galrenex.basic.common.utils.ThreadUtils
import com.galrenex.sdk.smart.config.client.RunNetConfigDeviceClient
import com.galrenex.sdk.smart.config.manager.DeviceConfigHolder
import kotlinx.coroutines.Job
import smartconfig.ConfigCallback
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Verifies bound devices' network, one device after the other: each is given the Wi-Fi over BLE
 * (RunNetConfigDeviceClient); the callbacks hear, on the main thread, when a device is ready and
 * its result.
 */
object ConfigService {
    private val callbacks = CopyOnWriteArrayList<ConfigCallback>()
    private var job: Job? = null

    fun register(callback: ConfigCallback) {
        callbacks.addIfAbsent(callback)
    }

    fun unregister(callback: ConfigCallback) {
        callbacks.remove(callback)
    }

    fun start(devices: List<QuecDeviceModel>, ssid: String, pwd: String) {
        job?.cancel()
        job = QuecScope.launch {
            for (device in devices) {
                val client = RunNetConfigDeviceClient(device, ssid, pwd, DeviceConfigHolder.sendTimeout)
                val error = client.verify { ready -> ThreadUtils.runOnMainThread { callbacks.forEach { it.onDeviceReady(ready) } } }
                ThreadUtils.runOnMainThread { callbacks.forEach { it.onResult(device, error == null, error) } }
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }
}
