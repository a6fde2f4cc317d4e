/*
 * Wraps each caller's callback in a system default-network callback and keeps the pair in a map
 * keyed by the caller's object, so that same object can unregister later. When the connectivity
 * service can't be obtained, both calls return without doing anything.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.galrenex.basic.common.base.QuecBaseApp

/**
 * Reports when the phone's network comes up (true) or is lost (false).
 */
object NetworkMonitor {
    fun interface NetworkCallback {
        fun onChanged(connected: Boolean)
    }

    private val callbacks = mutableMapOf<NetworkCallback, ConnectivityManager.NetworkCallback>()

    @JvmStatic
    fun register(callback: NetworkCallback) {
        val manager = QuecBaseApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        synchronized(callbacks) {
            // Without this guard a second registration would overwrite the map entry and leave the
            // first system callback registered with no way to remove it.
            if (callbacks.containsKey(callback)) return
            val systemCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) = callback.onChanged(true)
                override fun onLost(network: Network) = callback.onChanged(false)
            }
            callbacks[callback] = systemCallback
            manager.registerDefaultNetworkCallback(systemCallback)
        }
    }

    @JvmStatic
    fun unregister(callback: NetworkCallback) {
        val manager = QuecBaseApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        synchronized(callbacks) {
            // A callback that was never registered finds no entry, so the system is not called.
            callbacks.remove(callback)?.let { manager.unregisterNetworkCallback(it) }
        }
    }
}
