package com.galrenex.sdk.smart.config.utils

import android.Manifest
import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import androidx.annotation.RequiresPermission
import com.galrenex.basic.common.base.QuecBaseApp
import app.log.Logger

object WifiUtils {

    /**
     * Frequencies are in MHz. 5901..5924 falls between the ranges and gives "Unknown".
     */
    fun getBandName(frequency: Int): String {
        return when (frequency) {
            in 2400..2500 -> "2.4GHz"
            in 4900..5900 -> "5GHz"
            in 5925..7125 -> "6GHz"
            else -> "Unknown"
        }
    }

    /**
     * These compare against the labels from getBandName, so changing a label breaks them.
     */
    fun is24GHz(frequency: Int): Boolean = getBandName(frequency) == "2.4GHz"

    fun is5GHz(frequency: Int): Boolean = getBandName(frequency) == "5GHz"

    fun is6GHz(frequency: Int): Boolean = getBandName(frequency) == "6GHz"

    /**
     * For example, 2412 gives 1, 2472 gives 13, 2484 gives 14, 5180 gives 36 and 5955 gives 1.
     * In-band values such as 2401 still return -1.
     */
    fun getChannel(freq: Int): Int {
        return when (freq) {
            in (2412..2484) -> if (freq == 2484) 14 else (freq - 2407) / 5
            in (5000..5900) -> (freq - 5000) / 5
            in (5925..7125) -> (freq - 5950) / 5
            else -> -1
        }
    }

    /**
     * Gets the currently connected Wi-Fi information.
     *
     * @return The current Wi-Fi connection information, or null if it cannot be obtained.
     */
    @RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
    fun getCurrentWifiInfo(): WifiInfo? {
        // Any failure is logged and returned as null, so callers must handle null.
        return try {
            val wifiManager = QuecBaseApp.getApplication().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
            wifiManager.connectionInfo
        } catch (e: Exception) {
            Logger.e("QuecWifiUtils", "getCurrentWifiInfo error: " + e.message)
            null
        }
    }
}
