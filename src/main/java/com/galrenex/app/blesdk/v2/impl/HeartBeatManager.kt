/*
 * Keeps at most one heartbeat runnable per "pk_dk" key, and each runnable reposts itself on the
 * main thread. Starting a heartbeat replaces any earlier one. Stopping removes the runnable from
 * the map and cancels its pending post.
 */
package com.galrenex.app.blesdk.v2.impl

import com.galrenex.basic.common.utils.ThreadUtils
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel
import java.util.concurrent.ConcurrentHashMap

/**
 * Sends the BLE heartbeat (command 28728) every 30 s to the devices that accepted it.
 */
internal object HeartBeatManager {
    private const val INTERVAL_MS = 30_000L
    private val tasks = ConcurrentHashMap<String, Runnable>()

    fun startHeartBeat(pk: String, dk: String, client: QuecBleClient) {
        val key = "${pk}_$dk"
        stopHeartBeat(pk, dk)
        val beat = object : Runnable {
            override fun run() {
                // If a runnable is no longer the map's entry for its key, it returns without
                // reposting, so a beat that was replaced or stopped ends itself.
                if (tasks[key] !== this) return
                if (client.isConnected()) {
                    val model = QuecTtlvCommandModel()
                    model.cmd = 28728
                    client.sendModel(model) { }
                }
                // The runnable reposts even while the client is disconnected, so beats start again
                // by themselves after a reconnect.
                ThreadUtils.runOnMainThreadDelayed(INTERVAL_MS, this)
            }
        }
        tasks[key] = beat
        ThreadUtils.runOnMainThreadDelayed(INTERVAL_MS, beat)
    }

    fun stopHeartBeat(pk: String, dk: String) {
        tasks.remove("${pk}_$dk")?.let { ThreadUtils.cancelMainThreadTask(it) }
    }

    fun isHeartBeatRunning(pk: String, dk: String): Boolean = tasks.containsKey("${pk}_$dk")
}
