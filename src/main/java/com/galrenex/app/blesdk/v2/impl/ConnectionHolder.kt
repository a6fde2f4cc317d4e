/*
 * Keeps one connection flag per device, keyed "pk_dk", and tells two listener sets about changes:
 * the local list and notifyConnectionListeners. Received command and transparent packets change no
 * state here and go straight to the matching notify call.
 */
package com.galrenex.app.blesdk.v2.impl

import com.galrenex.basic.common.entity.QuecDisposable
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvTransparentModel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Connection state of the BLE devices and their unsolicited packets, handed to QuecBleManager's
 * listeners.
 */
internal object ConnectionHolder {
    private val connected = ConcurrentHashMap<String, Boolean>()
    private val listeners = CopyOnWriteArrayList<(String, String, Boolean) -> Unit>()

    fun setConnected(pk: String, dk: String, isConnected: Boolean) {
        // put returns the previous value, which is null for a key not seen before. So a first
        // report of false differs from null and still fires, while repeating the same value fires
        // nothing.
        val previous = connected.put("${pk}_$dk", isConnected)
        if (previous != isConnected) {
            listeners.forEach { it(pk, dk, isConnected) }
            QuecBleManager.notifyConnectionListeners(pk, dk, isConnected)
        }
    }

    /**
     * A key that has never been set gives false, because null is not true.
     */
    fun isConnected(pk: String, dk: String): Boolean = connected["${pk}_$dk"] == true

    fun addConnectListener(listener: (String, String, Boolean) -> Unit): QuecDisposable {
        listeners.add(listener)
        // Disposing removes one copy of this listener, so a listener added twice needs two
        // disposals.
        return QuecDisposable { listeners.remove(listener) }
    }

    fun onReceived(pk: String, dk: String, data: QuecTtlvCommandModel) {
        QuecBleManager.notifyCommandListeners(pk, dk, data)
    }

    fun onTransparent(pk: String, dk: String, data: QuecTtlvTransparentModel) {
        QuecBleManager.notifyTransparentListeners(pk, dk, data)
    }
}
