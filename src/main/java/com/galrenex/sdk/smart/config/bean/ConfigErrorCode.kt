package com.galrenex.sdk.smart.config.bean

import com.galrenex.basic.common.entity.QuecError

/**
 * A failed network configuration or device connection: the kind of failure and the device's
 * sub-code, which is -1 when the device gave none.
 */
data class ConfigErrorCode(
    val type: ErrorCode,
    override val message: String? = null,
    override val subCode: Int = -1,
) : QuecError(type.ordinal, message, subCode) {

    enum class ErrorCode {
        Common, ConnectFail, DeviceNotFound, WiFiSsidNotSet, WiFiPasswordError, WiFiConnectFail,
        WiFiAuthFail, WiFiAPNotFound, WiFiDHCPFail, WiFiBeaconLost, RouterNotFound, CloudConnectFail,
        DeviceBindFail, WiFiAPIsFull, WiFiBlacklisted, WiFiNoInternet, NetConfigRefused
    }
}
