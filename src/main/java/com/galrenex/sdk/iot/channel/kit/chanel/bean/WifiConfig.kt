package com.galrenex.sdk.iot.channel.kit.chanel.bean

import com.galrenex.sdk.iot.channel.kit.model.QuecIotDataPointsModel

/**
 * A Wi-Fi network as the device sees or is given it: name, password, signal strength.
 */
class WifiConfig {
    var ssid: String? = null
    var pwd: String? = null
    var rssi: Long = 0
    /** The "other network" entry of a list: name and password are both typed in. */
    var isInput: Boolean = false
    /** The network's security as the device reports it: 0 open, otherwise a password is needed. */
    var encryptType: Int = 0

    /** Two entries are the same network when name and signal strength match. */
    override fun equals(other: Any?): Boolean = other is WifiConfig && other.ssid == ssid && other.rssi == rssi

    override fun hashCode(): Int = (ssid?.hashCode() ?: 0) * 31 + rssi.hashCode()

    companion object {
        /** The networks of a device's Wi-Fi list: each item a struct of the name (id 1) and the signal strength (id 2). */
        @JvmStatic
        fun buildData(items: MutableList<QuecIotDataPointsModel.DataModel?>): MutableList<WifiConfig> {
            val list = mutableListOf<WifiConfig>()
            for (item in items) {
                val fields = item?.value as? List<*> ?: continue
                val wifi = WifiConfig()
                for (field in fields) {
                    val f = field as? QuecIotDataPointsModel.DataModel ?: continue
                    when (f.id) {
                        1 -> wifi.ssid = f.value?.toString()
                        2 -> wifi.rssi = f.value?.toString()?.toLongOrNull() ?: 0
                        3 -> wifi.encryptType = f.value?.toString()?.toIntOrNull() ?: 0
                    }
                }
                list.add(wifi)
            }
            return list
        }
    }
}
