/*
 * Wraps a pairing status or failure as a QuecError. It carries an enum type whose numeric code
 * becomes the error code by default. Callers may override code, message, subCode and cause, and
 * subCode defaults to -1. As a data class it gets equality over all five constructor values, while
 * toString is written by hand.
 */
package app.pairing

import com.galrenex.basic.common.entity.QuecError

data class PairingError(
    val type: PairingErrorCode,
    override val code: Int = type.code,
    override val message: String? = null,
    override val subCode: Int = -1,
    override val cause: Throwable? = null,
) : QuecError(code, message, subCode, cause) {

    /**
     * Codes run from 301 to 326 and cover both progress states, such as connecting or success, and
     * failures.
     */
    enum class PairingErrorCode(val code: Int) {
        QUEC_PAIRING_WAITING(301),
        QUEC_PAIRING_BLE_CONNECTING(302),//蓝牙正在连接
        QUEC_PAIRING_BLE_CONNECTED_FAIL(303),//蓝牙连接失败
        QUEC_PAIRING_WIFI_GET_BINDING_CODE_FAIL(304),//device返回绑定码失败
        QUEC_PAIRING_WIFI_BINDING_SUCCESS(305),//wifi绑定成功
        QUEC_PAIRING_WIFI_BINDING_FAIL(306),//wifi绑定失败
        QUEC_PAIRING_BLE_CODE_AUTH_FAIL(307),//绑定码验证失败
        QUEC_PAIRING_BLE_CODE_AUTH_SUCCESS(308),//绑定码验证成功
        QUEC_PAIRING_BLE_BINDING_SUCCESS(309),//蓝牙绑定成功
        QUEC_PAIRING_FAIL(311),//配网失败
        /**
         * Declared after 311, so ordinal order differs from code order here; compare entries by
         * code, not by ordinal.
         */
        QUEC_PAIRING_BLE_BINDING_FAIL(310),//蓝牙绑定失败
        QUEC_PAIRING_ALREADY_BOUND(312),//设备返回已绑定状态

        QUEC_PAIRING_ROUTER_NOT_FOUND(313),

        QUEC_PAIRING_WI_FI_CONNECT_FAIL(314),//WiFi连接失败
        QUEC_PAIRING_WI_FI_BEACON_LOST(315),
        QUEC_PAIRING_WI_FI_PASSWORD_ERROR(316),//密码错误
        QUEC_PAIRING_WI_FI_AP_NOT_FOUND(317),//没有找到指定ssid的AP
        QUEC_PAIRING_WI_FI_AUTH_FAIL(318),//WiFi鉴权失败
        QUEC_PAIRING_WI_FI_DHCP_FAIL(319),//DHCP失败
        QUEC_PAIRING_CLOUD_CONNECT_FAIL(320),//连接云服务失败
        QUEC_PAIRING_DEVICE_BIND_FAIL(321),
        QUEC_PAIRING_WI_WFI_AP_IS_FULL(322),//AP满员
        QUEC_PAIRING_WI_WFI_BLACK_LISTED(323),//已加入黑名单
        QUEC_PAIRING_WI_WFI_NO_INTERNET(324),//无网络
        QUEC_PAIRING_NO_SSID(325),
        QUEC_PAIRING_NET_CONFIG_REFUSED(326)
    }

    /**
     * Prints the type and every field, including cause.
     */
    override fun toString(): String {
        return "QuecPairErrorCode(type=$type, code=$code, message=$message, subCode=$subCode, cause=$cause)"
    }
}
