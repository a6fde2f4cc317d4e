/*
 * Turns a pairing error into a user-facing tip and returns a new PairingError that carries it. The
 * text is chosen in three passes: a pure-BLE override for two BLE codes, then a general table
 * keyed on the error type with a default fallback, then a subCode override for two Matter
 * constants. The returned error keeps the input's type, subCode and cause, and takes its code
 * argument from type.code. The input object is not modified here.
 */
package com.galrenex.business.smart.config.utils

import android.content.Context
import app.pairing.PairingError
import app.pairing.PairingError.PairingErrorCode
import com.galrenex.business.smart.config.R
import com.galrenex.business.smart.config.device.fail.DeviceFailMapper
import com.galrenex.business.smart.config.device.model.MatterConstants

object ErrorTipResolver {

    @JvmStatic
    fun resolveErrorTip(
        context: Context,
        errorCode: PairingError,
        configScene: DeviceFailMapper.FailScene
    ): PairingError {
        // Null means no tip has been chosen yet, and the general table runs only while it is still
        // null.
        var errorTip: String? = null
        val isPureBleScene = configScene == DeviceFailMapper.FailScene.PURE_BLE
        if (isPureBleScene) {
            // In the PURE_BLE scene only BLE connect and auth failures get their pure-BLE texts;
            // any other type yields null and falls through to the general table.
            errorTip = when (errorCode.type) {
                PairingErrorCode.QUEC_PAIRING_BLE_CONNECTED_FAIL -> context.getString(
                    R.string.quec_smart_config_fail_tip_ble_connect_pure
                )
                PairingErrorCode.QUEC_PAIRING_BLE_CODE_AUTH_FAIL -> context.getString(
                    R.string.quec_smart_config_fail_tip_ble_auth_pure
                )
                else -> null
            }
        }

        if (errorTip == null) {
            // Every type gets a string in this pass. The listed types map to specific or default
            // texts, and the else branch covers the rest, so errorTip is non-null after this
            // block.
            errorTip = when (errorCode.type) {
                PairingErrorCode.QUEC_PAIRING_BLE_CONNECTED_FAIL -> context.getString(
                    R.string.quec_smart_config_fail_tip_ble_connect
                )
                // Outside the pure-BLE scene, an auth failure falls back to the default text
                // rather than a BLE-specific one.
                PairingErrorCode.QUEC_PAIRING_BLE_CODE_AUTH_FAIL -> context.getString(
                    R.string.quec_smart_config_fail_tip_default
                )
                // A binding-success type still gets a text here, the bind-success string, so this
                // path is not only for failures.
                PairingErrorCode.QUEC_PAIRING_WIFI_BINDING_SUCCESS -> context.getString(
                    R.string.quec_device_bind_success
                )
                PairingErrorCode.QUEC_PAIRING_WIFI_GET_BINDING_CODE_FAIL -> context.getString(
                    R.string.quec_smart_config_fail_tip_default
                )
                PairingErrorCode.QUEC_PAIRING_WIFI_BINDING_FAIL -> context.getString(
                    R.string.quec_smart_config_fail_tip_default
                )
                PairingErrorCode.QUEC_PAIRING_ALREADY_BOUND -> context.getString(
                    R.string.quec_smart_config_fail_tip_device_bound
                )
                // ROUTER_NOT_FOUND and WI_FI_AP_NOT_FOUND share the same not-found text.
                PairingErrorCode.QUEC_PAIRING_ROUTER_NOT_FOUND -> context.getString(
                    R.string.quec_smart_config_fail_tip_wifi_not_found
                )
                PairingErrorCode.QUEC_PAIRING_WI_FI_CONNECT_FAIL -> context.getString(
                    R.string.quec_smart_config_fail_tip_default
                )
                PairingErrorCode.QUEC_PAIRING_WI_FI_BEACON_LOST -> context.getString(
                    R.string.quec_smart_config_fail_tip_wifi_beacon_lost
                )
                PairingErrorCode.QUEC_PAIRING_WI_FI_PASSWORD_ERROR -> context.getString(
                    R.string.quec_smart_config_fail_tip_wifi_pwd_error
                )
                PairingErrorCode.QUEC_PAIRING_WI_FI_AP_NOT_FOUND -> context.getString(
                    R.string.quec_smart_config_fail_tip_wifi_not_found
                )
                PairingErrorCode.QUEC_PAIRING_WI_FI_AUTH_FAIL -> context.getString(
                    R.string.quec_smart_config_fail_tip_wifi_auth_fail
                )
                PairingErrorCode.QUEC_PAIRING_WI_FI_DHCP_FAIL -> context.getString(
                    R.string.quec_smart_config_fail_tip_wifi_dhcp_fail
                )
                PairingErrorCode.QUEC_PAIRING_CLOUD_CONNECT_FAIL -> context.getString(
                    R.string.quec_smart_config_fail_tip_default
                )
                PairingErrorCode.QUEC_PAIRING_DEVICE_BIND_FAIL -> context.getString(
                    R.string.quec_smart_config_fail_tip_default
                )
                PairingErrorCode.QUEC_PAIRING_WI_WFI_AP_IS_FULL -> context.getString(
                    R.string.quec_smart_config_fail_tip_ap_full
                )
                PairingErrorCode.QUEC_PAIRING_WI_WFI_BLACK_LISTED -> context.getString(
                    R.string.quec_smart_config_fail_tip_ap_blacklist
                )
                PairingErrorCode.QUEC_PAIRING_WI_WFI_NO_INTERNET -> context.getString(
                    R.string.quec_smart_config_fail_tip_router_no_internet
                )
                // This string comes from the ui.config module's resources rather than this
                // module's R.
                PairingErrorCode.QUEC_PAIRING_NO_SSID -> context.getString(
                    com.galrenex.ui.config.`R$string`.quec_please_input_wifi_info
                )
                PairingErrorCode.QUEC_PAIRING_NET_CONFIG_REFUSED -> context.getString(
                    R.string.quec_smart_config_fail_tip_device_refuse
                )
                else -> context.getString(R.string.quec_smart_config_fail_tip_default)
            }
        }
        // A subCode of -1 skips the override. A subCode equal to ERROR_UNKNOWN or ERROR_TIMEOUT
        // replaces whatever tip was chosen above, including a pure-BLE one, and any other subCode
        // keeps it.
        if (errorCode.subCode != -1) {
            when (errorCode.subCode) {
                MatterConstants.ERROR_UNKNOWN -> {
                    errorTip = context.getString(R.string.quec_no_this_device_permission)
                }
                MatterConstants.ERROR_TIMEOUT -> {
                    errorTip = context.getString(R.string.quec_binging_add_fail)
                }
                else -> {}
            }
        }

        // A new PairingError is built so the resolved tip travels with the original type, subCode
        // and cause.
        val copyError = PairingError(
            errorCode.type,
            errorCode.type.code,
            errorTip,
            errorCode.subCode,
            errorCode.cause
        )

        return copyError
    }
}
