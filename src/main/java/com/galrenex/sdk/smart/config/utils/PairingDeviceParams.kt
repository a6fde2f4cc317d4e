package com.galrenex.sdk.smart.config.utils

import com.galrenex.oem.config.QuecOemAppConfig
import java.util.Locale

/** What the pairing sends a device besides the Wi-Fi: its cloud's MQTT address and the country code, and the name suffix of a found device. */
object PairingDeviceParams {

    /** The MQTT address of the app's cloud; devices of every endpoint type join the same one here. */
    fun getMqttUrl(endpointKey: String?): String? = QuecOemAppConfig.cloud.webSocketUrl

    /** The mobile country code of the phone's network, null when unknown. */
    fun getMcc(): String? {
        val tm = com.galrenex.basic.common.base.QuecBaseApp.getInstance()
            .getSystemService(android.content.Context.TELEPHONY_SERVICE) as? android.telephony.TelephonyManager
        val op = tm?.networkOperator
        return if (op != null && op.length >= 3) op.substring(0, 3) else null
    }

    /** "-" and the last four characters of the device key, upper case. */
    fun getDeviceSuffix(deviceKey: String?): String {
        if (deviceKey.isNullOrEmpty()) return ""
        return "-" + deviceKey.takeLast(4).uppercase(Locale.US)
    }
}
