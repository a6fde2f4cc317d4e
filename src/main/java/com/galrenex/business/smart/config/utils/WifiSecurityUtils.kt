/*
 * Maps Wi-Fi security onto one scale: -1 unknown, 0 open, 1 encrypted. The level comes either from
 * a scan result's capabilities text or from the connected network's WifiInfo.
 */
package com.galrenex.business.smart.config.utils

import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.os.Build
import app.log.Logger as AppLog

object WifiSecurityUtils {

    /**
     * 将ScanResult中的Capabilities转换为安全等级（-1：未知，0：开放，1：加密）。
     */
    fun getScanSecurityLevel(scanResult: ScanResult): Int {
        // Uppercasing makes the matching case-insensitive.
        val capabilities = scanResult.capabilities.uppercase()

        if (capabilities.isEmpty()) {
            return -1
        }

        when {
            capabilities.contains("OWE") -> {
                return 0
            }

            capabilities.contains("WEP") -> {
                return 1
            }

            capabilities.contains("WPA") -> {
                return 1
            }

            capabilities.contains("SAE") -> {
                return 1
            }

            capabilities.contains("ESS") -> {
                return 0
            }

            else -> {
                return -1
            }
        }
    }

    /**
     * 根据连接的WifiInfo获取安全等级（Android 12以下获取不到结果，返回-1）
     */
    fun getCurrentSecurityLevel(wifiInfo: WifiInfo): Int {
        // On API 31 and above, open and OWE give 0 and every other security type gives 1. Below
        // API 31 the result is -1.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val securityType = wifiInfo.currentSecurityType
            AppLog.info("WifiUtils", "currentSecurityType: $securityType")
            when (securityType) {
                WifiInfo.SECURITY_TYPE_OPEN, WifiInfo.SECURITY_TYPE_OWE -> {
                    0
                }

                else -> {
                    1
                }
            }
        } else {
            -1
        }
    }
}
